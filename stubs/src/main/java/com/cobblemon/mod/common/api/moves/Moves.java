// Stand-in for Cobblemon (host): a small move registry keyed by Showdown id ("dig", "thundershock").
package com.cobblemon.mod.common.api.moves;

import java.util.Locale;
import java.util.Set;

public final class Moves {
    public static final Moves INSTANCE = new Moves();

    /**
     * Only these moves exist here, unlike Cobblemon's full list.
     */
    private static final Set<String> NAMES = Set.of("tackle", "scratch", "growl", "quickattack", "bodyslam", "cut",
            "strength", "ember", "flamethrower", "watergun", "bubble", "surf", "vinewhip", "razorleaf", "thundershock",
            "thunderbolt", "dig", "mudslap", "earthquake", "poisonsting", "sludgebomb", "lick", "shadowball", "rocksmash",
            "karatechop", "rockthrow", "confusion", "moonblast");

    private Moves() {
    }

    /** The move of that Showdown id in any case, or null. */
    public MoveTemplate getByName(String name) {
        String id = name.toLowerCase(Locale.ROOT);
        return NAMES.contains(id) ? new MoveTemplate(id) : null;
    }
}
