// Stand-in for Cobblemon (host): a move as known to the move registry; create() gives a learned Move.
package com.cobblemon.mod.common.api.moves;

public final class MoveTemplate {
    private final String name;

    MoveTemplate(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Move create() {
        return new Move(name);
    }
}
