/*
 * Keeps at most one petting session per player in a static map keyed by player UUID, created or
 * refreshed by start and advanced by tick, which tickAll runs for each player it is given. Each
 * tick counts down the expiry and ends the session when the target entity is gone, not owned by
 * the player, fainted or out of range; otherwise it spawns hearts and periodically calls
 * awardPettingFriendship, which updates the stored bond record. stop(UUID) ends a session
 * silently, while stop(ServerPlayer) also broadcasts the end of the animation.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.contest.ContestGainReason;
import com.example.companionbonds.contest.ContestStat;
import com.example.companionbonds.contest.ContestStatManager;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.network.CompanionNetworking;
import com.example.companionbonds.util.Particles;
import com.example.companionbonds.util.PokemonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/** Tracks per-player petting sessions and awards periodic small friendship gains while they last. */
public final class PettingSystem {
    /**
     * Keyed by player UUID, so petting a second Pokémon replaces the first session.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    private PettingSystem() {}

    /**
     * Petting the same entity again only resets expireIn and keeps the tick counter, so heart and
     * gain intervals carry on; a different entity gets a fresh Session with ticks at 0.
     */
    public static void start(ServerPlayer player, PokemonEntity mon) {
        SESSIONS.compute(player.getUUID(), (id, old) -> {
            if (old != null && old.entityId == mon.getId()) {
                old.expireIn = CompanionBonds.CONFIG.friendship.petSessionExpiryTicks;
                return old;
            }
            return new Session(mon.getId(), mon.getPokemon().getUuid(), mon.level().dimension().location().toString(), CompanionBonds.CONFIG.friendship.petSessionExpiryTicks);
        });
        CompanionNetworking.broadcastPettingAnimation(player, mon, true);
    }

    /**
     * Removes the session without broadcasting the end of the animation, unlike the ServerPlayer
     * overload.
     */
    public static void stop(UUID playerUuid) { SESSIONS.remove(playerUuid); }

    public static void stop(ServerPlayer player) {
        if (player == null) return;
        Session session = SESSIONS.remove(player.getUUID());
        // Sends -1 as the entity id when the player had no session.
        CompanionNetworking.broadcastPettingAnimation(player, session == null ? -1 : session.entityId, false);
    }

    public static int sessionCount() { return SESSIONS.size(); }

    public static void tick(ServerPlayer player) {
        Session s = SESSIONS.get(player.getUUID());
        if (s == null) return;
        // expireIn only goes back up when start is called again, so a session lasts
        // petSessionExpiryTicks after the last start; with 100 it ends on the 100th tick.
        s.expireIn--;
        if (s.expireIn <= 0) { stop(player); return; }
        // Ends the session when no PokemonEntity with that id is found in the player's current
        // level, for example after it despawns.
        if (!(player.level().getEntity(s.entityId) instanceof PokemonEntity mon)) { stop(player); return; }
        if (!PokemonUtil.isOwnedBy(mon, player) || mon.getPokemon().isFainted()) { stop(player); return; }
        double range = CompanionBonds.CONFIG.friendship.pettingRange;
        // Compares squared distances; with a range of 4 the limit is 16.
        if (player.distanceToSqr(mon) > range * range) { stop(player); return; }

        s.ticks++;
        // Every 18 ticks: three hearts when the friendship tier is 3 or higher, otherwise one,
        // plus a 12% chance of a quiet chime.
        if (s.ticks % 18 == 0) {
            Particles.hearts(mon, CompanionBonds.CONFIG.tierForFriendship(mon.getPokemon().getFriendship()) >= 3 ? 3 : 1);
            if (player.getRandom().nextFloat() < 0.12f) {
                mon.level().playSound(null, mon.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.NEUTRAL, 0.25f, 1.8f);
            }
        }

        // pettingGainIntervalTicks must be nonzero, or this modulo throws.
        if (s.ticks % CompanionBonds.CONFIG.friendship.pettingGainIntervalTicks == 0) {
            awardPettingFriendship(player, mon);
        }
    }

    private static void awardPettingFriendship(ServerPlayer player, PokemonEntity mon) {
        if (CompanionBonds.DATA == null) return;
        Pokemon pokemon = mon.getPokemon();
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        state.ownerUuid = player.getUUID();
        state.lastKnownName = PokemonUtil.displayName(pokemon);
        // Day index is dayTime / 24000, one Minecraft day, so 50,000 gives day 2; it is passed so
        // the record can reset its daily counters when the day changes.
        state.resetDailyIfNeeded(player.level().getDayTime() / 24000L);

        // Headpats and the CUTE contest attempt are recorded before the daily cap check, so they
        // keep adding up after friendship gain is capped.
        state.headpatsGiven++;
        ContestStatManager.tryAdd(pokemon, ContestStat.CUTE, CompanionBonds.CONFIG.contest.cuteHeadpatGain, ContestGainReason.HEADPAT);

        // The cap is checked before the gain, so the last gain of a day can push pettingGainToday
        // past the limit.
        if (state.pettingGainToday >= CompanionBonds.CONFIG.friendship.maxPettingGainPerMinecraftDay) return;
        int before = pokemon.getFriendship();
        if (pokemon.incrementFriendship(FriendshipBraceletLogic.boostFriendshipGain(pokemon, CompanionBonds.CONFIG.friendship.pettingGain), true)) {
            int after = pokemon.getFriendship();
            int gained = after - before;
            // Adds the change actually read back from the Pokémon rather than the requested
            // amount, and Math.max keeps a negative difference from lowering the daily total.
            state.pettingGainToday += Math.max(0, gained);
            if (!state.firstPetAwarded) {
                state.firstPetAwarded = true;
                AdvancementHelper.grant(player, "first_pet");
            }
            int tier = CompanionBonds.CONFIG.tierForFriendship(pokemon.getFriendship());
            if (CompanionMessages.shouldShow(pokemon) && player.getRandom().nextFloat() < 0.10f) {
                String key = CompanionMessages.petKey(tier);
                PokemonUtil.send(player, CompanionBonds.CONFIG.visuals.showMessagesInActionBar,
                        Component.translatable(key, PokemonUtil.displayName(pokemon)).withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            }
            // Passing before and after lets threshold checks see which levels this single gain
            // crossed.
            CompanionEvents.checkFriendshipThresholds(player, mon, state, before, after);
        }
    }

    /**
     * players is iterated once for ticking and again for each session during cleanup, so it must
     * be an Iterable that can be walked more than once.
     */
    public static void tickAll(Iterable<ServerPlayer> players) {
        for (ServerPlayer player : players) tick(player);
        // Defensive cleanup for sessions belonging to disconnected players.
        var it = SESSIONS.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            UUID playerId = e.getKey();
            boolean online = false;
            for (ServerPlayer player : players) if (player.getUUID().equals(playerId)) { online = true; break; }
            if (!online) {
                // Tells the remaining players to stop the animation before the session is dropped.
                CompanionNetworking.broadcastPettingAnimation(players, playerId, e.getValue().entityId, false);
                it.remove();
            }
        }
    }

    /**
     * ticks counts live ticks since the session was created and drives the heart and gain
     * intervals, while expireIn counts down to the end of the session.
     */
    private static class Session {
        int entityId; UUID pokemonUuid; String dimension; int expireIn; int ticks;
        Session(int entityId, UUID pokemonUuid, String dimension, int expireIn) {
            this.entityId = entityId; this.pokemonUuid = pokemonUuid; this.dimension = dimension; this.expireIn = expireIn;
        }
    }
}
