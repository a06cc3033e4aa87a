/*
 * Shows the trainer card screen on the client from a received payload, replacing whatever screen
 * was open before.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.network.OpenTrainerCardScreenPayload;

import net.minecraft.client.Minecraft;

public final class TrainerCardScreenOpener {
    private TrainerCardScreenOpener() {
    }

    public static void open(OpenTrainerCardScreenPayload payload) {
        Minecraft.getInstance().setScreen(new TrainerCardScreen(payload));
    }
}
