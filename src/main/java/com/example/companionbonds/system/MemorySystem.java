/*
 * Runs memory moments. tryMemory gates a message on the config switch and on two cooldowns, shows
 * it to the owner and optionally to nearby players, adds particles, and then stores its plain text
 * through addMemory. addMemory keeps each Pokémon's log as a bounded list that drops its oldest
 * entries first.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.config.CompanionConfig;
import com.example.companionbonds.data.PlayerBondState;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.util.Particles;
import com.example.companionbonds.util.PokemonUtil;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Rare memory moments (shown in chat) and the per-Pokémon memory log. */
public final class MemorySystem {
    /**
     * In blocks; it is compared squared, which avoids a square root.
     */
    private static final double NEARBY_RANGE = 16.0D;

    private MemorySystem() {}

    public static void addMemory(PokemonBondState state, String text) {
        CompanionConfig.Memories config = CompanionBonds.CONFIG.memories;
        if (!config.enableMemoryLog) return;
        // The log is trimmed from the front after adding: with a limit of 3, a fourth entry pushes
        // out the first. A negative limit acts as 0 and empties the log.
        state.memories.add(text);
        while (state.memories.size() > Math.max(0, config.maxMemoriesPerPokemon)) state.memories.remove(0);
    }

    /** Shows and logs a memory moment once the player's and the Pokémon's cooldowns have passed (0 = never had one). */
    public static void tryMemory(ServerPlayer player, PokemonEntity entity, String key, Component message) {
        CompanionConfig.Memories config = CompanionBonds.CONFIG.memories;
        if (!config.enableMemoryMoments || CompanionBonds.DATA == null) return;
        long now = player.level().getGameTime();
        PlayerBondState playerState = CompanionBonds.DATA.player(player.getUUID());
        PokemonBondState state = CompanionBonds.DATA.pokemon(entity.getPokemon().getUuid());
        // Example: global cooldown 1200, last moment at 5000, now 5600; 600 is under 1200, so
        // nothing happens.
        if (playerState.lastMemoryTick > 0 && now - playerState.lastMemoryTick < config.globalCooldownTicks) return;
        if (state.lastMemoryTick > 0 && now - state.lastMemoryTick < config.perPokemonCooldownTicks) return;
        // Both timestamps are set before the mute check, so a muted Pokémon still uses up the
        // cooldowns and its memory is still logged.
        playerState.lastMemoryTick = now;
        state.lastMemoryTick = now;

        Component line = message.copy().withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC);
        if (CompanionMessages.shouldShow(entity.getPokemon())) {
            PokemonUtil.send(player, false, line);
            if (config.showMessagesToNearbyPlayers && player.level() instanceof ServerLevel level) {
                for (ServerPlayer other : level.players()) {
                    // Only players in the same level are checked, and the speaking player is
                    // skipped so they do not get the line twice.
                    if (other != player && other.distanceToSqr(player) <= NEARBY_RANGE * NEARBY_RANGE) PokemonUtil.send(other, false, line);
                }
            }
        }
        if (config.showMemoryParticles) Particles.sparkles(entity, 12);
        // getString flattens the component, so the log keeps the text without its styling.
        addMemory(state, message.getString());
    }
}
