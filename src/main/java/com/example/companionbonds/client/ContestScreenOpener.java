/*
 * Opens the contest stats screen on the client from a received payload, replacing whatever screen
 * is currently showing.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.network.OpenContestScreenPayload;

import net.minecraft.client.Minecraft;

public final class ContestScreenOpener {
    private ContestScreenOpener() {
    }

    public static void open(OpenContestScreenPayload payload) {
        Minecraft.getInstance().setScreen(new ContestStatsScreen(payload));
    }
}
