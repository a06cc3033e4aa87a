/*
 * Shows the journal guide screen on the client, built from the received payload, in place of any
 * screen that is currently open.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.network.OpenJournalGuidePayload;

import net.minecraft.client.Minecraft;

public final class JournalGuideScreenOpener {
    private JournalGuideScreenOpener() {
    }

    public static void open(OpenJournalGuidePayload payload) {
        Minecraft.getInstance().setScreen(new JournalGuideScreen(payload));
    }
}
