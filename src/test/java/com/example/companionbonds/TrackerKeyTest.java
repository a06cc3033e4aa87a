/*
 * Presses K on the client, lets two server ticks pass, and expects the open screen to be the
 * contest stats screen listing Pikachu.
 */
package com.example.companionbonds;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TrackerKeyTest extends HostTest {
    @Test
    void keyKOpensTheTracker() {
        Minecraft.getInstance().pressKey(InputConstants.KEY_K);
        host.tick(2);
        assertTrue(screen().startsWith("ContestStatsScreen: "));
        assertTrue(screen().contains("Pikachu"));
    }
}
