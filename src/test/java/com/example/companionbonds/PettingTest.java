package com.example.companionbonds;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.client.HeadpatAnimationState;
import com.example.companionbonds.client.PettingClientState;
import com.example.companionbonds.network.PettingStatePayload;
import com.example.companionbonds.network.TogglePettingPayload;
import com.example.companionbonds.system.PettingSystem;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PettingTest extends HostTest {
    @BeforeEach
    void emptyHand() {
        // Moves off the default slot, which holds the first-join journal; a held item blocks
        // petting.
        player.getInventory().selected = 1;
    }

    /** Right-clicks Pikachu every 4 ticks (a session ends 8 ticks after the last click). */
    void pet(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Each 4-tick gap is shorter than the 8-tick timeout, so all clicks stay in one
            // session.
            if (i % 4 == 0) interact(partner(1));
            host.tick(1);
        }
    }

    PokemonEntity eevee(ServerPlayer owner) {
        Pokemon eevee = new Pokemon(PokemonSpecies.INSTANCE.getByName("eevee"));
        if (owner != null) Cobblemon.INSTANCE.getStorage().getParty(owner).add(eevee);
        return eevee.sendOut(host.server.overworld(), new Vec3(0.5, 64, 2.5));
    }

    ServerPlayer alex() {
        ServerPlayer alex = new ServerPlayer(host.server, host.server.overworld(), new GameProfile(UUID.randomUUID(), "Alex"));
        alex.setPos(0.5, 64, 4.5);
        host.server.getPlayerList().placeNewPlayer(alex);
        return alex;
    }

    void holdUseOn(PokemonEntity target, boolean down) {
        Minecraft.getInstance().crosshairPickEntity = target;
        Minecraft.getInstance().options.keyUse.setDown(down);
        host.tick(1);
    }

    @Test
    void pettingOwnPartnerGivesHeartsFriendshipCuteAndFirstPet() {
        int before = pokemon(1).getFriendship();
        assertTrue(interact(partner(1)));
        pet(50);
        // Fifty ticks of petting add exactly 2 friendship and 5 cute.
        assertEquals(before + 2, pokemon(1).getFriendship());
        assertEquals(5, state(1).contestCute);
        assertTrue(host.server.overworld().particleCount(player, ParticleTypes.HEART) > 0);
        assertTrue(player.getAdvancements().isDone(CompanionBonds.id("first_pet")));
        // Eight idle ticks after the last click end the session.
        host.tick(8);
        assertEquals(0, PettingSystem.sessionCount());
    }

    @Test
    void friendshipStopsAtTheDailyCapWhileCuteKeepsGrowing() {
        // One gain every tick: 20 ticks add 20 friendship while cute reaches 100.
        CompanionBonds.CONFIG.friendship.pettingGainIntervalTicks = 1;
        int before = pokemon(1).getFriendship();
        pet(20);
        assertEquals(before + 20, pokemon(1).getFriendship());
        assertEquals(100, state(1).contestCute);
        // Day time 24000 starts a new day, and one more click adds 2.
        host.server.overworld().setDayTime(24000);
        pet(1);
        assertEquals(before + 22, pokemon(1).getFriendship());
    }

    @Test
    void wildAndOtherTrainersPokemonRefuseHeadpats() {
        // Refusals still cancel the click but start no session.
        assertTrue(interact(eevee(null)));
        assertTrue(actionBar().endsWith("This wild Pokémon doesn't trust you enough for headpats."));
        assertTrue(interact(eevee(alex())));
        assertTrue(actionBar().endsWith("That Pokémon belongs to another trainer."));
        host.tick(1);
        assertEquals(0, PettingSystem.sessionCount());
    }

    @Test
    void sneakingAFullHandTheConfigOrTheTrackerToggleBlockPetting() {
        // Sneaking, a held item, the config switch and the tracker toggle each block petting on
        // their own.
        player.setShiftKeyDown(true);
        interact(partner(1));
        player.setShiftKeyDown(false);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.PAPER));
        interact(partner(1));
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        CompanionBonds.CONFIG.friendship.enableDirectClickPetting = false;
        assertFalse(interact(partner(1)));
        host.tick(1);
        assertEquals(0, PettingSystem.sessionCount());
        CompanionBonds.CONFIG.friendship.enableDirectClickPetting = true;
        PacketDistributor.sendToServer(new TogglePettingPayload(1));
        assertTrue(actionBar().endsWith("Perfect Partners petting disabled."));
        assertFalse(interact(partner(1)));
        assertEquals(0, PettingSystem.sessionCount());
    }

    @Test
    void holdingUseOnOwnPartnerPatsItUntilReleased() {
        PettingClientState.setEnabled(true);
        Player local = Minecraft.getInstance().player;
        int before = pokemon(1).getFriendship();
        // Holding use keeps one session alive. Releasing ends it at once, and the pat animation
        // stops within 4 ticks.
        holdUseOn(partner(1), true);
        host.tick(50);
        assertEquals(1, PettingSystem.sessionCount());
        assertEquals(before + 2, pokemon(1).getFriendship());
        assertTrue(HeadpatAnimationState.isPatting(local));
        holdUseOn(partner(1), false);
        assertEquals(0, PettingSystem.sessionCount());
        host.tick(4);
        assertFalse(HeadpatAnimationState.isPatting(local));
    }

    @Test
    void headpatMixinIsListed() throws Exception {
        // The mixin must be listed in its JSON, that JSON named in the mods file, and the class
        // must load.
        String mixins = new String(getClass().getResourceAsStream("/companion_bonds.mixins.json").readAllBytes());
        String mods = new String(getClass().getResourceAsStream("/META-INF/neoforge.mods.toml").readAllBytes());
        assertTrue(mixins.contains("\"client.HeadpatHeldItemRendererMixin\""));
        assertTrue(mods.contains("config = \"companion_bonds.mixins.json\""));
        Class.forName("com.example.companionbonds.mixin.client.HeadpatHeldItemRendererMixin");
    }

    @Test
    void nearbyPlayersSeeTheHeadpatAnimation() {
        // The client now plays as Alex, so Steve's pat must reach another player. A single click
        // fades within 20 ticks.
        Minecraft.getInstance().connect(alex());
        interact(partner(1));
        host.tick(1);
        assertTrue(HeadpatAnimationState.isPatting(player));
        host.tick(20);
        assertFalse(HeadpatAnimationState.isPatting(player));
    }

    @Test
    void noPettingForOthersPokemonOutOfReachOrWithPettingOff() {
        // With client-side petting off, holding use starts nothing.
        PettingClientState.setEnabled(false);
        holdUseOn(partner(1), true);
        assertEquals(0, PettingSystem.sessionCount());
        PettingClientState.setEnabled(true);
        holdUseOn(partner(1), false);
        // The server refuses state packets for a wild Pokémon, a partner out of reach, and any
        // partner once the player has petting disabled.
        PacketDistributor.sendToServer(new PettingStatePayload(eevee(null).getId(), true));
        partner(2).setPos(20, 64, 20);
        PacketDistributor.sendToServer(new PettingStatePayload(partner(2).getId(), true));
        assertEquals(0, PettingSystem.sessionCount());
        CompanionBonds.DATA.player(player.getUUID()).pettingDisabled = true;
        PacketDistributor.sendToServer(new PettingStatePayload(partner(1).getId(), true));
        assertEquals(0, PettingSystem.sessionCount());
    }
}
