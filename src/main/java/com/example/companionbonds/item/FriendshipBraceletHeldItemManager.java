/*
 * Plugs the Friendship Bracelet into Cobblemon's held-item bridge so that Showdown battles treat
 * it as a Focus Sash. showdownId maps a holder to focussash only while the bracelet is enabled and
 * held, and give and take put a bracelet stack into the held slot or clear it when Cobblemon asks.
 * When Showdown reports the item's end instruction, the holder's persistent bond state records the
 * save and one contest stat gets the configured bracelet gain.
 */
package com.example.companionbonds.item;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.battles.interpreter.BattleMessage;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.pokemon.helditem.HeldItemManager;
import com.cobblemon.mod.common.api.pokemon.helditem.HeldItemProvider;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.contest.ContestGainReason;
import com.example.companionbonds.contest.ContestStat;
import com.example.companionbonds.contest.ContestStatManager;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.system.FriendshipBraceletLogic;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** In battle the Friendship Bracelet is Showdown's Focus Sash: it saves its holder once. */
public final class FriendshipBraceletHeldItemManager implements HeldItemManager {
    /**
     * Showdown item id reused for the bracelet's battle behaviour.
     */
    private static final String FOCUS_SASH = "focussash";

    private FriendshipBraceletHeldItemManager() {}

    public static void register() {
        HeldItemProvider.INSTANCE.register(new FriendshipBraceletHeldItemManager(), Priority.NORMAL);
    }

    @Override
    public String showdownId(BattlePokemon pokemon) {
        // Null for any other held item, or when the bracelet is disabled in config.
        return FriendshipBraceletLogic.hasBracelet(pokemon.getEffectedPokemon()) ? FOCUS_SASH : null;
    }

    @Override
    public Component nameOf(String showdownId) {
        // Always the bracelet's translated name, whatever id is passed in.
        return Component.translatable("item.companion_bonds.friendship_bracelet");
    }

    @Override
    public void give(BattlePokemon pokemon, String showdownId) {
        // The showdownId is ignored; whatever was held is swapped for a fresh single bracelet.
        pokemon.getEffectedPokemon().swapHeldItem(new ItemStack(CompanionItems.FRIENDSHIP_BRACELET.get()), false);
    }

    @Override
    public void take(BattlePokemon pokemon, String showdownId) {
        pokemon.getEffectedPokemon().swapHeldItem(ItemStack.EMPTY, false);
    }

    /** The bracelet saved its holder: count it and grow the holder's lowest contest stat that is not maxed yet. */
    @Override
    public void handleEndInstruction(BattlePokemon pokemon, PokemonBattle battle, BattleMessage message) {
        Pokemon original = pokemon.getOriginalPokemon();
        // Without loaded bond data or an original Pokémon there is nowhere to record the save.
        if (CompanionBonds.DATA == null || original == null) return;
        PokemonBondState state = CompanionBonds.DATA.pokemon(original.getUuid());
        // The counter and the battle flag update even when every stat is maxed; only the stat gain
        // below is skipped then.
        state.braceletActivations++;
        state.braceletUsedInCurrentBattle = true;
        ContestStat stat = lowestUnmaxedStat(state);
        if (stat == null) return;
        // The chosen stat's id is recorded before the gain is attempted.
        state.lastActivatedBraceletStat = stat.id;
        ContestStatManager.tryAdd(original, stat, CompanionBonds.CONFIG.contest.braceletActivationGain, ContestGainReason.BRACELET);
    }

    @Override
    public boolean shouldConsumeItem(BattlePokemon pokemon, PokemonBattle battle, String itemId) {
        // Whether the bracelet is used up depends only on the config flag; the holder and the item
        // id are not consulted.
        return CompanionBonds.CONFIG.bracelet.consumeOnUse;
    }

    /** Lowest value first; ties go to the earlier stat (Cool, Beauty, Cute, Smart, Tough); null when all are maxed. */
    private static ContestStat lowestUnmaxedStat(PokemonBondState state) {
        ContestStat lowest = null;
        for (ContestStat stat : ContestStat.values()) {
            // Maxed stats are skipped before comparing; with Cool 40, Beauty 25 and Cute 25, none
            // maxed, the strict < keeps Beauty over Cute.
            if (ContestStatManager.isMaxed(state, stat)) continue;
            if (lowest == null || ContestStatManager.get(state, stat) < ContestStatManager.get(state, lowest)) lowest = stat;
        }
        return lowest;
    }
}
