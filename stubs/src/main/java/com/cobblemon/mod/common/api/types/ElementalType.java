// Stand-in for Cobblemon (host): a Pokémon type; getName() is lower case, e.g. "fire".
package com.cobblemon.mod.common.api.types;

public record ElementalType(String name) {
    public String getName() {
        return name;
    }
}
