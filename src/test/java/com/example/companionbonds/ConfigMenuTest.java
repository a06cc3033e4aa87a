/*
 * Tests the config menu. The command opens a screen listing every entry, and a click toggles a
 * value. Changes reach the live config and the saved file, and payload updates are clamped.
 * Opening the menu, reloading and sending updates need permission level 3. Every entry applies its
 * own serialized value without change, and bad keys and values are rejected or clamped. After each
 * test the default config is restored and saved, so one test's file changes do not carry into the
 * next.
 */
package com.example.companionbonds;

import com.example.companionbonds.config.CompanionConfig;
import com.example.companionbonds.config.ConfigMenuSpec;
import com.example.companionbonds.network.UpdateConfigValuePayload;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ConfigMenuTest extends HostTest {
    @AfterEach
    void restoreConfigFile() {
        CompanionBonds.CONFIG = new CompanionConfig();
        CompanionBonds.saveConfig();
    }

    @Test
    void configMenuChangesAreAppliedSavedAndShown() throws Exception {
        assertEquals(1, run("/companionbonds config"));
        assertTrue(screen().startsWith("ConfigMenuScreen") && screen().contains("Enable petting|ON"), screen());
        // The click position lands on the Enable petting toggle, as the assertions that follow
        // show.
        Minecraft.getInstance().screen.mouseClicked(420, 115, 0);
        assertFalse(CompanionBonds.CONFIG.friendship.enablePetting);
        assertTrue(Files.readString(CompanionBonds.CONFIG_PATH).contains("\"enablePetting\": false"));
        // 99 is above the allowed range and is clamped to 20; renderScreen redraws so the
        // refreshed values appear on screen.
        PacketDistributor.sendToServer(new UpdateConfigValuePayload("friendship.pettingGain", "99"));
        Minecraft.getInstance().renderScreen();
        assertTrue(screen().contains("Enable petting|OFF") && screen().contains("Petting gain|-|20|+"), screen());
    }

    @Test
    void configAndReloadNeedPermissionThree() throws Exception {
        // The file now holds 7, but the live config keeps its old value until a reload at level 3.
        Files.writeString(CompanionBonds.CONFIG_PATH, "{\"friendship\": {\"pettingGain\": 7}}");
        player.setPermissionLevel(2);
        assertEquals(0, run("/companionbonds config"));
        assertEquals(0, run("/companionbonds reload"));
        PacketDistributor.sendToServer(new UpdateConfigValuePayload("friendship.walkingGain", "9"));
        // At level 2 the update payload is ignored, so walkingGain keeps its default.
        assertEquals(new CompanionConfig().friendship.walkingGain, CompanionBonds.CONFIG.friendship.walkingGain);
        assertEquals(2, CompanionBonds.CONFIG.friendship.pettingGain);
        assertEquals(1, run("/companionbonds commandguide"));
        // The command guide lists reload marked with its required level, [3].
        assertTrue(chat().contains("[3] /companionbonds reload"), chat());
        player.setPermissionLevel(3);
        assertEquals(1, run("/companionbonds reload"));
        assertEquals(7, CompanionBonds.CONFIG.friendship.pettingGain);
    }

    @Test
    void everyMenuEntryAppliesAndValuesAreClamped() {
        String spec = ConfigMenuSpec.serialize(CompanionBonds.CONFIG);
        // Each serialized line is tab-separated, with the key in field 0 and the current value in
        // field 5.
        for (String line : spec.split("\n")) {
            String[] p = line.split("\t");
            assertTrue(ConfigMenuSpec.apply(p[0], p[5]), p[0]);
        }
        // Applying every current value back leaves the serialized spec unchanged.
        assertEquals(spec, ConfigMenuSpec.serialize(CompanionBonds.CONFIG));
        assertFalse(ConfigMenuSpec.apply("friendship.nope", "1"));
        assertFalse(ConfigMenuSpec.apply("friendship.pettingGain", "lots"));
        // NaN is accepted but clamped to the minimum of 1.0, while the non-number "lots" is
        // rejected outright.
        assertTrue(ConfigMenuSpec.apply("friendship.pettingRange", "NaN"));
        assertEquals(1.0, CompanionBonds.CONFIG.friendship.pettingRange);
        // 5 is below the minimum for spawnCheckTicks and is raised to 600.
        assertTrue(ConfigMenuSpec.apply("randolph.spawnCheckTicks", "5"));
        assertEquals(600, CompanionBonds.CONFIG.randolph.spawnCheckTicks);
    }
}
