package com.example.companionbonds.client;

import com.example.companionbonds.network.OpenConfigScreenPayload;

import net.minecraft.client.Minecraft;

public final class ConfigMenuScreenOpener {
    private ConfigMenuScreenOpener() {
    }

    /** Opens the config menu; a refresh only updates a menu that is already open. */
    public static void open(OpenConfigScreenPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        if (payload.refresh()) {
            if (minecraft.screen instanceof ConfigMenuScreen screen) {
                screen.refresh(payload.spec());
            }
            return;
        }
        minecraft.setScreen(new ConfigMenuScreen(payload));
    }
}
