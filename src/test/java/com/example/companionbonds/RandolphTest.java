/*
 * Tests the visiting contest judge, found as the first WanderingTrader in the overworld, or null
 * when there is none.
 */
package com.example.companionbonds;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.WanderingTrader;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class RandolphTest extends HostTest {
    Entity randolph() {
        return host.server.overworld().getAllEntities().stream().filter(e -> e instanceof WanderingTrader).findFirst().orElse(null);
    }

    @Test
    void randolphVisitsWhenEnabledAndLeavesAfterHisTime() {
        var config = CompanionBonds.CONFIG.randolph;
        // A certain spawn check every 600 ticks. Visits are off by default, so the first check
        // spawns nothing. Once enabled, the judge appears 18 to 36 blocks away horizontally and is
        // removed 1200 ticks later.
        config.spawnCheckTicks = 600;
        config.spawnChancePerCheck = 1.0;
        config.despawnTicks = 1200;
        host.tick(600);
        assertNull(randolph());
        config.enableRandolph = true;
        host.tick(600);
        Entity randolph = randolph();
        assertEquals("Randolph", randolph.getName().getString());
        assertTrue(chat().contains("Randolph, the wandering contest judge, is visiting nearby."), chat());
        double distance = Math.hypot(randolph.getX() - player.getX(), randolph.getZ() - player.getZ());
        assertTrue(distance >= 18 && distance <= 36, "" + distance);
        host.tick(1200);
        assertTrue(randolph.isRemoved());
    }

    @Test
    void randolphJudgesTheNearestPartner() {
        state(3).contestCool = 255;
        // Moves the player near slot 3. The admin command spawns the judge, who then judges the
        // nearest partner, Squirtle, with 1 of 5 conditions maxed.
        player.setPos(4.5, 64.0, 2.5);
        assertEquals(1, run("/contest admin randolph"));
        assertTrue(interact(randolph()));
        assertTrue(chat().contains("Randolph: Ah, let me take a good look at Squirtle...") && chat().contains("Maxed conditions: 1/5"), chat());
        player.clearMessages();
        // With the judge moved to (20, 64, 20), the interaction is still handled but nothing is
        // written to chat.
        host.tick(10);
        randolph().setPos(20, 64, 20);
        assertTrue(interact(randolph()));
        assertEquals("", chat());
    }
}
