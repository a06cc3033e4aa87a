// Stand-in for Cobblemon (host): Post is posted by Pokemon.sendOut once the entity is in the level.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

public interface PokemonSentEvent {
    final class Post implements PokemonSentEvent {
        private final Pokemon pokemon;

        public Post(Pokemon pokemon) {
            this.pokemon = pokemon;
        }

        public Pokemon getPokemon() {
            return pokemon;
        }
    }
}
