/*
 * Tests the trainer card and Shiny Leaf certificate screens. Commands open them, and press() sends
 * a key to the open screen, ticks once so server changes apply, then renders so the drawn strings
 * are fresh.
 */
package com.example.companionbonds;

import com.example.companionbonds.data.PokemonBondState;

import example.ExampleServer;

import java.util.UUID;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PartnerCardTest extends HostTest {
    void press(int key) {
        Minecraft.getInstance().screen.keyPressed(key, 0, 0);
        host.tick(1);
        Minecraft.getInstance().renderScreen();
    }

    @Test
    void trainerCardShowsFrontBackAndCyclesThroughTheParty() {
        state(1).shinyCrownEarned = true;
        state(1).headpatsGiven = 3;
        // An Eevee state with the zero UUID belongs to the player but is not in the party. Pikachu
        // must still be shown as first partner and first crown after the save and reload.
        PokemonBondState eevee = CompanionBonds.DATA.pokemon(new UUID(0, 0)); // recorded later, first in hash order
        eevee.ownerUuid = player.getUUID();
        eevee.lastKnownName = "Eevee";
        eevee.shinyCrownEarned = true;
        host.stop(); // the order must hold through the save and the load
        host = new ExampleServer(host.gameDir);
        player = host.player;
        // The front of slot 3's card shows Squirtle and 2 of 8 badges.
        assertEquals(1, run("/trainercard 3"));
        assertTrue(screen().startsWith("TrainerCardScreen") && screen().contains("Squirtle") && screen().contains("BADGES|2/8"), screen());
        // 32 is the GLFW space key, which flips the card to its back.
        press(32);
        assertTrue(screen().contains("Steve's TRAINER CARD") && screen().contains("FIRST PARTNER|Pikachu") && screen().contains("FIRST CROWN|Pikachu"), screen());
        press(262); // slots 4-6 are empty: back to 1
        assertTrue(screen().contains("Slot 1") && screen().contains("TRAINER CARD|NAME"), screen());
        // Slot 5 is empty, so the command fails with 0.
        assertEquals(0, run("/trainercard 5"));
    }

    @Test
    void leafCertificateOpensOnTheFirstPartnerWithLeaves() {
        // Only Charmander has leaves, so the command without a slot opens on slot 2, still short
        // of the five needed.
        state(2).shinyLeavesFound = 2;
        assertEquals(1, run("/leafcertificate"));
        assertTrue(screen().startsWith("ShinyLeafCertificateScreen") && screen().contains("Steve and Charmander")
                && screen().contains("Collect five Shiny Leaves") && screen().contains("Slot 2"), screen());
        // Squirtle's crown is set after the screen opened; paging right shows it as earned.
        state(3).shinyCrownEarned = true;
        press(262);
        assertTrue(screen().contains("Steve and Squirtle") && screen().contains("Crown earned"), screen());
        // With an explicit slot the certificate opens for Pikachu, and the empty slot 6 fails with
        // 0.
        run("/partnercertificate 1");
        assertTrue(screen().contains("Steve and Pikachu"), screen());
        assertEquals(0, run("/partnercertificate 6"));
    }
}
