/*
 * Keeps per-Pokémon and per-player bond state in two UUID-keyed maps and persists both as one
 * pretty-printed JSON file in the world's root folder. load reads that file with Gson. If the file
 * cannot be read, load moves it aside rather than let a later save overwrite it. It then fills in
 * missing maps, drops null entries and repairs each Pokémon state once. save writes the whole
 * store back in one go. pokemon and player create a state on first lookup, so these lookups never
 * return null.
 */
package com.example.companionbonds.data;

import com.example.companionbonds.CompanionBonds;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public class CompanionDataStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final String FILE_NAME = "perfect_partners_data.json";

    public Map<UUID, PokemonBondState> pokemonStates = new LinkedHashMap<>();
    public Map<UUID, PlayerBondState> playerStates = new LinkedHashMap<>();

    public static CompanionDataStore load(MinecraftServer server) {
        Path path = file(server);
        CompanionDataStore store = null;
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                // For an empty file Gson returns null rather than throwing, which is handled by
                // the null check below.
                store = GSON.fromJson(reader, CompanionDataStore.class);
            } catch (Exception ex) {
                // The millisecond timestamp gives each failed load its own copy, so a second
                // failure does not collide with an earlier kept file.
                Path kept = path.resolveSibling(FILE_NAME + ".corrupt-" + System.currentTimeMillis());
                try {
                    Files.move(path, kept);
                } catch (Exception moveEx) {
                    // Throwing here stops the server from starting with empty data, because that
                    // data would later be saved over the only copy of the unreadable file.
                    throw new IllegalStateException("Could not keep the unreadable " + FILE_NAME + "; refusing to overwrite it", moveEx);
                }
                CompanionBonds.LOGGER.error("Failed to read {}; kept it as {} and starting with empty partner data", FILE_NAME, kept.getFileName(), ex);
            }
        }
        // A missing file, an empty file and a moved-aside corrupt file all end up here with a
        // fresh store.
        if (store == null) store = new CompanionDataStore();
        if (store.pokemonStates == null) store.pokemonStates = new LinkedHashMap<>();
        if (store.playerStates == null) store.playerStates = new LinkedHashMap<>();
        // States loaded from disk are repaired once here, so pokemon(uuid) hands out repaired states.
        store.pokemonStates.values().removeIf(Objects::isNull);
        // Null values can come from JSON entries written as null; they are removed before the
        // repair pass, which would otherwise call a method on null.
        store.playerStates.values().removeIf(Objects::isNull);
        store.pokemonStates.forEach((uuid, state) -> state.repairDefaults(uuid));
        return store;
    }

    public void save(MinecraftServer server) {
        // newBufferedWriter truncates the existing file first; a failed write is only logged, so
        // the caller gets no signal that the save was lost.
        try (Writer writer = Files.newBufferedWriter(file(server))) {
            GSON.toJson(this, writer);
        } catch (Exception ex) {
            CompanionBonds.LOGGER.error("Failed to save {}", FILE_NAME, ex);
        }
    }

    public PokemonBondState pokemon(UUID uuid) {
        // The method reference passes the map key to the PokemonBondState constructor, so each new
        // state is created knowing its own UUID.
        return pokemonStates.computeIfAbsent(uuid, PokemonBondState::new);
    }

    public PlayerBondState player(UUID uuid) {
        return playerStates.computeIfAbsent(uuid, id -> new PlayerBondState());
    }

    private static Path file(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve(FILE_NAME);
    }
}
