// Stand-in for Cobblemon (host): a move a Pokémon knows; getName() is the Showdown id, e.g. "dig".
package com.cobblemon.mod.common.api.moves;

public final class Move {
    private final String name;

    Move(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
