// Stand-in for Cobblemon (host): a species with its name, types, base HP and base friendship.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

public final class Species {
    private final String name;
    private final ElementalType primaryType;
    private final ElementalType secondaryType;
    private final int baseHp;
    private final int baseFriendship;

    public Species(String name, ElementalType primaryType, ElementalType secondaryType, int baseHp, int baseFriendship) {
        this.name = name;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        this.baseHp = baseHp;
        this.baseFriendship = baseFriendship;
    }

    public String getName() { return name; }

    public ElementalType getPrimaryType() { return primaryType; }

    public ElementalType getSecondaryType() { return secondaryType; }

    public int getBaseHp() { return baseHp; }

    public int getBaseFriendship() { return baseFriendship; }
}
