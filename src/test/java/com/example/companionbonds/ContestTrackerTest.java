/*
 * Drives the contest tracker from command to server state. /contest opens the client screen in the
 * same process, and its key presses and clicks send payloads whose effect is read back from the
 * bond state and player data. HostTest.screen() exposes the strings the screen last drew, so label
 * checks need a fresh render.
 */
package com.example.companionbonds;

import com.example.companionbonds.client.PettingClientState;
import com.example.companionbonds.network.SelectContestEffectPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ContestTrackerTest extends HostTest {
    @Test
    void contestOpensTheTrackerWhoseControlsReachTheServer() {
        // Only Cool is maxed, so cool is the sole unlocked aura that cycling can land on.
        state(1).contestCool = 255;
        state(1).selectedContestEffect = "none";
        assertEquals(1, run("/contest 1"));
        assertTrue(screen().startsWith("ContestStatsScreen") && screen().contains("Steve's Pikachu"), screen());
        Screen s = Minecraft.getInstance().screen;
        // 262 is the GLFW right-arrow key code; each press steps the aura forward, from none to
        // cool, then past the locked auras to auto.
        s.keyPressed(262, 0, 0);
        assertEquals("cool", state(1).selectedContestEffect);
        s.keyPressed(262, 0, 0); // locked auras are skipped
        assertEquals("auto", state(1).selectedContestEffect);
        // The coordinates hit the tracker's controls. This click selects cool again, the next
        // mutes companion messages, and the third turns petting off on both the server and the
        // client.
        s.mouseClicked(175, 262, 0);
        assertEquals("cool", state(1).selectedContestEffect);
        s.mouseClicked(200, 278, 0);
        assertTrue(state(1).companionMessagesMuted);
        s.mouseClicked(410, 275, 0);
        assertTrue(CompanionBonds.DATA.player(player.getUUID()).pettingDisabled);
        assertFalse(PettingClientState.isEnabled());
        // Renders again so the drawn labels reflect the three toggles.
        Minecraft.getInstance().renderScreen();
        assertTrue(screen().contains("Aura: Cool") && screen().contains("Messages: Off") && screen().contains("Pet: Off"), screen());
        assertTrue(actionBar().contains("petting disabled"), actionBar());

        // This click moves the tracker to the next party slot; the tick lets the new screen open
        // before it is read.
        s.mouseClicked(170, 160, 0);
        host.tick(1);
        assertTrue(screen().contains("Steve's Charmander"), screen());
    }

    @Test
    void lockedAurasAndEmptySlotsAreRefused() {
        // Nothing is maxed, so a direct request for beauty is refused and the default auto stays
        // selected.
        PacketDistributor.sendToServer(new SelectContestEffectPayload(1, "beauty"));
        assertEquals("auto", state(1).selectedContestEffect);
        // Party slot 4 is empty, so the command fails with 0, reports this in chat and opens no
        // screen.
        assertEquals(0, run("/contest 4"));
        assertTrue(chat().contains("There is no Pokémon in party slot 4."), chat());
        assertEquals("none", screen());
    }
}
