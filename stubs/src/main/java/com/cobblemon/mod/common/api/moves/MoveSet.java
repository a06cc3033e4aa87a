// Stand-in for Cobblemon (host): up to four moves.
package com.cobblemon.mod.common.api.moves;

import java.util.ArrayList;
import java.util.List;

public final class MoveSet {
    private final List<Move> moves = new ArrayList<>();

    public List<Move> getMoves() {
        return new ArrayList<>(moves);
    }

    /** False when all four slots are taken. */
    public boolean add(Move move) {
        return moves.size() < 4 && moves.add(move);
    }
}
