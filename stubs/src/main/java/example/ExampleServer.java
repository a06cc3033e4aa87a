// Stand-in host program (Minecraft + NeoForge + Cobblemon): loads Perfect Partners as NeoForge would, starts a
// one-player world with three sent-out Pokémon and runs the lines typed on standard input. Not in the mod jar.
package example;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.client.CompanionBondsClient;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ExampleServer {
    private static IEventBus modBus;

    public final Path gameDir;
    public final MinecraftServer server;
    public final ServerPlayer player;
    public final List<PokemonEntity> partners = new ArrayList<>();
    private int chatShown;
    private int actionBarShown;
    private int screensShown;

    /** Loads the mod once per JVM, as NeoForge does: both entry points, then the mod-bus events. */
    public static synchronized void loadMod(Path gameDir) {
        if (modBus != null) return;
        System.setProperty("fml.gameDir", gameDir.toString());
        modBus = BusBuilder.builder().build();
        new CompanionBonds(modBus);
        new CompanionBondsClient(modBus);
        // Only the item registry gets a RegisterEvent here, while NeoForge posts one for every
        // registry.
        modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.TOOLS_AND_UTILITIES));
        modBus.post(new RegisterKeyMappingsEvent(Minecraft.getInstance().options));
    }

    /** A grassy forest world, its server started, Steve (operator) logged in with Pikachu, Charmander and Squirtle out. */
    public ExampleServer(Path gameDir) {
        this.gameDir = gameDir;
        loadMod(gameDir);
        server = new MinecraftServer(gameDir.resolve("world"));
        ServerLevel level = server.overworld();
        level.setDefaultBiome(Biomes.FOREST);
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.GRASS_BLOCK.defaultBlockState());
        }
        server.startServer();
        player = new ServerPlayer(server, level, new GameProfile(fixedUuid("Steve"), "Steve"));
        player.setPermissionLevel(4);
        player.setPos(0.5, 64.0, 0.5);
        server.getPlayerList().placeNewPlayer(player);
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        String[] species = {"Pikachu", "Charmander", "Squirtle"};
        for (int i = 0; i < species.length; i++) {
            Pokemon pokemon = new Pokemon(PokemonSpecies.INSTANCE.getByName(species[i]));
            pokemon.setUuid(fixedUuid("Steve/" + species[i]));
            pokemon.setLevel(20);
            party.add(pokemon);
            partners.add(pokemon.sendOut(level, new Vec3(1.5 + i, 64.0, 2.5)));
        }
        Minecraft.getInstance().connect(player);
    }

    private static UUID fixedUuid(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs n server ticks, each followed by a client tick. */
    public void tick(int n) {
        // Server and client tick in turn on the calling thread here, whereas Minecraft runs the
        // integrated server on its own thread at 20 ticks a second.
        for (int i = 0; i < n; i++) {
            server.tickServer();
            Minecraft.getInstance().tick();
        }
    }

    /** Stops the server (the mod saves its data) and forgets the parties and the client. */
    public void stop() {
        server.stopServer();
        Cobblemon.INSTANCE.getStorage().unregisterAll();
        Minecraft.getInstance().disconnect();
    }

    private void printNewOutput(GuiGraphics frameBefore) throws IOException {
        List<Component> chat = player.chatLines();
        for (; chatShown < chat.size(); chatShown++) System.out.println("[chat] " + chat.get(chatShown).getString());
        List<Component> actionBar = player.actionBarLines();
        for (; actionBarShown < actionBar.size(); actionBarShown++) System.out.println("[action bar] " + actionBar.get(actionBarShown).getString());
        Minecraft mc = Minecraft.getInstance();
        GuiGraphics frame = mc.lastFrame();
        if (frame == null || frame == frameBefore || mc.screen == null) return;
        String name = mc.screen.getClass().getSimpleName();
        Path png = gameDir.resolve("screens").resolve(String.format("%02d-%s.png", ++screensShown, name));
        frame.writePng(png);
        System.out.println("[screen] " + name + " -> " + png);
        System.out.println("  " + String.join(" | ", frame.strings()));
    }

    public static void main(String[] args) throws IOException {
        ExampleServer host = new ExampleServer(Path.of(System.getProperty("fml.gameDir", "run")));
        System.out.println("Steve is online with Pikachu, Charmander and Squirtle out. Type /command, tick N or quit.");
        host.printNewOutput(null);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            line = line.trim();
            GuiGraphics before = Minecraft.getInstance().lastFrame();
            if (line.startsWith("/")) {
                System.out.println("> " + line);
                host.server.getCommands().performPrefixedCommand(host.player.createCommandSourceStack(), line);
            } else if (line.matches("tick \\d+")) {
                host.tick(Integer.parseInt(line.substring(5)));
            } else if (!line.isEmpty()) {
                System.out.println("Type /command, tick N or quit.");
            }
            host.printNewOutput(before);
        }
        host.stop();
        System.out.println("Server stopped; partner data saved in " + host.server.getWorldPath(net.minecraft.world.level.storage.LevelResource.ROOT).resolve("perfect_partners_data.json"));
    }
}
