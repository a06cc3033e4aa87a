/*
 * Checks that the mod starts with its config file, friendship bracelet item and six commands, and
 * that world/perfect_partners_data.json and the config survive stops and restarts. A restart stops
 * host and builds a new ExampleServer on the same game directory, and tests that then read player
 * data take player from the new host. Other tests cover a broken data file being set aside, the
 * periodic save, and repair of the config and of loaded records.
 */
package com.example.companionbonds;

import com.example.companionbonds.data.PendingGift;

import example.ExampleServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class StartTest extends HostTest {
    @Test
    void modRegistersItsPartsAndKeepsPartnerDataAcrossRestarts() throws Exception {
        assertTrue(Files.exists(CompanionBonds.CONFIG_PATH));
        // An unknown id gives Items.AIR from the item registry, so any other item shows that the
        // bracelet is registered.
        assertNotEquals(Items.AIR, BuiltInRegistries.ITEM.get(CompanionBonds.id("friendship_bracelet")));
        var root = host.server.getCommands().getDispatcher().getRoot();
        for (String command : List.of("contest", "perfectpartners", "trainercard", "leafcertificate", "partnercertificate", "companionbonds")) {
            assertNotNull(root.getChild(command), command);
        }

        pokemon(1).incrementFriendship(30, true);
        state(1).contestCool = 42;
        state(1).pendingGift = new PendingGift("minecraft:apple", 2, "common", 2);
        CompanionBonds.DATA.player(player.getUUID()).lastContestShoutTick = 77;
        Path world = host.gameDir;
        // Stopping saves the data, and the raw text check expects pretty-printed JSON with a space
        // after each colon.
        host.stop();
        assertTrue(Files.readString(world.resolve("world/perfect_partners_data.json")).contains("\"contestCool\": 42"));

        host = new ExampleServer(world);
        player = host.player;
        assertEquals(42, state(1).contestCool);
        assertEquals("minecraft:apple", state(1).pendingGift.item);
        assertEquals(77, CompanionBonds.DATA.player(player.getUUID()).lastContestShoutTick);
    }

    @Test
    void unreadableDataIsKeptAsideNotOverwritten() throws Exception {
        Path world = host.gameDir;
        host.stop();
        String broken = "{\"pokemonStates\": {\"a\": ";
        Files.writeString(world.resolve("world/perfect_partners_data.json"), broken);
        // This start meets the broken file, and the stop after it saves again. The listing then
        // expects exactly one .corrupt- copy, holding the broken text unchanged.
        host = new ExampleServer(world);
        host.stop();
        try (var files = Files.list(world.resolve("world"))) {
            assertEquals(List.of(broken), files.filter(f -> f.toString().contains(".corrupt-")).map(f -> assertDoesNotThrow(() -> Files.readString(f))).toList());
        }
        host = new ExampleServer(world);
    }

    @Test
    void dataIsSavedEvery6000Ticks() {
        Path file = host.gameDir.resolve("world/perfect_partners_data.json");
        // No save happens at startup; the first one comes within 6000 ticks.
        assertFalse(Files.exists(file));
        host.tick(6000);
        assertTrue(Files.exists(file));
    }

    @Test
    void brokenConfigSectionsAreRepairedAndWrittenBack() throws Exception {
        // The friendship section is null, the contest section has one key and the gift tables are
        // empty. Reload restores defaults such as 255 and the fire table, keeps maxContestStat 100
        // and writes the file back.
        Files.writeString(CompanionBonds.CONFIG_PATH, "{\"friendship\": null, \"contest\": {\"maxContestStat\": 100}, \"typeGiftTables\": {}}");
        CompanionBonds.reloadConfig();
        assertEquals(255, CompanionBonds.CONFIG.friendship.maxFriendshipValue);
        assertEquals(100, CompanionBonds.CONFIG.contest.maxContestStat);
        assertTrue(CompanionBonds.CONFIG.typeGiftTables.containsKey("fire"));
        assertTrue(Files.readString(CompanionBonds.CONFIG_PATH).contains("\"pettingGain\": 2"));
    }

    @Test
    void loadedRecordsAreRepaired() throws Exception {
        Path world = host.gameDir;
        // Both values are changed on load: the unknown effect "bond" becomes "auto", and a count
        // of 3 leaves becomes mask 0b111.
        state(1).selectedContestEffect = "bond";
        state(1).shinyLeavesFound = 3;
        host.stop();
        host = new ExampleServer(world);
        player = host.player;
        assertEquals("auto", state(1).selectedContestEffect);
        assertEquals(0b111, state(1).shinyLeafMask);
    }
}
