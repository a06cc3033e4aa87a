/*
 * Reads and writes the five contest stats stored on a PokemonBondState, capping each at the
 * configured maximum. tryAdd is the gain path: it checks the global switches and the bracelet,
 * scales the amount, and raises the stat up to the cap. Only a gain that reaches the cap announces
 * and refreshes ribbons. Walking feeds tryAdd through a fractional accumulator, while the admin
 * methods set values directly with clamping. refreshRibbons derives the earned ids, primary stat,
 * active ribbon and master flag from the current values, then pushes native marks through
 * ContestRibbonBridge.
 */
package com.example.companionbonds.contest;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.system.FriendshipBraceletLogic;
import com.example.companionbonds.util.PokemonUtil;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

public final class ContestStatManager {
    /**
     * Prefix for this mod's ribbon ids, such as "perfect_partners:cool"; ContestRibbonBridge uses
     * it for the best-friends id.
     */
    static final String RIBBON_PREFIX = "perfect_partners:";

    private ContestStatManager() {}

    public static int get(PokemonBondState state, ContestStat stat) {
        // A null state reads as 0 for every stat.
        if (state == null) return 0;
        return switch (stat) {
            case COOL -> state.contestCool;
            case BEAUTY -> state.contestBeauty;
            case CUTE -> state.contestCute;
            case SMART -> state.contestSmart;
            case TOUGH -> state.contestTough;
        };
    }

    private static void set(PokemonBondState state, ContestStat stat, int value) {
        switch (stat) {
            case COOL -> state.contestCool = value;
            case BEAUTY -> state.contestBeauty = value;
            case CUTE -> state.contestCute = value;
            case SMART -> state.contestSmart = value;
            case TOUGH -> state.contestTough = value;
        }
    }

    private static int max() {
        // Forced to at least 1; with a cap of 0, every stat would count as maxed at 0.
        return Math.max(1, CompanionBonds.CONFIG.contest.maxContestStat);
    }

    public static boolean isMaxed(PokemonBondState state, ContestStat stat) {
        return state != null && get(state, stat) >= max();
    }

    public static boolean allMaxed(PokemonBondState state) {
        return maxedCount(state) == ContestStat.values().length;
    }

    public static int maxedCount(PokemonBondState state) {
        int count = 0;
        for (ContestStat stat : ContestStat.values()) if (isMaxed(state, stat)) count++;
        return count;
    }

    public static int total(PokemonBondState state) {
        int total = 0;
        for (ContestStat stat : ContestStat.values()) total += get(state, stat);
        return total;
    }

    public static void tryAdd(Pokemon pokemon, ContestStat stat, int amount, ContestGainReason reason) {
        // Returns early when there is no data store, no Pokémon, a non-positive amount, or contest
        // stats are switched off.
        if (CompanionBonds.DATA == null || pokemon == null || amount <= 0 || !CompanionBonds.CONFIG.contest.enableContestStats) return;
        boolean bracelet = FriendshipBraceletLogic.hasBracelet(pokemon);
        // With the lock on, only bracelet holders gain. With the lock off, everyone gains and the
        // bracelet only scales the amount.
        if (CompanionBonds.CONFIG.contest.braceletLocksContestGrowth && !bracelet) return;
        // Rounded: 3 × 1.5 = 4.5 becomes 5. A small multiplier can round to 0, which the after <=
        // before check then rejects.
        if (bracelet) amount = (int) Math.round(amount * CompanionBonds.CONFIG.bracelet.contestGrowthMultiplier);
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        int before = get(state, stat);
        // Capped: with max 255, 250 plus 10 gives 255.
        int after = Math.min(max(), before + amount);
        // A stat already at the cap stops here, so each time a stat reaches the cap it is
        // announced only once.
        if (after <= before) return;
        set(state, stat, after);
        if (after < max()) return;
        ServerPlayer owner = pokemon.getOwnerPlayer();
        if (owner != null && CompanionBonds.CONFIG.contest.showContestMilestoneMessages) {
            String name = PokemonUtil.displayName(pokemon);
            // The Contest Master text is used when this gain completed all five stats.
            String text = allMaxed(state) ? "★ " + name + " maxed every Contest stat and became the Contest Master!"
                    : "★ " + name + " maxed " + stat.displayName + "! Earned the " + ContestTitle.forStat(stat).markName() + ".";
            PokemonUtil.send(owner, CompanionBonds.CONFIG.visuals.showMessagesInActionBar, Component.literal(text).withStyle(stat.color, ChatFormatting.BOLD));
        }
        // Runs even when the owner is offline or messages are off.
        refreshRibbons(pokemon);
    }

