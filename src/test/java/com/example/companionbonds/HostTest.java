/*
 * Base for every test class. loadMod runs once per class against target/test-run. Each test then
 * gets a fresh CompanionConfig and a new ExampleServer in a JUnit temp directory, which is stopped
 * afterwards. Helpers map one-based party slots to partner entities, their Pokémon and the bond
 * state held in CompanionBonds.DATA. Other helpers flatten chat, action-bar and screen output to
 * strings. Tests that restart the host must reassign both host and player, because the helpers
 * read those fields.
 */
package com.example.companionbonds;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.config.CompanionConfig;
import com.example.companionbonds.data.PokemonBondState;

import example.ExampleServer;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Each test gets the example host: a new world with Steve and his three sent-out partners. */
abstract class HostTest {
    /**
     * Game directory used only for loading the mod, separate from each test's world directory.
     */
    static final Path GAME_DIR = Path.of("target", "test-run");

    ExampleServer host;
    ServerPlayer player;

    @BeforeAll
    static void loadMod() {
        ExampleServer.loadMod(GAME_DIR);
    }

    @BeforeEach
    void startHost(@TempDir Path worldDir) {
        // Replacing the static config before each server starts keeps one test's config changes
        // out of the next.
        CompanionBonds.CONFIG = new CompanionConfig();
        host = new ExampleServer(worldDir);
        player = host.player;
    }

    @AfterEach
    void stopHost() {
        host.stop();
    }

    PokemonEntity partner(int slot) {
        // Slots are one-based, so slot 1 is the first partner in the host's list.
        return host.partners.get(slot - 1);
    }

    Pokemon pokemon(int slot) {
        return partner(slot).getPokemon();
    }

    PokemonBondState state(int slot) {
        // Bond state is keyed by the Pokémon's UUID, not the entity's.
        return CompanionBonds.DATA.pokemon(pokemon(slot).getUuid());
    }

    /** Runs a command as Steve; returns the command's result (0 on an error). */
    int run(String command) {
        return host.server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    static String text(List<Component> lines) {
        // Joins each line's plain text with newlines, so one contains() check can span consecutive
        // messages, as the cooking test does.
        return lines.stream().map(Component::getString).collect(Collectors.joining("\n"));
    }

    String chat() {
        return text(player.chatLines());
    }

    String actionBar() {
        return text(player.actionBarLines());
    }

    /** Steve right-clicks the target with his main hand; true when the mod handled (cancelled) it. */
    boolean interact(Entity target) {
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(player, InteractionHand.MAIN_HAND, target, Vec3.ZERO)).isCanceled();
    }

    static String screen() {
        Minecraft mc = Minecraft.getInstance();
        // Gives "none" when no screen is open; otherwise the simple class name, a colon, and the
        // last frame's drawn strings joined by "|".
        return mc.screen == null ? "none" : mc.screen.getClass().getSimpleName() + ": " + String.join("|", mc.lastFrame().strings());
    }
}
