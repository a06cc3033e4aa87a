/*
 * Supplies a partner's chat text by friendship tier: translation keys for petting, send-outs and
 * gifts, and random ambient walking or pasture lines filled in with the Pokémon's name. Every tier
 * goes through clamp, so callers may pass any int without an index error. shouldShow is the
 * per-Pokémon mute check that MemorySystem and PartnerUtilitySystem consult before sending.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;

import java.util.concurrent.ThreadLocalRandom;

/** Partner message keys and ambient lines by friendship tier (0-4). */
public final class CompanionMessages {
    private static final String PREFIX = "message.companion_bonds.";

    /**
     * The row index is the tier; each row holds two lines, each with one %s for the name.
     */
    private static final String[][] WALKING = {
            {"%s keeps a careful distance as you walk.", "%s follows along, still a little unsure of you."},
            {"%s trots along beside you.", "%s seems curious about where you are going."},
            {"%s hums happily as you walk together.", "%s keeps glancing up at you while you travel."},
            {"%s stays close, matching your pace.", "%s looks excited to see what's ahead with you."},
            {"%s walks right beside you, happy just to be together.", "%s beams at you. Every road is better with you."}
    };

    private static final String[][] PASTURE = {
            {"%s watches you quietly from the pasture.", "%s notices you, then looks away."},
            {"%s perks up when it sees you.", "%s wanders a little closer to you."},
            {"%s waves at you from the pasture.", "%s looks glad you stopped by."},
            {"%s bounds over to greet you.", "%s seems to have been waiting for you."},
            {"%s lights up the moment it sees you!", "%s rushes over, overjoyed that you came to visit."}
    };

    private CompanionMessages() {}

    public static boolean shouldShow(Pokemon pokemon) {
        // Messages show by default when bond data is absent or no Pokémon is given; only the
        // Pokémon's mute flag hides them.
        return CompanionBonds.DATA == null || pokemon == null || !CompanionBonds.DATA.pokemon(pokemon.getUuid()).companionMessagesMuted;
    }

    public static String petKey(int tier) {
        // Example: tier 7 gives message.companion_bonds.pet.4 and tier -1 gives
        // message.companion_bonds.pet.0.
        return PREFIX + "pet." + clamp(tier);
    }

    public static String wildSendOutKey(int tier) {
        return PREFIX + "send_out_wild." + clamp(tier);
    }

    public static String battleSendOutKey(int tier) {
        return PREFIX + "send_out_battle." + clamp(tier);
    }

    public static String giftAcceptKey() {
        return PREFIX + "gift_accept";
    }

    public static String walkingText(String name, int tier) {
        return pick(WALKING[clamp(tier)], name);
    }

    public static String pastureText(String name, int tier) {
        return pick(PASTURE[clamp(tier)], name);
    }

    private static String pick(String[] lines, String name) {
        // The name is a format argument, not part of the pattern, so a % inside a name is printed
        // as is.
        return String.format(lines[ThreadLocalRandom.current().nextInt(lines.length)], name);
    }

    private static int clamp(int tier) {
        // Limits the tier to 0..4, matching the five rows of each table.
        return Math.max(0, Math.min(4, tier));
    }
}
