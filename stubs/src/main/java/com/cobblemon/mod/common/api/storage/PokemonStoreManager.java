// Stand-in for Cobblemon (host): one party store per player UUID, made on first use.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new HashMap<>();

    public PlayerPartyStore getParty(ServerPlayer player) {
        PlayerPartyStore party = parties.computeIfAbsent(player.getUUID(), PlayerPartyStore::new);
        party.server = player.server;
        return party;
    }

    /** Forgets every party (the host calls this when its server stops). */
    public void unregisterAll() {
        parties.clear();
    }
}
