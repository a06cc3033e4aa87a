/*
 * Registers the mod's custom payloads with NeoForge and handles each one: five client-to-server
 * requests (petting state, contest effect choice, message muting, petting toggle, config edits)
 * and six server-to-client payloads that open screens or drive another player's petting animation.
 * Every handler defers its body with enqueueWork so game state is touched on the main thread
 * rather than the network thread. Server handlers check the sender, slot range, ownership,
 * distance or permission level before changing CompanionBonds.DATA or CONFIG, then answer in chat
 * or with a fresh config snapshot. Client handlers reach client classes only by name through
 * reflection, and they log failures instead of throwing.
 */
package com.example.companionbonds.network;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.config.ConfigMenuSpec;
import com.example.companionbonds.contest.ContestEffect;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.system.PettingSystem;
import com.example.companionbonds.util.PokemonUtil;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Static-only holder; the private constructor blocks instantiation.
 */
public final class CompanionNetworking {
    private CompanionNetworking() {}

    /**
     * Must run inside RegisterPayloadHandlersEvent under the mod's id. Each TYPE is paired with
     * its CODEC, so the field order on the wire is defined by the payload records. playToServer
     * handlers run when a client sends; playToClient handlers are the client-side receivers.
     */
    public static void registerCommon(RegisterPayloadHandlersEvent event) {
        var registrar = event.registrar(CompanionBonds.MOD_ID);
        registrar.playToServer(PettingStatePayload.TYPE, PettingStatePayload.CODEC, CompanionNetworking::handlePettingPacket);
        registrar.playToServer(SelectContestEffectPayload.TYPE, SelectContestEffectPayload.CODEC, CompanionNetworking::handleSelectContestEffect);
        registrar.playToServer(ToggleContestMessagesPayload.TYPE, ToggleContestMessagesPayload.CODEC, CompanionNetworking::handleToggleContestMessages);
        registrar.playToServer(TogglePettingPayload.TYPE, TogglePettingPayload.CODEC, CompanionNetworking::handleTogglePetting);
        registrar.playToServer(UpdateConfigValuePayload.TYPE, UpdateConfigValuePayload.CODEC, CompanionNetworking::handleUpdateConfig);
        registrar.playToClient(OpenContestScreenPayload.TYPE, OpenContestScreenPayload.CODEC, CompanionNetworking::handleOpenContestScreen);
        registrar.playToClient(OpenConfigScreenPayload.TYPE, OpenConfigScreenPayload.CODEC, CompanionNetworking::handleOpenConfigScreen);
        registrar.playToClient(OpenJournalGuidePayload.TYPE, OpenJournalGuidePayload.CODEC, CompanionNetworking::handleOpenJournalGuide);
        registrar.playToClient(OpenTrainerCardScreenPayload.TYPE, OpenTrainerCardScreenPayload.CODEC, CompanionNetworking::handleOpenTrainerCardScreen);
        registrar.playToClient(OpenShinyLeafCertificatePayload.TYPE, OpenShinyLeafCertificatePayload.CODEC, CompanionNetworking::handleOpenShinyLeafCertificate);
        registrar.playToClient(PettingAnimationPayload.TYPE, PettingAnimationPayload.CODEC, CompanionNetworking::handlePettingAnimation);
    }

    /**
     * A null mon is sent as entity id -1, and a null player sends nothing; otherwise this
     * delegates to the range-based overload below.
     */
    public static void broadcastPettingAnimation(ServerPlayer player, PokemonEntity mon, boolean active) {
        if (player == null) return;
        broadcastPettingAnimation(player, mon == null ? -1 : mon.getId(), active);
    }

    /**
     * Sends to every player in the same ServerLevel within 48 blocks of the petting player,
     * including that player at distance 0. Squared distances avoid a square root: 48 * 48 = 2304,
     * so a viewer 40 blocks away (1600) receives the packet and one 50 blocks away (2500) does
     * not. Nothing is sent if the level is not a ServerLevel.
     */
    public static void broadcastPettingAnimation(ServerPlayer player, int entityId, boolean active) {
        if (player == null || !(player.level() instanceof ServerLevel level)) return;
        PettingAnimationPayload packet = new PettingAnimationPayload(player.getUUID(), entityId, active);
        double range = 48.0D;
        double rangeSq = range * range;
        for (ServerPlayer viewer : level.players()) {
            if (viewer.distanceToSqr(player) <= rangeSq) {
                PacketDistributor.sendToPlayer(viewer, packet);
            }
        }
    }

