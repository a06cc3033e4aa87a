/*
 * Entry point that wires the mod together. The constructor runs once at load: it reads the JSON
 * config from the loader's config directory, registers items, networking, events and commands, and
 * subscribes three server handlers. Those handlers load the partner data store when a server
 * starts, save it when it stops and drive CompanionTicker after every server tick. CONFIG, DATA
 * and CONFIG_PATH are static so other classes can reach the live config and store; DATA stays null
 * until a server has started.
 */
package com.example.companionbonds;

import com.example.companionbonds.config.CompanionConfig;
import com.example.companionbonds.contest.ContestCommands;
import com.example.companionbonds.data.CompanionDataStore;
import com.example.companionbonds.item.CompanionItems;
import com.example.companionbonds.item.FriendshipBraceletHeldItemManager;
import com.example.companionbonds.network.CompanionNetworking;
import com.example.companionbonds.system.CompanionCommands;
import com.example.companionbonds.system.CompanionEvents;
import com.example.companionbonds.system.CompanionTicker;
import com.example.companionbonds.system.PartnerCardCommands;

import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(CompanionBonds.MOD_ID)
public final class CompanionBonds {
    public static final String MOD_ID = "companion_bonds";
    public static final Logger LOGGER = LoggerFactory.getLogger("Cobblemon: Perfect Partners");

    /**
     * Replaced wholesale by reloadConfig, so callers that kept a reference to the old object keep
     * its old values.
     */
    public static CompanionConfig CONFIG;
    public static CompanionDataStore DATA;
    public static Path CONFIG_PATH;

    public CompanionBonds(IEventBus modBus) {
        CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("perfect_partners.json");
        CONFIG = CompanionConfig.load(CONFIG_PATH);

        FriendshipBraceletHeldItemManager.register();

        CompanionItems.register(modBus);
        // Both listeners are only queued on the mod bus here; they run later, when their events
        // fire during loading.
        modBus.addListener(CompanionNetworking::registerCommon);
        modBus.addListener(CompanionItems::addCreativeTabItems);

        CompanionEvents.register();
        CompanionCommands.register();
        ContestCommands.register();
        PartnerCardCommands.register();

        NeoForge.EVENT_BUS.addListener(this::serverStarted);
        NeoForge.EVENT_BUS.addListener(this::serverStopping);
        NeoForge.EVENT_BUS.addListener(this::serverTick);
    }

    /**
     * Builds an id in this mod's namespace, e.g. id("bracelet") gives companion_bonds:bracelet.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    private void serverStarted(ServerStartedEvent event) {
        // A fresh store is loaded on every start, replacing any store left from an earlier server
        // in the same session.
        DATA = CompanionDataStore.load(event.getServer());
        LOGGER.info("Cobblemon: Perfect Partners loaded {} Pokémon partner records", DATA.pokemonStates.size());
    }

    private void serverStopping(ServerStoppingEvent event) {
        // DATA is null if the server stops before serverStarted ever ran, in which case there is
        // nothing to save.
        if (DATA != null) {
            DATA.save(event.getServer());
        }
    }

    private void serverTick(ServerTickEvent.Post event) {
        CompanionTicker.tickServer(event.getServer());
    }

    public static void reloadConfig() {
        if (CONFIG_PATH == null) {
            CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("perfect_partners.json");
        }
        CONFIG = CompanionConfig.load(CONFIG_PATH);
    }

    public static void saveConfig() {
        if (CONFIG == null) {
            return;
        }
        try {
            if (CONFIG_PATH == null) {
                CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("perfect_partners.json");
            }
            CONFIG.save(CONFIG_PATH);
        } catch (Exception exception) {
            LOGGER.error("Failed to save perfect_partners.json", exception);
        }
    }
}
