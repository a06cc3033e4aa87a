// Stand-in for Cobblemon (host): a small species registry (name, types, base HP, base friendship).
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private final Map<String, Species> species = new HashMap<>();

    /**
     * Only these 13 species exist in this stub, unlike Cobblemon, which loads its full species
     * list from data files.
     */
    private PokemonSpecies() {
        add("Bulbasaur", "grass", "poison", 45, 50);
        add("Charmander", "fire", null, 39, 50);
        add("Squirtle", "water", null, 44, 50);
        add("Pikachu", "electric", null, 35, 50);
        add("Vulpix", "fire", null, 38, 50);
        add("Clefairy", "fairy", null, 70, 140);
        add("Diglett", "ground", null, 10, 50);
        add("Psyduck", "water", null, 50, 50);
        add("Machop", "fighting", null, 70, 50);
        add("Gastly", "ghost", "poison", 30, 50);
        add("Onix", "rock", "ground", 35, 50);
        add("Eevee", "normal", null, 55, 50);
        add("Snorlax", "normal", null, 160, 50);
    }

    private void add(String name, String primary, String secondary, int baseHp, int baseFriendship) {
        ElementalType secondaryType = secondary == null ? null : new ElementalType(secondary);
        species.put(name.toLowerCase(Locale.ROOT), new Species(name, new ElementalType(primary), secondaryType, baseHp, baseFriendship));
    }

    /** The species of that name in any case, or null. */
    public Species getByName(String name) {
        return species.get(name.toLowerCase(Locale.ROOT));
    }
}
