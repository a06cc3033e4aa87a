// Stand-in for Cobblemon (host): a wild Pokémon battling on its own.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.battles.model.actor.EntityBackedBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.List;

public final class PokemonBattleActor extends BattleActor implements EntityBackedBattleActor<PokemonEntity> {
    public PokemonBattleActor(BattlePokemon pokemon) {
        super(List.of(pokemon));
    }

    @Override
    public PokemonEntity getEntity() {
        return getPokemonList().get(0).getEffectedPokemon().getEntity();
    }
}
