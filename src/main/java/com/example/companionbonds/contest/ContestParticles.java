/*
 * Spawns aura and heart particles around a Pokémon entity through util.Particles, all rising from
 * 60% of the entity's bounding-box height. burstOnSendOut sends one larger burst in the selected
 * aura's accent colour. tickMaxStatParticles runs from entity ticks and, on every Nth tick, rolls
 * a chance for each maxed stat the aura shows, plus an extra roll for the master aura.
 * tickBraceletParticle sends a single heart unless the config skips hearts during battle.
 */
package com.example.companionbonds.contest;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.config.CompanionConfig;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.system.FriendshipBraceletLogic;
import com.example.companionbonds.util.Particles;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;

import org.joml.Vector3f;

/** Contest auras around sent-out partners, gated and scaled like util.Particles. */
public final class ContestParticles {
    private ContestParticles() {}

    public static void burstOnSendOut(PokemonEntity entity, PokemonBondState state) {
        if (!CompanionBonds.CONFIG.contest.enableMaxStatParticles) return;
        ContestEffect aura = ContestEffect.selected(state);
        if (aura != ContestEffect.NONE) send(entity, dust(aura.accentColor, 1.2F), 24, 0.6D);
    }

    /** Every maxStatParticleEveryTicks: a puff per maxed stat of the selected aura, plus the master puff. */
    public static void tickMaxStatParticles(PokemonEntity entity, PokemonBondState state) {
        CompanionConfig.Contest contest = CompanionBonds.CONFIG.contest;
        // max(1, ...) keeps the modulo defined when the config holds 0 or less. With 20, tick 40
        // passes and tick 41 does not.
        if (!contest.enableMaxStatParticles || entity.tickCount % Math.max(1, contest.maxStatParticleEveryTicks) != 0) return;
        ContestEffect aura = ContestEffect.selected(state);
        if (aura == ContestEffect.NONE) return;
        RandomSource random = entity.getRandom();
        for (ContestStat stat : ContestStat.values()) {
            // The master aura shows every stat; a single-stat aura shows only its own stat, and
            // only once that stat is maxed.
            boolean shown = aura == ContestEffect.MASTER || aura.stat == stat;
            if (shown && ContestStatManager.isMaxed(state, stat) && random.nextDouble() < contest.maxStatParticleChancePerStat) {
                send(entity, dust(stat.accentColor, 0.9F), 2, 0.4D);
            }
        }
        if (aura == ContestEffect.MASTER && random.nextDouble() < contest.companionMasterParticleChance) {
            send(entity, dust(aura.accentColor, 1.1F), 3, 0.5D);
        }
    }

    public static void tickBraceletParticle(PokemonEntity entity) {
        // The battle check applies only when idleHeartsOnlyOutsideBallOrBattle is set.
        if (CompanionBonds.CONFIG.bracelet.idleHeartsOnlyOutsideBallOrBattle && FriendshipBraceletLogic.isInBattle(entity.getPokemon())) return;
        send(entity, ParticleTypes.HEART, 1, 0.3D);
    }

    private static DustParticleOptions dust(int rgb, float scale) {
        // Splits 0xRRGGBB into 0..1 floats: 0xFF5A4A gives (1.0, 0.353, 0.290).
        return new DustParticleOptions(new Vector3f((rgb >> 16 & 0xFF) / 255.0F, (rgb >> 8 & 0xFF) / 255.0F, (rgb & 0xFF) / 255.0F), scale);
    }

    private static void send(PokemonEntity entity, ParticleOptions particle, int count, double spread) {
        Particles.send(entity, particle, count, entity.getBbHeight() * 0.6D, spread);
    }
}
