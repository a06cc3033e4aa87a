// Stand-in for Cobblemon (host): one side's participant in a battle with its team.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.ArrayList;
import java.util.List;

public abstract class BattleActor {
    private final List<BattlePokemon> pokemonList;
    private final List<ActiveBattlePokemon> activePokemon = new ArrayList<>();

    protected BattleActor(List<BattlePokemon> pokemonList) {
        this.pokemonList = pokemonList;
    }

    public List<BattlePokemon> getPokemonList() {
        return pokemonList;
    }

    /** The battlers on the field (the lead, while the battle runs). */
    public List<ActiveBattlePokemon> getActivePokemon() {
        return activePokemon;
    }
}