    /** One Tough point per toughWalkingBlocksPerPoint blocks travelled with the partner out. */
    public static void addWalkingProgress(Pokemon pokemon, PokemonBondState state, double moved) {
        if (state == null || moved <= 0.0D) return;
        double perPoint = Math.max(1.0D, CompanionBonds.CONFIG.contest.toughWalkingBlocksPerPoint);
        // Fractions carry across calls: at 50 blocks per point, moves of 30 and 30 make 60, giving
        // 1 point and leaving 10.
        state.contestToughWalkAccumulator += moved;
        int points = (int) (state.contestToughWalkAccumulator / perPoint);
        if (points <= 0) return;
        // Only whole points' worth is removed, even when tryAdd then rejects the gain.
        state.contestToughWalkAccumulator -= points * perPoint;
        tryAdd(pokemon, ContestStat.TOUGH, points, ContestGainReason.WALKING);
    }

    public static int adminSet(Pokemon pokemon, ContestStat stat, int value) {
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        set(state, stat, Math.max(0, Math.min(max(), value)));
        refreshRibbons(pokemon);
        return get(state, stat);
    }

    public static int adminAdd(Pokemon pokemon, ContestStat stat, int amount) {
        // Goes through adminSet's clamp, so adding -10 to 5 gives 0.
        return adminSet(pokemon, stat, get(CompanionBonds.DATA.pokemon(pokemon.getUuid()), stat) + amount);
    }

    public static void adminClear(Pokemon pokemon, ContestStat stat) {
        adminSet(pokemon, stat, 0);
    }

    /** Drops every Perfect Partners record of this Pokémon. */
    public static void adminClearAll(Pokemon pokemon) {
        // refreshRibbons is not called here, so native marks already on the Pokémon remain.
        CompanionBonds.DATA.pokemonStates.put(pokemon.getUuid(), new PokemonBondState(pokemon.getUuid()));
    }

    /** Brings the ribbon ids, the active ribbon and the master ribbon in line with the maxed stats. */
    public static void refreshRibbons(Pokemon pokemon) {
        if (CompanionBonds.DATA == null || pokemon == null) return;
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        for (ContestStat stat : ContestStat.values()) {
            String ribbon = RIBBON_PREFIX + stat.id;
            boolean maxed = isMaxed(state, stat);
            // Adds ids for maxed stats and removes them for the rest; other ids such as
            // best_friends are left alone.
            if (maxed && !state.contestEarnedRibbons.contains(ribbon)) state.contestEarnedRibbons.add(ribbon);
            if (!maxed) state.contestEarnedRibbons.remove(ribbon);
        }
        ContestStat primary = primaryStat(state);
        // Stored back so the same primary is kept on later refreshes while it stays maxed.
        state.contestFirstMaxed = primary == null ? null : primary.id;
        state.activeContestRibbonId = primary == null ? null : RIBBON_PREFIX + primary.id;
        state.companionMasterRibbon = allMaxed(state);
        ContestRibbonBridge.syncNativeRibbons(pokemon, state);
    }

    /** The first maxed stat while it stays maxed, else the first maxed stat in order; null with none. */
    private static ContestStat primaryStat(PokemonBondState state) {
        // fromString gives null for a null or unknown stored id.
        ContestStat first = state == null ? null : ContestStat.fromString(state.contestFirstMaxed);
        if (first != null && isMaxed(state, first)) return first;
        // Falls back to enum order: COOL, BEAUTY, CUTE, SMART, TOUGH.
        for (ContestStat stat : ContestStat.values()) if (isMaxed(state, stat)) return stat;
        return null;
    }

    public static ContestTitle titleForState(PokemonBondState state) {
        if (state == null) return null;
        if (state.contestPermanentTitle != null && !state.contestPermanentTitle.isBlank()) {
            // A non-blank permanent title overrides earned titles; the mark falls back to the
            // title text when no mark is stored.
            return new ContestTitle(state.contestPermanentTitle, state.contestPermanentMark == null ? state.contestPermanentTitle : state.contestPermanentMark);
        }
        // Master outranks any single-stat title.
        if (allMaxed(state)) return ContestTitle.master();
        ContestStat primary = primaryStat(state);
        return primary == null ? null : ContestTitle.forStat(primary);
    }

    /** "Steve's Pikachu the Cool Star", or "Steve's Pikachu" without a title. */
    public static String titleLine(Pokemon pokemon, PokemonBondState state, String playerName) {
        ContestTitle title = titleForState(state);
        String line = playerName + "'s " + PokemonUtil.displayName(pokemon);
        return title == null ? line : line + " " + title.title();
    }

    /** A coloured "✦ Cool 120/255" line, with a star when maxed. */
    public static MutableComponent fullStatLine(PokemonBondState state, ContestStat stat) {
        // The denominator is the current configured cap, not a fixed 255.
        String text = stat.symbol + " " + stat.displayName + " " + get(state, stat) + "/" + max();
        return Component.literal(isMaxed(state, stat) ? text + " ★" : text).withStyle(stat.color);
    }
}
