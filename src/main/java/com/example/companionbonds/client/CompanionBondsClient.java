/*
 * Client-side entry point that registers the tracker key and, on each client tick, decides whether
 * the player is petting their own Pokémon entity, then reports that to the server. Petting needs
 * all of these: the use key held, petting enabled, an empty main hand, no sneaking, and the
 * crosshair on a PokemonEntity whose owner UUID matches the player's. The tick keeps the last
 * reported entity id in static state and re-sends the "petting" packet every few ticks so the
 * server session stays alive. It sends one "stopped" packet when the target is lost, then advances
 * the headpat animation and turns each tracker key press into the contest command.
 */
package com.example.companionbonds.client;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.network.PettingStatePayload;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

@Mod(value = CompanionBonds.MOD_ID, dist = Dist.CLIENT)
public final class CompanionBondsClient {
    public static final KeyMapping OPEN_TRACKER = new KeyMapping("key.companion_bonds.open_tracker", InputConstants.KEY_K, "key.categories.companion_bonds");
    // The server drops a petting session after friendship.petSessionExpiryTicks (8) without a packet.
    private static final int PETTING_RESEND_TICKS = 4;

    /**
     * -1 means no petting session is reported; any other value is the entity id last sent with
     * petting=true.
     */
    private static int pettingEntityId = -1;
    /**
     * Ticks since the last keep-alive; it only advances while the target stays the same.
     */
    private static int ticksSinceSend;

    public CompanionBondsClient(IEventBus modBus) {
        modBus.addListener(CompanionBondsClient::registerKeys);
        NeoForge.EVENT_BUS.addListener(CompanionBondsClient::clientTick);
    }

    private static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN_TRACKER);
    }

    private static void clientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // With no player, the session is forgotten without sending a stop packet.
        if (mc.player == null) {
            pettingEntityId = -1;
            return;
        }
        boolean useDown = mc.options.keyUse.isDown();
        int target = -1;
        if (useDown && PettingClientState.isEnabled() && mc.player.getMainHandItem().isEmpty() && !mc.player.isShiftKeyDown()
                && mc.crosshairPickEntity instanceof PokemonEntity mon && mc.player.getUUID().equals(mon.getOwnerUUID())) {
            target = mon.getId();
        }
        if (target != -1) {
            // A new target sends at once and skips the increment. For the same target the counter
            // is bumped and a resend happens when it reaches 4: after a send it reads 1, 2, 3 and
            // the fourth tick sends and resets it.
            if (target != pettingEntityId || ++ticksSinceSend >= PETTING_RESEND_TICKS) {
                PacketDistributor.sendToServer(new PettingStatePayload(target, true));
                ticksSinceSend = 0;
            }
        } else if (pettingEntityId != -1) {
            PacketDistributor.sendToServer(new PettingStatePayload(pettingEntityId, false));
        }
        // This is stored after sending so the next tick can compare against what the server was
        // last told.
        pettingEntityId = target;
        HeadpatAnimationState.tick(target != -1, useDown);

        // Drains every queued press, so each press sends the "contest" command once.
        while (OPEN_TRACKER.consumeClick()) {
            mc.player.connection.sendCommand("contest");
        }
    }
}
