package com.example.companionbonds.client;

/** Whether this player has petting switched on (the tracker's Pet toggle). */
public final class PettingClientState {
    private static boolean enabled = true;

    private PettingClientState() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
