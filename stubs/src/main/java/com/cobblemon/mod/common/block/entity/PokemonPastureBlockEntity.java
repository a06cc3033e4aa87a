// Stand-in for Cobblemon (host): only the pasture's tether record (which player's Pokémon roams it).
package com.cobblemon.mod.common.block.entity;

import java.util.UUID;

public final class PokemonPastureBlockEntity {
    private PokemonPastureBlockEntity() {
    }

    public record Tethering(UUID playerId, UUID pokemonId) {
        public UUID getPlayerId() { return playerId; }

        public UUID getPokemonId() { return pokemonId; }
    }
}
