/*
 * Shared bracelet checks: whether a Pokémon holds a bracelet while the feature is enabled, the
 * friendship-gain multiplier it grants, and clearing the per-battle used flag once the Pokémon's
 * entity is out of battle.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.item.CompanionItems;

public final class FriendshipBraceletLogic {
    private FriendshipBraceletLogic() {}

    public static boolean hasBracelet(Pokemon pokemon) {
        return CompanionBonds.CONFIG.bracelet.enableFriendshipBracelet
                && pokemon.heldItem().is(CompanionItems.FRIENDSHIP_BRACELET.get());
    }

    public static int boostFriendshipGain(Pokemon pokemon, int base) {
        if (!hasBracelet(pokemon)) return base;
        // Rounded to the nearest int: base 3 with a multiplier of 1.5 gives 4.5, which rounds to
        // 5.
        return (int) Math.round(base * CompanionBonds.CONFIG.bracelet.friendshipGrowthMultiplier);
    }

    public static boolean isInBattle(Pokemon pokemon) {
        PokemonEntity entity = pokemon.getEntity();
        // A Pokémon with no entity, such as one in the PC or in its ball, counts as not battling.
        return entity != null && entity.isBattling();
    }

    /** Once the Pokémon is out of battle its bracelet is ready for the next one. */
    public static void tickBattleState(Pokemon pokemon) {
        if (CompanionBonds.DATA == null || isInBattle(pokemon)) return;
        // Reads the pokemonStates map directly rather than through pokemon(); a Pokémon without an
        // entry is skipped.
        PokemonBondState state = CompanionBonds.DATA.pokemonStates.get(pokemon.getUuid());
        if (state != null) state.braceletUsedInCurrentBattle = false;
    }
}
