/*
 * Replaces the client's current screen with a shiny leaf certificate screen built from the
 * received payload, so the screen that was open before is closed.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.network.OpenShinyLeafCertificatePayload;

import net.minecraft.client.Minecraft;

public final class ShinyLeafCertificateScreenOpener {
    private ShinyLeafCertificateScreenOpener() {
    }

    public static void open(OpenShinyLeafCertificatePayload payload) {
        Minecraft.getInstance().setScreen(new ShinyLeafCertificateScreen(payload));
    }
}
