// Stand-in for Cobblemon (host): a Pokémon in a battle; damage lands on the effected Pokémon (the original here).
package com.cobblemon.mod.common.battles.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

public final class BattlePokemon {
    private final Pokemon pokemon;

    public BattlePokemon(Pokemon pokemon) {
        this.pokemon = pokemon;
    }

    public Pokemon getOriginalPokemon() {
        return pokemon;
    }

    public Pokemon getEffectedPokemon() {
        return pokemon;
    }
}
