/*
 * Tests Shiny Leaves. Sneak-interacting with an empty hand in grass rolls for a leaf once per
 * spot, walking in grass rolls every configured number of blocks, and leaves held in hand are
 * placed on a partner toward a Leaf Crown. The leaf chance is set to 1, so finds depend only on
 * the rule under test. Placed leaves are recorded as bits in shinyLeafMask.
 */
package com.example.companionbonds;

import com.example.companionbonds.item.CompanionItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ShinyLeafTest extends HostTest {
    @Test
    void sneakTalkingInGrassFindsAShinyLeafOncePerSpot() {
        CompanionBonds.CONFIG.shinyLeaves.chancePerRoll = 1.0;
        player.setShiftKeyDown(true);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY); // the journal
        host.tick(10); // the manual-check cooldown counts from game time 0
        assertTrue(interact(partner(1)));
        assertEquals(1, state(1).shinyLeavesFound);
        assertTrue(chat().contains("Pikachu found Shiny Leaf") && chat().contains("in forest!"), chat());
        assertFalse(interact(partner(1))); // 10-tick cooldown
        host.tick(10);
        // Past the cooldown, the same spot reports its leaf as already found and the count stays
        // at 1.
        assertFalse(interact(partner(1)));
        assertTrue(actionBar().contains("already found this Shiny Leaf"), actionBar());
        assertEquals(1, state(1).shinyLeavesFound);
    }

    @Test
    void noLeafOutsideGrassWithoutBondOrWhenDisabled() {
        CompanionBonds.CONFIG.shinyLeaves.chancePerRoll = 1.0;
        player.setShiftKeyDown(true);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY); // the journal
        host.tick(10);
        // Stone under slot 1 takes away the grass. A 90% friendship minimum then refuses slot 2,
        // and disabling the feature refuses slot 3.
        host.server.overworld().setBlockAndUpdate(new BlockPos(1, 63, 2), Blocks.STONE.defaultBlockState());
        assertFalse(interact(partner(1)));
        assertTrue(actionBar().contains("easier to find in grass"), actionBar());
        CompanionBonds.CONFIG.shinyLeaves.minimumFriendshipPercent = 90;
        assertFalse(interact(partner(2)));
        assertTrue(actionBar().contains("needs a closer bond"), actionBar());
        CompanionBonds.CONFIG.shinyLeaves.minimumFriendshipPercent = 0;
        CompanionBonds.CONFIG.shinyLeaves.enableShinyLeaves = false;
        assertFalse(interact(partner(3)));
        assertEquals(0, state(1).shinyLeavesFound + state(2).shinyLeavesFound + state(3).shinyLeavesFound);
    }

    @Test
    void fiveShinyLeavesMakeALeafCrownAndCertificate() {
        ItemStack leaves = new ItemStack(CompanionItems.SHINY_LEAF.get(), 6);
        player.setItemInHand(InteractionHand.MAIN_HAND, leaves);
        for (int i = 1; i <= 5; i++) {
            // Each placement uses one leaf. The fifth fills mask 0b11111 and grants the crown,
            // certificate, star and Leaf Crown item.
            assertTrue(interact(partner(1)));
            assertEquals(6 - i, leaves.getCount());
        }
        assertTrue(chat().contains("You placed Shiny Leaf") && chat().contains("became a Leaf Crown for Pikachu"), chat());
        assertEquals(0b11111, state(1).shinyLeafMask);
        assertTrue(state(1).shinyCrownEarned && state(1).shinyLeafCertificateAwarded && state(1).shinyLeafTrainerCardStar);
        assertEquals(1, player.getInventory().countItem(CompanionItems.LEAF_CROWN.get()));
        // A sixth interaction is still handled but uses no leaf, leaving 1.
        assertTrue(interact(partner(1)));
        assertEquals(1, leaves.getCount());
    }

    @Test
    void crownNeedsOnlyTheConfiguredLeavesAndMayGiveNoItem() {
        // Two placed leaves are enough, and with giveCrownItem off the crown is earned without an
        // item.
        CompanionBonds.CONFIG.shinyLeaves.leavesForCrown = 2;
        CompanionBonds.CONFIG.shinyLeaves.giveCrownItem = false;
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CompanionItems.SHINY_LEAF.get(), 2));
        interact(partner(2));
        assertFalse(state(2).shinyCrownEarned);
        interact(partner(2));
        assertTrue(state(2).shinyCrownEarned);
        assertEquals(0, player.getInventory().countItem(CompanionItems.LEAF_CROWN.get()));
    }

    @Test
    void walkingTogetherInGrassRollsForLeaves() {
        CompanionBonds.CONFIG.shinyLeaves.chancePerRoll = 1.0;
        // One roll every 32 blocks; follow assist is off for the walk.
        CompanionBonds.CONFIG.shinyLeaves.blocksPerLeafRoll = 32;
        CompanionBonds.CONFIG.friendship.enableFollowAssist = false;
        host.tick(20);
        for (int i = 1; i <= 4; i++) {
            assertEquals(0, state(1).shinyLeavesFound);
            // Alternates z between -7.5 and 0.5, 8 blocks per move, so only the fourth move
            // reaches 32 blocks and finds the leaf.
            player.setPos(0.5, 64.0, i % 2 == 1 ? -7.5 : 0.5);
            host.tick(20);
        }
        assertEquals(1, state(1).shinyLeavesFound);
    }
}
