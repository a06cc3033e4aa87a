/*
 * Drives the mod's periodic server work from one tick callback: some work runs every tick, and the
 * rest runs once every 20 ticks. Each second it walks every online player's six party slots, then
 * runs companion logic for that player's nearest active party Pokémon. When no such Pokémon is
 * near, it falls back to an owned Pokémon out in a pasture. All progress lives in the bond-state
 * objects held by CompanionBonds.DATA and is changed in place, so the per-second cadence is what
 * turns sampled distances into blocks per second. Bond data is saved every 6000 ticks.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.contest.ContestParticles;
import com.example.companionbonds.contest.ContestRibbonBridge;
import com.example.companionbonds.contest.ContestStatManager;
import com.example.companionbonds.data.PlayerBondState;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.util.PokemonUtil;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class CompanionTicker {
    /**
     * Counts only ticks where DATA was non-null, since it is incremented after that check. The
     * 20-tick and 6000-tick cadences both read it.
     */
    private static int tickCounter;

    private CompanionTicker() {}

    public static void tickServer(MinecraftServer server) {
        // Persistent action-bar messages are refreshed before the DATA check, so they keep running
        // even when bond data is not loaded.
        PokemonUtil.tickPersistentActionBarMessages(server);
        if (CompanionBonds.DATA == null) return;
        PettingSystem.tickAll(server.getPlayerList().getPlayers());
        tickCounter++;
        tickVisiblePartnerParticles(server);
        // The counter is incremented before this test, so the first per-second pass happens on the
        // 20th counted tick.
        if (tickCounter % 20 != 0) return;

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            for (int slot = 1; slot <= 6; slot++) {
                PokemonUtil.partyPokemon(player, slot).ifPresent(pokemon -> {
                    // Ribbon repair and battle-state tracking run for every party Pokémon, while
                    // ribbon sync and bracelet particles below need a spawned entity.
                    ContestRibbonBridge.repairUnsafeNativeMarks(pokemon);
                    FriendshipBraceletLogic.tickBattleState(pokemon);
                    PokemonEntity entity = pokemon.getEntity();
                    if (entity != null) {
                        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
                    ContestRibbonBridge.syncProgressRibbons(pokemon, state);
                    // Pokémon in battle get idle bracelet particles from here, whatever their
                    // distance from the player.
                    if (FriendshipBraceletLogic.isInBattle(pokemon)) tickBraceletIdle(entity);
                    }
                });
            }
            PartnerUtilitySystem.tick(player);
            tickPlayerCompanion(player);
        }
        RandolphSystem.tick(server);
        // This line is only reached on multiples of 20, and 6000 is one, so a save happens every
        // 300th per-second pass.
        if (tickCounter % 6000 == 0) CompanionBonds.DATA.save(server);
    }

    /**
     * Runs every tick, unlike the per-second work, and returns at once when both features that use
     * these particles are turned off.
     */
    private static void tickVisiblePartnerParticles(MinecraftServer server) {
        if (!CompanionBonds.CONFIG.contest.enableMaxStatParticles && !CompanionBonds.CONFIG.gifts.enableGiftFinding) return;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            for (int slot = 1; slot <= 6; slot++) {
                PokemonUtil.partyPokemon(player, slot).ifPresent(pokemon -> {
                    PokemonEntity entity = pokemon.getEntity();
                    if (entity == null || entity.isRemoved()) return;
                    PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
                    ContestParticles.tickMaxStatParticles(entity, state);
                    GiftSystem.tickPendingGiftEffect(entity, state);
                });
            }
        }
    }

    private static void tickPlayerCompanion(ServerPlayer player) {
        double range = CompanionBonds.CONFIG.friendship.maxCompanionDistance;
        Optional<PokemonEntity> maybe = PokemonUtil.nearestActivePartyPokemon(player, range);
        PlayerBondState playerState = CompanionBonds.DATA.player(player.getUUID());
        // Movement is sampled before the no-partner return so the stored position stays current.
        // Otherwise the next sample would count all the distance walked while alone.
        double moved = samplePlayerMovement(player, playerState);
        if (maybe.isEmpty()) {
            tickNearbyPastureMessage(player, range);
            return;
        }
        PokemonEntity mon = maybe.get();
        Pokemon pokemon = mon.getPokemon();
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        state.ownerUuid = player.getUUID();
        state.lastKnownName = PokemonUtil.displayName(pokemon);
        // The day index is day time divided by 24000, so a day time of 50000 gives day 2.
        state.resetDailyIfNeeded(player.level().getDayTime() / 24000L);
        // A fainted partner still has its owner and name recorded above, but gains nothing
        // further.
        if (pokemon.isFainted()) return;
        // The threshold is a quarter of max HP, at least 1 (max 45 gives 11, max 3 gives 1). It
        // adds 20 because this runs once per 20 ticks, which keeps the counter in ticks.
        if (pokemon.getCurrentHealth() <= Math.max(1, pokemon.getMaxHealth() / 4)) state.lowHpSeenTicks += 20;
        if (moved > 0.0 && CompanionBonds.CONFIG.friendship.enableWalkingFriendship) awardWalking(player, mon, state, moved);
        if (CompanionBonds.CONFIG.gifts.enableGiftFinding && moved > 0.0) {
            state.giftDistanceAccumulator += moved;
            GiftSystem.tickGiftRoll(player, mon, state, player.level().getGameTime());
        }
        if (moved > 0.0) {
            ShinyLeafSystem.tickWalking(player, mon, state, moved);
            assistFollowing(player, mon);
        }
        // These memory and message checks run whether or not the player moved this second.
        tickJourneyMemory(player, mon, state);
        tickCloseCall(player, mon, state);
        tickReturnHome(player, mon, state);
        tickBraceletIdle(mon);
        tickAmbientWalkingMessage(player, mon, state);
    }

    private static void tickNearbyPastureMessage(ServerPlayer player, double range) {
        if (player == null || CompanionBonds.DATA == null || CompanionBonds.CONFIG == null) return;
        // Searches at most 16 blocks, even when the configured companion range is larger.
        Optional<PokemonEntity> maybe = PokemonUtil.nearestOwnedPokemon(player, Math.min(range, 16.0));
        if (maybe.isEmpty()) return;
        PokemonEntity mon = maybe.get();
        Pokemon pokemon = mon.getPokemon();
        if (pokemon == null) return;
        // Party Pokémon only count here when they are out in a pasture.
        if (PokemonUtil.isPartyPokemon(player, pokemon) && !PokemonUtil.isPasturePokemonEntity(mon)) return;
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        state.ownerUuid = player.getUUID();
        state.lastKnownName = PokemonUtil.displayName(pokemon);
        tickAmbientPastureMessage(player, mon, state);
    }

    private static void tickAmbientPastureMessage(ServerPlayer player, PokemonEntity mon, PokemonBondState state) {
        if (state == null || mon == null || player == null || CompanionBonds.CONFIG == null) return;
        long now = player.level().getGameTime();
        // The floor is 600 ticks here versus 300 for walking messages. Both use
        // lastAmbientMessageTick, so either message restarts the other's wait.
        int every = Math.max(600, CompanionBonds.CONFIG.memories.ambientMessageEveryTicks);
        if (now - state.lastAmbientMessageTick < every) return;
        state.lastAmbientMessageTick = now;
        // The timestamp is stored before the chance roll, so a failed roll still uses up the whole
        // interval.
        if (player.getRandom().nextDouble() > CompanionBonds.CONFIG.memories.ambientMessageChance) return;
        Pokemon pokemon = mon.getPokemon();
        if (!CompanionMessages.shouldShow(pokemon)) return;
        int tier = CompanionBonds.CONFIG.tierForFriendship(pokemon.getFriendship());
        PokemonUtil.send(player, true, Component.literal(CompanionMessages.pastureText(PokemonUtil.displayName(pokemon), tier)).withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }

    /**
     * Uses three distance zones: inside the desired distance nothing happens, past the teleport
     * distance the Pokémon is teleported, and in between it is walked or nudged. With desired 3
     * and a configured teleport distance of 4, the teleport distance becomes max(5, 4) = 5, so 4
     * blocks away navigates and 6 blocks teleports.
     */
    private static void assistFollowing(ServerPlayer player, PokemonEntity mon) {
        if (player == null || mon == null || CompanionBonds.CONFIG == null || !CompanionBonds.CONFIG.friendship.enableFollowAssist) return;
        if (mon.isRemoved() || mon.getPokemon().isFainted()) return;
        double desired = CompanionBonds.CONFIG.friendship.preferredFollowDistance;
        if (CompanionBonds.CONFIG.friendship.scaleFollowDistanceForLargePokemon) {
            try {
                // Bodies at least 2.25 blocks wide use the larger follow distance. Any failure
                // reading the width leaves the normal distance in place.
                if (mon.getBbWidth() >= 2.25F) desired = Math.max(desired, CompanionBonds.CONFIG.friendship.largePokemonFollowDistance);
            } catch (Throwable ignored) {
            }
        }
        desired = Math.max(1.5, desired);
        double distanceSqr = player.distanceToSqr(mon);
        // Squared distances are compared, so no square root is taken.
        if (distanceSqr <= desired * desired) return;
        double teleportDistance = Math.max(desired + 2.0, CompanionBonds.CONFIG.friendship.followAssistTeleportDistance);
        if (distanceSqr >= teleportDistance * teleportDistance) {
            softTeleportBehindPlayer(player, mon, desired);
            return;
        }
        double speed = Math.max(0.05, CompanionBonds.CONFIG.friendship.followAssistSpeedMultiplier);
        if (tryNavigationMoveTo(mon, player, speed)) return;
        Vec3 delta = player.position().subtract(mon.position());
        Vec3 horizontal = new Vec3(delta.x, 0.0, delta.z);
        double len = horizontal.length();
        if (len <= 0.001) return;
        // The push size is min(0.18, 0.045 × speed), so speed 2 gives 0.09 and speed 5 hits the
        // 0.18 cap. It is added to the current velocity only on the horizontal axes.
        Vec3 push = horizontal.normalize().scale(Math.min(0.18, 0.045 * speed));
        mon.setDeltaMovement(mon.getDeltaMovement().add(push.x, 0.0, push.z));
    }

    /**
     * Looks up getNavigation and moveTo(Entity, double) by reflection. A non-Boolean result counts
     * as success. Any exception returns false, which sends the caller to the direct nudge.
     */
    private static boolean tryNavigationMoveTo(PokemonEntity mon, Entity target, double speed) {
        try {
            Object navigation = mon.getClass().getMethod("getNavigation").invoke(mon);
            if (navigation == null) return false;
            Object result = navigation.getClass().getMethod("moveTo", Entity.class, double.class).invoke(navigation, target, speed);
            return !(result instanceof Boolean b) || b;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static void softTeleportBehindPlayer(ServerPlayer player, PokemonEntity mon, double desired) {
        Vec3 look = player.getLookAngle();
        Vec3 horizontal = new Vec3(look.x, 0.0, look.z);
        // When the player looks nearly straight up or down, the horizontal look is almost zero, so
        // +Z is used. The Pokémon then lands desired blocks toward -Z.
        if (horizontal.lengthSqr() < 0.001) horizontal = new Vec3(0.0, 0.0, 1.0);
        horizontal = horizontal.normalize();
        Vec3 target = player.position().subtract(horizontal.scale(desired));
        // The target takes the player's Y rather than the ground height at the target spot.
        mon.teleportTo(target.x, player.getY(), target.z);
    }

    private static double samplePlayerMovement(ServerPlayer player, PlayerBondState state) {
        Vec3 pos = player.position();
        // The first sample only records the position and reports no movement.
        if (!state.hasLastPos) {
            state.lastX = pos.x; state.lastY = pos.y; state.lastZ = pos.z; state.hasLastPos = true; return 0.0;
        }
        double dx = pos.x - state.lastX; double dy = pos.y - state.lastY; double dz = pos.z - state.lastZ;
        // The stored position is updated before the filters below, so a rejected jump is never
        // counted on the next sample either.
        state.lastX = pos.x; state.lastY = pos.y; state.lastZ = pos.z;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (dist < CompanionBonds.CONFIG.friendship.minCountedPlayerBlocksPerSecond) return 0.0;
        // Speeds outside the configured range count as zero; for example, a jump longer than the
        // maximum counts for nothing.
        if (dist > CompanionBonds.CONFIG.friendship.maxCountedPlayerBlocksPerSecond) return 0.0;
        if (player.isSpectator() || player.isPassenger()) return 0.0;
        return dist;
    }

    private static void awardWalking(ServerPlayer player, PokemonEntity mon, PokemonBondState state, double moved) {
        Pokemon pokemon = mon.getPokemon();
        state.walkingAccumulator += moved;
        state.lifetimeDistance += moved;
        state.distanceSinceHomeMemory += moved;

        // Contest Stats only track real distance traveled while your active partner is out.
        ContestStatManager.addWalkingProgress(pokemon, state, moved);

        if (state.walkingGainToday >= CompanionBonds.CONFIG.friendship.maxWalkingGainPerMinecraftDay) return;
        // Turns the accumulated distance into gains. With 100 blocks per gain and 250 accumulated,
        // it loops twice and leaves 50, unless the daily cap is reached first.
        while (state.walkingAccumulator >= CompanionBonds.CONFIG.friendship.walkingBlocksPerGain && state.walkingGainToday < CompanionBonds.CONFIG.friendship.maxWalkingGainPerMinecraftDay) {
            state.walkingAccumulator -= CompanionBonds.CONFIG.friendship.walkingBlocksPerGain;
            int before = pokemon.getFriendship();
            // The chunk of distance is removed before the increment, so a refused increment still
            // uses up those blocks.
            if (!pokemon.incrementFriendship(FriendshipBraceletLogic.boostFriendshipGain(pokemon, CompanionBonds.CONFIG.friendship.walkingGain), true)) break;
            // Only the friendship actually gained counts toward the daily cap, clamped at zero.
            int gained = Math.max(0, pokemon.getFriendship() - before);
            state.walkingGainToday += gained;
            CompanionEvents.checkFriendshipThresholds(player, mon, state, before, pokemon.getFriendship());
        }
    }

    private static void tickJourneyMemory(ServerPlayer player, PokemonEntity mon, PokemonBondState state) {
        // journeyAwarded latches, so the advancement and memory fire once per Pokémon.
        if (!state.journeyAwarded && state.lifetimeDistance >= CompanionBonds.CONFIG.memories.longJourneyBlocks) {
            state.journeyAwarded = true;
            AdvancementHelper.grant(player, "journey_together");
            MemorySystem.tryMemory(player, mon, "long_journey", Component.literal(PokemonUtil.displayName(mon.getPokemon()) + " seems proud of the journey you shared."));
        }
    }

    private static void tickCloseCall(ServerPlayer player, PokemonEntity mon, PokemonBondState state) {
        long now = player.level().getGameTime();
        // The threshold is the larger of 2 or a quarter of max health, so max 20 gives 5 and max 6
        // gives 2. The cooldown stops repeats while health stays low.
        if (player.getHealth() <= Math.max(2.0F, player.getMaxHealth() * 0.25F) && now - state.lastCloseCallTick >= CompanionBonds.CONFIG.memories.closeCallCooldownTicks) {
            state.lastCloseCallTick = now;
            MemorySystem.tryMemory(player, mon, "close_call", Component.literal(PokemonUtil.displayName(mon.getPokemon()) + " looks worried, but happy you are okay."));
        }
    }

    private static void tickReturnHome(ServerPlayer player, PokemonEntity mon, PokemonBondState state) {
        // The distance keeps growing until the player is near their respawn point, so the memory
        // waits for the next visit home.
        if (state.distanceSinceHomeMemory < CompanionBonds.CONFIG.memories.returnHomeDistanceBlocks) return;
        BlockPos spawn = player.getRespawnPosition();
        if (spawn == null) return;
        // A squared distance of 36 means within 6 blocks of the respawn position.
        if (player.blockPosition().distSqr(spawn) <= 36.0) {
            state.distanceSinceHomeMemory = 0.0;
            MemorySystem.tryMemory(player, mon, "return_home", Component.literal(PokemonUtil.displayName(mon.getPokemon()) + " seems comforted to be somewhere familiar."));
        }
    }

    private static void tickAmbientWalkingMessage(ServerPlayer player, PokemonEntity mon, PokemonBondState state) {
        if (state == null || mon == null || player == null) return;
        long now = player.level().getGameTime();
        // This floor is half the pasture floor, so walking messages can come twice as often.
        int every = Math.max(300, CompanionBonds.CONFIG.memories.ambientMessageEveryTicks);
        if (now - state.lastAmbientMessageTick < every) return;
        state.lastAmbientMessageTick = now;
        if (player.getRandom().nextDouble() > CompanionBonds.CONFIG.memories.ambientMessageChance) return;
        Pokemon pokemon = mon.getPokemon();
        if (!CompanionMessages.shouldShow(pokemon)) return;
        int tier = CompanionBonds.CONFIG.tierForFriendship(pokemon.getFriendship());
        PokemonUtil.send(player, true, Component.literal(CompanionMessages.walkingText(PokemonUtil.displayName(pokemon), tier)).withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }

    private static void tickBraceletIdle(PokemonEntity mon) {
        if (!CompanionBonds.CONFIG.bracelet.enableFriendshipBracelet || !CompanionBonds.CONFIG.bracelet.particles) return;
        // The interval is at least 40 ticks.
        int every = Math.max(40, CompanionBonds.CONFIG.bracelet.idleHeartEveryTicks);
        // Particles fire only in the first 20 ticks of each interval. A 20-tick window lets a
        // once-per-second caller land in it about once per interval; with 100, that is entity
        // ticks 0 to 19 of each hundred.
        if (mon.tickCount % every >= 20) return;
        if (FriendshipBraceletLogic.hasBracelet(mon.getPokemon())) {
            ContestParticles.tickBraceletParticle(mon);
        }
    }
}
