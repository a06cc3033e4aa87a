/*
 * Moves player west through walk(), one step per 20 ticks, optionally keeping partner 1 alongside.
 * The tests check walking friendship and its daily cap, which moves count, the journey,
 * return-home, close-call and ambient messages, and follow assist.
 */
package com.example.companionbonds;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class WalkingTest extends HostTest {
    /**
     * Player x, kept between walk calls so that each call continues from where the last one
     * stopped.
     */
    double x = 0.5;

    /** Each second Steve steps west (Pikachu beside him when carried); the first step only sets the start. */
    void walk(int seconds, double step, boolean carry) {
        for (int i = 0; i < seconds; i++) {
            x -= step;
            player.setPos(x, 64, 0.5);
            if (carry) partner(1).setPos(x - 1, 64, 0.5);
            host.tick(20);
        }
    }

    @Test
    void walkingWithPartnerGivesFriendshipToughAndJourneyMemory() {
        CompanionBonds.CONFIG.friendship.walkingBlocksPerGain = 16;
        CompanionBonds.CONFIG.memories.longJourneyBlocks = 80;
        int before = pokemon(1).getFriendship();
        // Ten counted 8-block steps give 80 blocks: five gains at 16 blocks each, which also
        // exactly meets the 80-block journey threshold.
        walk(11, 8, true);
        assertEquals(80, state(1).lifetimeDistance, 1e-9);
        assertEquals(before + 5, pokemon(1).getFriendship());
        assertEquals(1, state(1).contestTough);
        assertTrue(player.getAdvancements().isDone(CompanionBonds.id("journey_together")));
        assertTrue(chat().contains("Pikachu seems proud of the journey you shared."));
        assertTrue(state(1).memories.contains("Pikachu seems proud of the journey you shared."));
    }

    @Test
    void onlyCountedMovesGiveFriendshipUpToTheDailyCap() {
        CompanionBonds.CONFIG.friendship.walkingBlocksPerGain = 1;
        CompanionBonds.CONFIG.friendship.enableWalkingFriendship = false;
        // None of these three walks count, since lifetimeDistance stays 0: first walking
        // friendship is off, then the steps are 10 blocks, then 0.04 blocks per second.
        walk(2, 8, true);
        CompanionBonds.CONFIG.friendship.enableWalkingFriendship = true;
        walk(2, 10, true);
        walk(2, 0.04, true);
        assertEquals(0, state(1).lifetimeDistance);
        int before = pokemon(1).getFriendship();
        // At one gain per block, even eleven 8-block steps would give 88, so the rise of only 10
        // is the daily cap.
        walk(12, 8, true);
        assertEquals(before + 10, pokemon(1).getFriendship());
    }

    @Test
    void returnHomeCloseCallAndAmbientLines() {
        var memories = CompanionBonds.CONFIG.memories;
        memories.returnHomeDistanceBlocks = 40;
        memories.globalCooldownTicks = memories.perPokemonCooldownTicks = 0;
        memories.ambientMessageChance = 1;
        host.server.overworld().setGameTime(100000);
        player.setRespawnPosition(Level.OVERWORLD, new BlockPos(0, 64, 0), 0, false, false);
        player.clearMessages();
        // Six 8-block steps take player from 0.5 to -47.5, more than 40 blocks from the respawn
        // point at the origin. Walking back by -8 then returns to 0.5.
        walk(6, 8, true);
        assertTrue(actionBar().contains("Pikachu"));
        assertFalse(chat().contains("familiar"));
        walk(6, -8, true);
        assertTrue(chat().contains("Pikachu seems comforted to be somewhere familiar."));
        player.setHealth(4);
        host.tick(20);
        assertTrue(chat().contains("Pikachu looks worried, but happy you are okay."));
    }

    @Test
    void followAssistPullsALaggingPartnerOrTeleportsItBehind() {
        CompanionBonds.CONFIG.friendship.enableFollowAssist = false;
        // Player ends at -7, while partner, which walk() does not move here, stays at 1.5.
        walk(3, 2.5, false);
        assertEquals(1.5, partner(1).getX());
        CompanionBonds.CONFIG.friendship.enableFollowAssist = true;
        walk(2, 0.5, false);
        assertTrue(partner(1).getX() < 1.5);
        CompanionBonds.CONFIG.friendship.followAssistTeleportDistance = 6;
        // The gap, now over 10 blocks, exceeds the 6-block teleport distance, so the partner is
        // placed exactly 3.5 blocks from player.
        walk(1, 0.5, false);
        assertEquals(3.5 * 3.5, partner(1).distanceToSqr(player), 1e-6);
    }
}
