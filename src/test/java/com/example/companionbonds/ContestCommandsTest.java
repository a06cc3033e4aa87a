/*
 * Tests the contest commands. Players can view records, list party and marks, read help and guide,
 * and toggle messages. Locked auras are refused. Shouts stay within their radius and cooldown.
 * Admins can set, add, max and clear stats, give marks and auras, refresh ribbons and summon
 * Randolph. Admin commands require permission level 2. join places an extra player at a chosen x
 * on the same level to test who receives a shout.
 */
package com.example.companionbonds;

import com.cobblemon.mod.common.api.mark.Marks;
import com.example.companionbonds.contest.ContestStatManager;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.WanderingTrader;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ContestCommandsTest extends HostTest {
    ServerPlayer join(String name, double x) {
        ServerPlayer other = new ServerPlayer(host.server, host.server.overworld(), new GameProfile(UUID.randomUUID(), name));
        other.setPos(x, 64, 0);
        host.server.getPlayerList().placeNewPlayer(other);
        return other;
    }

    @Test
    void playersReadAndToggleTheirPartnersContestRecords() {
        // With Cool at 120, the chat and screen outputs below all show that value.
        state(1).contestCool = 120;
        assertEquals(1, run("/perfectpartners show 1"));
        assertEquals(1, run("/perfectpartners"));
        assertTrue(screen().startsWith("ContestStatsScreen: PERFECT PARTNERS|Steve's Pikachu"), screen());
        assertEquals(1, run("/contest party"));
        assertEquals(1, run("/contest marks 1"));
        assertEquals(1, run("/contest help"));
        assertEquals(1, run("/contest guide"));
        assertTrue(chat().contains("✦ Cool 120/255\n"));
        // The party list shows each slot's maxed count out of 5 and marks an empty slot as Empty.
        assertTrue(chat().contains("3. Steve's Squirtle  ★ 0/5\n4. Empty"));
        assertTrue(chat().contains("⬢ Tough → cobblemon:ribbon_contest_super_master_toughness"));
        assertTrue(chat().contains("All base Cobblemon contest marks loaded: 47"));
        assertTrue(chat().contains("◆ Smart: use a crafting table"));
        // Running the toggle twice mutes and then unmutes the partner's messages.
        run("/contest messages 1");
        assertTrue(state(1).companionMessagesMuted);
        run("/contest messages 1");
        assertFalse(state(1).companionMessagesMuted);
    }

    @Test
    void lockedAurasAreRefused() {
        // A locked aura and an unknown aura both return 0 and leave the selection at auto; maxing
        // Beauty unlocks the beauty aura.
        assertEquals(0, run("/contest aura 1 beauty"));
        assertEquals(0, run("/contest aura 1 bond"));
        assertEquals("auto", state(1).selectedContestEffect);
        assertTrue(chat().contains("Beauty Aura is not unlocked yet for Pikachu.\nUnknown aura: bond"));
        state(1).contestBeauty = 255;
        assertEquals(1, run("/contest aura 1 beauty"));
        assertEquals("beauty", state(1).selectedContestEffect);
    }

    @Test
    void shoutReachesPlayersInItsRadiusOncePerCooldown() {
        // Alex at x 60 is inside the shout radius and Sam at x 200 is outside it.
        ServerPlayer near = join("Alex", 60), far = join("Sam", 200);
        state(1).contestCool = 120;
        CompanionBonds.CONFIG.contest.shoutToAllPlayers = false;
        CompanionBonds.CONFIG.contest.shoutCooldownTicks = 40;
        assertEquals(1, run("/contest shout 1"));
        var shout = near.chatLines().get(near.chatLines().size() - 1);
        assertEquals("✦ Steve's [Pikachu] shared their Contest stats", shout.getString());
        // The second part of the message carries a hover tooltip with the full stat lines.
        assertTrue(shout.getSiblings().get(1).getStyle().getHoverEvent().getValue(HoverEvent.Action.SHOW_TEXT).getString().contains("Cool 120/255"));
        assertFalse(text(far.chatLines()).contains("shared"));
        host.tick(20);
        // After 20 of the 40 cooldown ticks, the shout is refused and the action bar reports 1 s
        // remaining.
        assertEquals(0, run("/contest shout 1"));
        assertTrue(actionBar().contains("(1 s)"));
        host.tick(20);
        CompanionBonds.CONFIG.contest.shoutToAllPlayers = true;
        // Once the cooldown has passed and shoutToAllPlayers is on, the shout reaches the distant
        // player too.
        assertEquals(1, run("/contest shout 1"));
        assertTrue(text(far.chatLines()).contains("shared"));
    }

    @Test
    void adminsEditAPartnersContestStats() {
        run("/contest admin set Steve 1 cool 100");
        // 100 plus 200 is capped at 255, which earns the Cool ribbon; adding -255 brings Cool to 0
        // and removes the ribbon again.
        run("/contest admin add Steve 1 cool 200");
        assertEquals(255, state(1).contestCool);
        assertTrue(state(1).contestEarnedRibbons.contains("perfect_partners:cool"));
        run("/contest admin add Steve 1 cool -255");
        assertEquals(0, state(1).contestCool);
        assertFalse(state(1).contestEarnedRibbons.contains("perfect_partners:cool"));
        // max uses the configured cap, so beauty becomes 100 rather than 255.
        CompanionBonds.CONFIG.contest.maxContestStat = 100;
        run("/contest admin max Steve 1 beauty");
        assertEquals(100, state(1).contestBeauty);
        run("/contest admin clearstat Steve 1 beauty");
        assertEquals(0, state(1).contestBeauty);
        // An unknown stat and slot 5, outside the four tested slots, both fail with 0.
        assertEquals(0, run("/contest admin set Steve 1 bond 5"));
        assertEquals(0, run("/contest admin set Steve 5 cool 5"));
        assertTrue(chat().contains("Unknown Contest stat: bond"));

        run("/contest admin maxall Steve 2");
        assertTrue(ContestStatManager.allMaxed(state(2)) && state(2).companionMasterRibbon);
        state(2).battleWins = 7;
        // clear resets the contest stats and the battle wins.
        run("/contest admin clear Steve 2");
        assertEquals(0, ContestStatManager.total(state(2)));
        assertEquals(0, state(2).battleWins);
    }

    @Test
    void adminsGiveMarksAndAurasAndCallTheJudge() {
        assertEquals(1, run("/contest admin aura Steve 1 master"));
        assertEquals("master", state(1).selectedContestEffect);
        run("/contest admin giveallmarks Steve 1");
        // giveallmarks hands out every registered mark, while givecontestmarks gives only the 47
        // contest marks.
        assertEquals(Marks.INSTANCE.getMarks().size(), pokemon(1).getMarks().size());
        run("/contest admin givecontestmarks Steve 2");
        assertEquals(47, pokemon(2).getMarks().size());
        state(3).contestTough = 255;
        // With Tough at 255, refresh selects the Tough ribbon and leaves exactly one mark.
        run("/contest admin refresh Steve 3");
        assertEquals("perfect_partners:tough", state(3).activeContestRibbonId);
        assertEquals(1, pokemon(3).getMarks().size());
        run("/contest admin randolph");
        // judge discards the Randolph summoned by the first command, so exactly one live wandering
        // trader remains.
        run("/contest admin judge");
        assertEquals(1, host.server.overworld().getAllEntities().stream().filter(e -> e instanceof WanderingTrader && !e.isRemoved()).count());
    }

    @Test
    void adminCommandsNeedPermissionLevel2() {
        // At level 1 the admin branch fails to parse, so the stat stays 0; level 2 runs it.
        player.setPermissionLevel(1);
        assertEquals(0, run("/contest admin max Steve 1 cool"));
        assertEquals(0, state(1).contestCool);
        assertTrue(chat().contains("Incorrect argument for command"));
        player.setPermissionLevel(2);
        assertEquals(1, run("/contest admin max Steve 1 cool"));
    }
}
