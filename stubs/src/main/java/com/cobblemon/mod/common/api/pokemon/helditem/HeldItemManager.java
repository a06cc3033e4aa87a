// Stand-in for Cobblemon (host): maps a battler's held item to a Showdown item id (null: not this manager's) and back.
package com.cobblemon.mod.common.api.pokemon.helditem;

import com.cobblemon.mod.common.api.battles.interpreter.BattleMessage;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import net.minecraft.network.chat.Component;

public interface HeldItemManager {
    String showdownId(BattlePokemon pokemon);

    Component nameOf(String showdownId);

    void give(BattlePokemon pokemon, String showdownId);

    void take(BattlePokemon pokemon, String showdownId);

    /** Called when the item activates and ends (e.g. a Focus Sash saving its holder). */
    default void handleEndInstruction(BattlePokemon pokemon, PokemonBattle battle, BattleMessage message) {
    }

    /** Whether the ended item is taken from the Pokémon (then take() is called). */
    default boolean shouldConsumeItem(BattlePokemon pokemon, PokemonBattle battle, String itemId) {
        return true;
    }
}
