/*
 * Tests contest-stat growth in a fresh world from HostTest. use() posts the same right-click event
 * a player would send, and add() calls ContestStatManager.tryAdd directly with the STRATEGY
 * reason. Each test reads results back from the bond state, the action bar, titles and Cobblemon
 * marks. Tests change CompanionBonds.CONFIG mid-test, and HostTest replaces that config before
 * every test.
 */
package com.example.companionbonds;

import com.cobblemon.mod.common.api.mark.Marks;
import com.example.companionbonds.contest.*;
import com.example.companionbonds.item.CompanionItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ContestGrowthTest extends HostTest {
    /**
     * Posts a main-hand RightClickBlock event for the given position, so the mod's listener runs
     * as if the player clicked that block.
     */
    void use(BlockPos pos) {
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos));
    }

    /**
     * Skips every event and always uses the STRATEGY reason, so only the mod's enable, lock and
     * cap rules decide the gain.
     */
    void add(int slot, ContestStat stat, int amount) {
        ContestStatManager.tryAdd(pokemon(slot), stat, amount, ContestGainReason.STRATEGY);
    }

    @Test
    void craftingBesideAPartnerTrainsSmartUpToTitleRibbonMarkAndAura() {
        // The table sits beside the partners; the block under it is not a crafting table and
        // serves as the second click.
        BlockPos table = new BlockPos(0, 64, -2);
        player.level().setBlockAndUpdate(table, Blocks.CRAFTING_TABLE.defaultBlockState());
        use(table);
        use(table.below());
        // After both clicks, slot 1 has gained 4 Smart and slot 2 none.
        assertEquals(4, state(1).contestSmart);
        assertEquals(0, state(2).contestSmart);
        // From 253 the next table click reaches the default cap of 255 and stops there. Reaching
        // the cap fires the Master Mark message, title, ribbon, aura and Cobblemon mark checked
        // below.
        state(1).contestSmart = 253;
        use(table);
        assertEquals(255, state(1).contestSmart);
        assertTrue(actionBar().contains("Pikachu maxed Smart! Earned the Smart Master Mark."));
        assertEquals("the Smart Star", ContestStatManager.titleForState(state(1)).title());
        assertEquals(List.of("perfect_partners:smart"), state(1).contestEarnedRibbons);
        assertEquals(ContestEffect.SMART, ContestEffect.selected(state(1)));
        assertTrue(pokemon(1).getMarks().contains(Marks.INSTANCE.getByIdentifier(ResourceLocation.parse(ContestRibbonBridge.nativeMarkId(ContestStat.SMART)))));
    }

    @Test
    void growthIsSwitchedOffLockedToTheBraceletAndBoostedByIt() {
        // Two calls totalling 130 units of walking progress leave slot 3 with Tough 2.
        ContestStatManager.addWalkingProgress(pokemon(3), state(3), 100);
        ContestStatManager.addWalkingProgress(pokemon(3), state(3), 30);
        assertEquals(2, state(3).contestTough);
        // The first add is dropped because stats are off. The second is dropped because the
        // bracelet lock is on and no bracelet is held, so Cool is still 0 after both.
        CompanionBonds.CONFIG.contest.enableContestStats = false;
        add(1, ContestStat.COOL, 4);
        CompanionBonds.CONFIG.contest.enableContestStats = true;
        CompanionBonds.CONFIG.contest.braceletLocksContestGrowth = true;
        add(1, ContestStat.COOL, 4);
        assertEquals(0, state(1).contestCool);
        // Holding the Friendship Bracelet both lifts the lock and boosts the gain: the same
        // request of 4 adds 6.
        pokemon(1).swapHeldItem(new ItemStack(CompanionItems.FRIENDSHIP_BRACELET.get()), false);
        add(1, ContestStat.COOL, 4);
        assertEquals(6, state(1).contestCool);
        // With the bracelet feature off and the lock still on, the held bracelet no longer counts,
        // and Cool stays at 6.
        CompanionBonds.CONFIG.bracelet.enableFriendshipBracelet = false;
        add(1, ContestStat.COOL, 4);
        assertEquals(6, state(1).contestCool);
    }

    @Test
    void maxingAllFiveAtTheConfiguredCapMakesAContestMaster() {
        // Each add of 60 is clamped to the lowered cap of 50. Capping all five stats makes slot 1
        // the Contest Master, with its ribbon flag, title and MASTER aura.
        CompanionBonds.CONFIG.contest.maxContestStat = 50;
        for (ContestStat stat : ContestStat.values()) add(1, stat, 60);
        assertEquals(50, state(1).contestTough);
        assertTrue(actionBar().contains("Pikachu maxed every Contest stat and became the Contest Master!"));
        assertTrue(state(1).companionMasterRibbon);
        assertEquals("the Contest Master", ContestStatManager.titleForState(state(1)).title());
        assertEquals(ContestEffect.MASTER, ContestEffect.selected(state(1)));
        // A permanent title replaces the earned one in the title line, which reads owner's name,
        // nickname, then title.
        state(1).contestPermanentTitle = "the Great One";
        assertEquals("Steve's Pikachu the Great One", ContestStatManager.titleLine(pokemon(1), state(1), "Steve"));

        // With milestone messages off, Cute is still clamped to 50, but nothing reaches the action
        // bar cleared just before.
        CompanionBonds.CONFIG.contest.showContestMilestoneMessages = false;
        player.clearMessages();
        add(2, ContestStat.CUTE, 60);
        assertEquals(50, state(2).contestCute);
        assertEquals("", actionBar());
    }
}
