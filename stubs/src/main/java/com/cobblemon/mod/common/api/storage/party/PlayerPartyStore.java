// Stand-in for Cobblemon (host): a player's six-slot party; iterating gives the non-empty slots.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class PlayerPartyStore implements Iterable<Pokemon> {
    private final UUID playerUUID;
    private final Pokemon[] slots = new Pokemon[6];
    public MinecraftServer server;

    public PlayerPartyStore(UUID playerUUID) {
        this.playerUUID = playerUUID;
    }

    public UUID getPlayerUUID() {
        return playerUUID;
    }

    /** The owner when online, else null. */
    public ServerPlayer getPlayer() {
        return server == null ? null : server.getPlayerList().getPlayer(playerUUID);
    }

    public int size() {
        return slots.length;
    }

    /** The Pokémon in that slot (0-5), or null. */
    public Pokemon get(int index) {
        return index < 0 || index >= slots.length ? null : slots[index];
    }

    /** Puts the Pokémon in the first free slot; false when the party is full. */
    public boolean add(Pokemon pokemon) {
        int free = Arrays.asList(slots).indexOf(null);
        if (free < 0) return false;
        set(free, pokemon);
        return true;
    }

    /** Puts the Pokémon in that slot (null empties it). */
    public void set(int index, Pokemon pokemon) {
        if (slots[index] != null) slots[index].setStore(null);
        slots[index] = pokemon;
        if (pokemon != null) {
            if (pokemon.getStore() != null) pokemon.getStore().remove(pokemon);
            pokemon.setStore(this);
        }
    }

    /** Takes the Pokémon out of the party (recalling it); true when it was there. */
    public boolean remove(Pokemon pokemon) {
        int index = Arrays.asList(slots).indexOf(pokemon);
        if (index < 0) return false;
        slots[index] = null;
        pokemon.recall();
        pokemon.setStore(null);
        return true;
    }

    @Override
    public Iterator<Pokemon> iterator() {
        return Arrays.stream(slots).filter(Objects::nonNull).iterator();
    }
}
