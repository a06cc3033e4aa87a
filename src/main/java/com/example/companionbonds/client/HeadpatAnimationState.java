/*
 * Keeps one animation State per player UUID in a static map and advances them all once per client
 * tick. tick takes the local player's flags and then ages every remote entry, which setRemote
 * creates or updates; a remote entry is removed once it is inactive and fully faded. fadeTicks
 * climbs toward 8 while active and falls otherwise, amount turns it into a smooth 0..1 blend, and
 * ticks sets the phase that wave reads. Renderers query isPatting, amount, animationTicks and wave
 * for any player.
 */
package com.example.companionbonds.client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/**
 * Client-side state for the hand-wave headpat animation of the local and remote players.
 * Only visual smoothing happens here.
 */
public final class HeadpatAnimationState {
    private static final int FADE_TICKS = 8;
    private static final Map<UUID, State> STATES = new HashMap<>();

    private HeadpatAnimationState() {
    }

    public static void tick(boolean active, boolean useDown) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            // With no local player every state, local and remote, is dropped.
            clear();
            return;
        }
        UUID local = client.player.getUUID();
        State state = STATES.computeIfAbsent(local, ignored -> new State());
        state.local = true;
        state.active = active;
        state.useDown = useDown;

        tickState(local, state, true);
        // The remote pass skips the local entry, so it is never removed there and lives until
        // clear.
        tickRemoteStates(local);
    }

    private static void tickRemoteStates(UUID local) {
        Iterator<Map.Entry<UUID, State>> iterator = STATES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, State> entry = iterator.next();
            if (entry.getKey().equals(local)) {
                continue;
            }
            tickState(entry.getKey(), entry.getValue(), false);
            if (!entry.getValue().active && entry.getValue().fadeTicks <= 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Active: fade climbs 2 per tick, 0 to 8 in four ticks. Local player still holding use: the
     * animation keeps running while fade drains 1 per tick. Otherwise fade drains 2 per tick, and
     * for the local player a released use also resets ticks, so the next pat starts its wave from
     * zero.
     */
    private static void tickState(UUID uuid, State state, boolean local) {
        if (state.active) {
            state.ticks++;
            state.fadeTicks = Math.min(FADE_TICKS, state.fadeTicks + 2);
            return;
        }
        if (local && state.useDown && state.fadeTicks > 0) {
            state.ticks++;
            state.fadeTicks = Math.max(0, state.fadeTicks - 1);
            return;
        }
        if (local && !state.useDown) {
            state.ticks = 0;
        }
        state.fadeTicks = Math.max(0, state.fadeTicks - 2);
    }

    public static void setRemote(UUID playerUuid, boolean active) {
        if (playerUuid == null) {
            return;
        }
        Minecraft client = Minecraft.getInstance();
        // The local player's state comes only from tick, so updates for its own UUID are ignored.
        if (client.player != null && client.player.getUUID().equals(playerUuid)) {
            return;
        }
        State state = STATES.computeIfAbsent(playerUuid, ignored -> new State());
        state.active = active;
        state.useDown = active;
        // Starting at 1 makes isPatting true right away, before the next tick raises it further.
        if (active && state.fadeTicks <= 0) {
            state.fadeTicks = 1;
        }
    }

    public static void clearRemote(UUID playerUuid) {
        if (playerUuid != null) {
            STATES.remove(playerUuid);
        }
    }

    public static void clear() {
        STATES.clear();
    }

    public static boolean isPatting(Player player) {
        if (player == null) {
            return false;
        }
        State state = STATES.get(player.getUUID());
        return state != null && state.fadeTicks > 0;
    }

    public static float amount(Player player, float partialTick) {
        if (player == null) {
            return 0.0F;
        }
        State state = STATES.get(player.getUUID());
        if (state == null || state.fadeTicks <= 0) {
            return 0.0F;
        }
        // Smoothstep of fadeTicks / 8: at fadeTicks 4 and partialTick 0, raw is 0.5 and the result
        // 0.25 * 2 = 0.5; at fadeTicks 2, raw 0.25 gives 0.15625.
        float raw = Math.min(1.0F, Math.max(0.0F, (state.fadeTicks + partialTick) / FADE_TICKS));
        return raw * raw * (3.0F - 2.0F * raw);
    }

    /**
     * A null player falls back to the local player; a player with no state animates at 0.
     */
    public static float animationTicks(Player player, float partialTick) {
        if (player == null) {
            return animationTicks(partialTick);
        }
        State state = STATES.get(player.getUUID());
        return state == null ? 0.0F : state.ticks + partialTick;
    }

    public static float animationTicks(float partialTick) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            return partialTick;
        }
        return animationTicks(client.player, partialTick);
    }

    /**
     * Sine of the local animation time; one full wave takes 2π / 0.55, about 11.4 ticks.
     */
    public static float wave(float partialTick) {
        return (float) Math.sin(animationTicks(partialTick) * 0.55F);
    }

    private static final class State {
        boolean active;
        boolean useDown;
        boolean local;
        /**
         * ticks drives the wave phase; fadeTicks stays within 0..8 under every update in this
         * class.
         */
        int ticks;
        int fadeTicks;
    }
}
