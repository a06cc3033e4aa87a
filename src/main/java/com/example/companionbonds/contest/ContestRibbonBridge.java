/*
 * Mirrors this mod's per-Pokémon contest state onto Cobblemon marks. Maxed stats map to the five
 * super-master contest ribbons, and two state flags map to the best-friends and memory-contest
 * ribbons. syncNativeRibbons only ever passes true to exchangeMark. syncProgressRibbons sets the
 * flags once friendship reaches 100 percent and then re-syncs. awardBestFriendsRibbon also records
 * the mod's own ribbon id and can announce it to the owner. The remaining helpers list contest
 * marks, grant marks in bulk, and drop marks the registry does not know.
 */
package com.example.companionbonds.contest;

import com.cobblemon.mod.common.api.mark.Mark;
import com.cobblemon.mod.common.api.mark.Marks;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.util.PokemonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** Maps Perfect Partners progress onto Cobblemon's own marks and ribbons. */
public final class ContestRibbonBridge {
    private static final String BEST_FRIENDS = "ribbon_best_friends";
    private static final String MEMORY_CONTEST = "ribbon_memory_contest";

    private ContestRibbonBridge() {}

    public static String nativeMarkId(ContestStat stat) {
        // BEAUTY gives "cobblemon:ribbon_contest_super_master_beauty".
        return "cobblemon:" + nativePath(stat);
    }

    private static String nativePath(ContestStat stat) {
        // Cobblemon's path words differ from the stat ids: CUTE maps to cuteness and SMART to
        // cleverness.
        return "ribbon_contest_super_master_" + switch (stat) {
            case COOL -> "coolness";
            case BEAUTY -> "beauty";
            case CUTE -> "cuteness";
            case SMART -> "cleverness";
            case TOUGH -> "toughness";
        };
    }

    /** Every registered Cobblemon mark whose id holds "contest". */
    public static List<Mark> contestMarks() {
        List<Mark> marks = new ArrayList<>();
        Marks.INSTANCE.getMarks().forEach((id, mark) -> {
            // Matches on the path alone, in any namespace.
            if (id.getPath().contains("contest")) marks.add(mark);
        });
        return marks;
    }

    public static void syncNativeRibbons(Pokemon pokemon, PokemonBondState state) {
        if (pokemon == null || state == null) return;
        for (ContestStat stat : ContestStat.values()) {
            // Stats that are no longer maxed are not touched here, so a mark already given stays.
            if (ContestStatManager.isMaxed(state, stat)) give(pokemon, nativePath(stat));
        }
        if (state.bestFriendsRibbonAwarded) give(pokemon, BEST_FRIENDS);
        if (state.contestMemoryRibbon) give(pokemon, MEMORY_CONTEST);
    }

    /** Best Friends at 100% friendship; Contest Memory at 100% friendship with all five stats maxed. */
    public static void syncProgressRibbons(Pokemon pokemon, PokemonBondState state) {
        if (pokemon == null || state == null) return;
        // Both ribbons need full friendship, measured as a percentage through the config.
        if (CompanionBonds.CONFIG.friendshipPercent(pokemon.getFriendship()) < 100) return;
        boolean changed = false;
        if (!state.bestFriendsRibbonAwarded) {
            awardBestFriendsRibbon(pokemon, state, true);
            changed = true;
        }
        // The memory ribbon is set once, and only when all five stats are maxed.
        if (!state.contestMemoryRibbon && ContestStatManager.allMaxed(state)) {
            state.contestMemoryRibbon = true;
            changed = true;
        }
        // Marks are synced only when a flag actually flipped.
        if (changed) syncNativeRibbons(pokemon, state);
    }

    public static void awardBestFriendsRibbon(Pokemon pokemon, PokemonBondState state, boolean announce) {
        // A second call returns here, so the id is not re-added and the message is not repeated.
        if (state == null || state.bestFriendsRibbonAwarded) return;
        state.bestFriendsRibbonAwarded = true;
        String ribbon = ContestStatManager.RIBBON_PREFIX + "best_friends";
        // Adds "perfect_partners:best_friends" to the mod's ribbon list once.
        if (!state.contestEarnedRibbons.contains(ribbon)) state.contestEarnedRibbons.add(ribbon);
        ServerPlayer owner = pokemon == null ? null : pokemon.getOwnerPlayer();
        if (announce && owner != null) {
            PokemonUtil.send(owner, CompanionBonds.CONFIG.visuals.showMessagesInActionBar,
                    Component.literal("♥ " + PokemonUtil.displayName(pokemon) + " earned the Best Friends Ribbon!").withStyle(ChatFormatting.LIGHT_PURPLE));
        }
    }

    /** Drops marks missing from Cobblemon's registry and an active mark the Pokémon does not own. */
    public static void repairUnsafeNativeMarks(Pokemon pokemon) {
        // Iterates over a copy because exchangeMark changes the Pokémon's marks during the loop.
        for (Mark mark : new ArrayList<>(pokemon.getMarks())) {
            if (Marks.INSTANCE.getByIdentifier(mark.getIdentifier()) == null) pokemon.exchangeMark(mark, false);
        }
        Mark active = pokemon.getActiveMark();
        // Compares identifiers, so an active mark counts as owned when any owned mark has the same
        // id.
        if (active != null && pokemon.getMarks().stream().noneMatch(mark -> mark.getIdentifier().equals(active.getIdentifier()))) {
            pokemon.setActiveMark(null);
        }
    }

    public static int giveAllNativeMarks(ServerPlayer player, int slot) {
        // 0 when the slot holds no Pokémon; otherwise the size of the registry's mark collection.
        return PokemonUtil.partyPokemon(player, slot).map(pokemon -> giveAll(pokemon, Marks.INSTANCE.getMarks().values())).orElse(0);
    }

    public static int giveAllNativeContestMarks(Pokemon pokemon) {
        return giveAll(pokemon, contestMarks());
    }

    private static int giveAll(Pokemon pokemon, Collection<Mark> marks) {
        for (Mark mark : marks) pokemon.exchangeMark(mark, true);
        // Returns how many marks were offered, not how many were new.
        return marks.size();
    }

    private static void give(Pokemon pokemon, String path) {
        Mark mark = Marks.INSTANCE.getByIdentifier(ResourceLocation.fromNamespaceAndPath("cobblemon", path));
        // A path missing from the registry is skipped silently.
        if (mark != null) pokemon.exchangeMark(mark, true);
    }
}
