/*
 * Spawns particle effects around a Pokémon entity on the server. Hearts, sparkles and the
 * pending-gift puff each check their own visuals flag, then all go through send, which scales the
 * count by the configured intensity and sends the particles to each chosen player rather than
 * broadcasting them.
 */
package com.example.companionbonds.util;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.example.companionbonds.CompanionBonds;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Server-side particles around partners: seen by the owner only unless visuals.showParticlesForOtherPlayersPokemon. */
public final class Particles {
    private Particles() {}

    public static void hearts(PokemonEntity entity, int count) {
        if (!CompanionBonds.CONFIG.visuals.heartParticles) return;
        send(entity, ParticleTypes.HEART, count, entity.getBbHeight() + 0.3D, 0.35D);
    }

    public static void sparkles(PokemonEntity entity, int count) {
        if (!CompanionBonds.CONFIG.visuals.sparkleParticles) return;
        send(entity, ParticleTypes.END_ROD, count, entity.getBbHeight() * 0.6D, 0.5D);
    }

    /** A small green puff marking a gift waiting to be accepted. */
    public static void pendingGift(PokemonEntity entity) {
        // Uses the sparkle flag, so turning sparkles off also hides this puff.
        if (!CompanionBonds.CONFIG.visuals.sparkleParticles) return;
        send(entity, ParticleTypes.HAPPY_VILLAGER, 3, entity.getBbHeight() + 0.2D, 0.3D);
    }

    /** Sends count (scaled by visuals.particleIntensity) particles at the given height above the partner to its viewers. */
    public static void send(PokemonEntity entity, ParticleOptions particle, int count, double height, double spread) {
        if (!(entity.level() instanceof ServerLevel level)) return;
        // Rounds count times intensity: at 0.5, a count of 5 gives 2.5, which rounds to 3; at 0.4,
        // a count of 1 rounds to 0 and nothing is sent.
        int n = (int) Math.round(count * CompanionBonds.CONFIG.visuals.particleIntensity);
        if (n <= 0) return;
        // Null when the Pokémon has no party store, so then no viewer matches the owner.
        ServerPlayer owner = entity.getPokemon().getOwnerPlayer();
        for (ServerPlayer viewer : level.players()) {
            if (viewer == owner || CompanionBonds.CONFIG.visuals.showParticlesForOtherPlayersPokemon) {
                level.sendParticles(viewer, particle, false, entity.getX(), entity.getY() + height, entity.getZ(), n, spread, spread * 0.5D, spread, 0.02D);
            }
        }
    }
}