    /**
     * Variant with a caller-chosen recipient list and no distance filter; null entries are
     * skipped, and a null list or UUID sends nothing.
     */
    public static void broadcastPettingAnimation(Iterable<ServerPlayer> viewers, UUID playerUuid, int entityId, boolean active) {
        if (viewers == null || playerUuid == null) return;
        PettingAnimationPayload packet = new PettingAnimationPayload(playerUuid, entityId, active);
        for (ServerPlayer viewer : viewers) {
            if (viewer != null) {
                PacketDistributor.sendToPlayer(viewer, packet);
            }
        }
    }

    /**
     * Only the player UUID and active flag reach HeadpatAnimationState.setRemote; the payload's
     * entity id is unused here. Failures are logged at debug level, so a missing class stays quiet
     * in normal logs.
     */
    private static void handlePettingAnimation(PettingAnimationPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            try {
                Class<?> clientCls = Class.forName("com.example.companionbonds.client.HeadpatAnimationState");
                clientCls.getMethod("setRemote", UUID.class, boolean.class)
                        .invoke(null, payload.playerUuid(), payload.active());
            } catch (Throwable t) {
                CompanionBonds.LOGGER.debug("Unable to apply remote Perfect Partners petting animation", t);
            }
        });
    }

    private static void handlePettingPacket(PettingStatePayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            // When petting is off in the config, off for this player, or no data is loaded, any
            // current session is stopped, so a start request can still end a stale one.
            if (!CompanionBonds.CONFIG.friendship.enablePetting || CompanionBonds.DATA == null || CompanionBonds.DATA.player(player.getUUID()).pettingDisabled) {
                PettingSystem.stop(player);
                return;
            }
            // A packet with active false is the client's stop signal.
            if (!payload.active()) {
                PettingSystem.stop(player);
                return;
            }
            // From here each failed check returns silently without stopping an existing session:
            // the entity must exist in the player's own level, be a PokemonEntity owned by the
            // player, sit within pettingRange (squared, so a range of 3 allows 9), and the player
            // must not be sneaking and must have an empty main hand.
            Entity entity = player.level().getEntity(payload.entityId());
            if (!(entity instanceof PokemonEntity mon)) return;
            if (!PokemonUtil.isOwnedBy(mon, player)) return;
            if (player.distanceToSqr(mon) > CompanionBonds.CONFIG.friendship.pettingRange * CompanionBonds.CONFIG.friendship.pettingRange) return;
            if (player.isShiftKeyDown()) return;
            if (!player.getMainHandItem().isEmpty()) return;
            PettingSystem.start(player, mon);
        });
    }

    private static void handleSelectContestEffect(SelectContestEffectPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            // Slot is a 1-based party index, 1 to 6; other values are dropped before PokemonUtil
            // is asked.
            if (payload.slot() < 1 || payload.slot() > 6) return;
            Optional<Pokemon> found = PokemonUtil.partyPokemon(player, payload.slot());
            if (found.isEmpty() || CompanionBonds.DATA == null) return;
            Pokemon pokemon = found.get();
            PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
            // fromString can return null for an unknown name, and locked effects are rejected
            // against this Pokémon's bond state, so a client cannot pick an effect it has not
            // earned. The state keeps effect.id, not the enum.
            ContestEffect effect = ContestEffect.fromString(payload.effect());
            if (effect == null || !effect.isUnlocked(state)) return;
            state.selectedContestEffect = effect.id;
            PokemonUtil.send(player, true, Component.literal("Selected " + effect.displayName + " for " + PokemonUtil.displayName(pokemon) + ".").withStyle(effect.color));
        });
    }

    private static void handleToggleContestMessages(ToggleContestMessagesPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            if (payload.slot() < 1 || payload.slot() > 6) return;
            Optional<Pokemon> found = PokemonUtil.partyPokemon(player, payload.slot());
            if (found.isEmpty() || CompanionBonds.DATA == null) return;
            Pokemon pokemon = found.get();
            PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
            // The payload carries no target value, so every packet flips the flag and two packets
            // in a row restore it.
            state.companionMessagesMuted = !state.companionMessagesMuted;
            PokemonUtil.send(player, true, Component.literal((state.companionMessagesMuted ? "Muted" : "Enabled") + " Perfect Partners messages for " + PokemonUtil.displayName(pokemon) + ".").withStyle(state.companionMessagesMuted ? ChatFormatting.GRAY : ChatFormatting.AQUA));
        });
    }


    private static void handleUpdateConfig(UpdateConfigValuePayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            // Only players with permission level 3 or higher may edit config; other requests are
            // dropped silently.
            if (!player.hasPermissions(3)) return;

            // When apply returns false, nothing is saved and no reply is sent.
            if (!ConfigMenuSpec.apply(payload.key(), payload.value())) {
                return;
            }

            // After saving, the server sends back an OpenConfigScreenPayload serialized from the
            // current CONFIG, so the sender's screen shows the values the server now holds.
            CompanionBonds.saveConfig();
            PacketDistributor.sendToPlayer(player, new OpenConfigScreenPayload(ConfigMenuSpec.serialize(CompanionBonds.CONFIG), true));
        });
    }

    private static void handleTogglePetting(TogglePettingPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player) || CompanionBonds.DATA == null) return;
            // Reads the stored flag, inverts it and writes it back to the same player record.
            // Disabling also stops an active session at once; enabling starts nothing.
            boolean disabled = !CompanionBonds.DATA.player(player.getUUID()).pettingDisabled;
            CompanionBonds.DATA.player(player.getUUID()).pettingDisabled = disabled;
            if (disabled) PettingSystem.stop(player);
            PokemonUtil.send(player, true, Component.literal(disabled ? "Perfect Partners petting disabled." : "Perfect Partners petting enabled.").withStyle(disabled ? ChatFormatting.GRAY : ChatFormatting.AQUA));
        });
    }

    /**
     * This and the four screen handlers below share one pattern: resolve a client opener class by
     * name, call its static open method with the payload, and log any failure at warn level.
     */
    private static void handleOpenConfigScreen(OpenConfigScreenPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            try {
                Class<?> clientCls = Class.forName("com.example.companionbonds.client.ConfigMenuScreenOpener");
                clientCls.getMethod("open", OpenConfigScreenPayload.class).invoke(null, payload);
            } catch (Throwable t) {
                CompanionBonds.LOGGER.warn("Unable to open Perfect Partners config screen", t);
            }
        });
    }

    private static void handleOpenContestScreen(OpenContestScreenPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            try {
                Class<?> clientCls = Class.forName("com.example.companionbonds.client.ContestScreenOpener");
                clientCls.getMethod("open", OpenContestScreenPayload.class).invoke(null, payload);
            } catch (Throwable t) {
                CompanionBonds.LOGGER.warn("Unable to open Perfect Partners Contest screen", t);
            }
        });
    }

    private static void handleOpenJournalGuide(OpenJournalGuidePayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            try {
                Class<?> clientCls = Class.forName("com.example.companionbonds.client.JournalGuideScreenOpener");
                clientCls.getMethod("open", OpenJournalGuidePayload.class).invoke(null, payload);
            } catch (Throwable t) {
                CompanionBonds.LOGGER.warn("Unable to open Perfect Partners journal guide", t);
            }
        });
    }

    private static void handleOpenTrainerCardScreen(OpenTrainerCardScreenPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            try {
                Class<?> clientCls = Class.forName("com.example.companionbonds.client.TrainerCardScreenOpener");
                clientCls.getMethod("open", OpenTrainerCardScreenPayload.class).invoke(null, payload);
            } catch (Throwable t) {
                CompanionBonds.LOGGER.warn("Unable to open Perfect Partners Trainer Card", t);
            }
        });
    }

    private static void handleOpenShinyLeafCertificate(OpenShinyLeafCertificatePayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            try {
                Class<?> clientCls = Class.forName("com.example.companionbonds.client.ShinyLeafCertificateScreenOpener");
                clientCls.getMethod("open", OpenShinyLeafCertificatePayload.class).invoke(null, payload);
            } catch (Throwable t) {
                CompanionBonds.LOGGER.warn("Unable to open Perfect Partners Shiny Leaf Certificate", t);
            }
        });
    }
}
