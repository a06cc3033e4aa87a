/*
 * Checks the battle hooks end to end on a test host. A Friendship Bracelet keeps its holder alive,
 * raises Cool and boosts friendship growth. It is consumed only when configured and does nothing
 * when disabled. Idle hearts appear after any send-out. Send-out and battle-start lines and aura
 * bursts are shown. Wins grow Cool and friendship and add a memory every tenth win. Pastured
 * Pokémon greet their trainer. The helpers start a battle of Steve's party slot against a wild
 * Eevee and end it as a win for Steve.
 */
package com.example.companionbonds;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.item.CompanionItems;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class BattleHooksTest extends HostTest {
    BattlePokemon mine;
    PlayerBattleActor steve;

    /** Steve's partner in the given slot against a wild Eevee. */
    PokemonBattle battle(int slot) {
        // mine and steve are stored in fields so that damage and win act on the latest battle;
        // each call to battle replaces them.
        mine = new BattlePokemon(pokemon(slot));
        steve = new PlayerBattleActor(player, List.of(mine));
        return BattleRegistry.INSTANCE.startBattle(steve,
                new PokemonBattleActor(new BattlePokemon(new Pokemon(PokemonSpecies.INSTANCE.getByName("eevee")))));
    }

    void win(PokemonBattle battle) {
        // Ending with steve as the only winner counts the battle as a win for his side.
        battle.end(List.of(steve));
    }

    void giveBracelet(int slot) {
        pokemon(slot).swapHeldItem(new ItemStack(CompanionItems.FRIENDSHIP_BRACELET.get()), false);
    }

    @Test
    void braceletSavesItsHolderAndBoostsGrowth() {
        CompanionBonds.CONFIG.memories.battleWinFriendshipGain = 10;
        giveBracelet(1);
        PokemonBattle battle = battle(1);
        // 999 damage is far above the holder's health; the bracelet leaves it at exactly 1 HP
        // instead of fainting.
        battle.damage(mine, 999);
        assertEquals(1, pokemon(1).getCurrentHealth());
        assertEquals(1, state(1).braceletActivations);
        assertEquals("cool", state(1).lastActivatedBraceletStat);
        // One activation alone raises Cool from 0 to 12.
        assertEquals(12, state(1).contestCool);
        assertTrue(state(1).braceletUsedInCurrentBattle);
        assertFalse(pokemon(1).heldItem().isEmpty());
        int friendship = pokemon(1).getFriendship();
        win(battle);
        assertEquals(21, state(1).contestCool);
        // The win raises Cool from 12 to 21 and adds 14 friendship against a configured gain of
        // 10, so the bracelet-boosted win grows more than the base value.
        assertEquals(friendship + 14, pokemon(1).getFriendship());
        // One second of ticks is enough to clear the per-battle flag.
        host.tick(20);
        assertFalse(state(1).braceletUsedInCurrentBattle);
    }

    @Test
    void braceletIsConsumedOnlyWhenConfiguredAndWorksOnlyWhenEnabled() {
        CompanionBonds.CONFIG.bracelet.consumeOnUse = true;
        giveBracelet(1);
        giveBracelet(2);
        battle(1).damage(mine, 999);
        assertTrue(pokemon(1).heldItem().isEmpty());
        CompanionBonds.CONFIG.bracelet.enableFriendshipBracelet = false;
        // With the bracelet disabled, the second holder faints and no activation is recorded.
        battle(2).damage(mine, 999);
        assertTrue(pokemon(2).isFainted());
        assertEquals(0, state(2).braceletActivations);
    }

    @Test
    void braceletHolderShowsIdleHeartsWheneverItWasSentOut() {
        giveBracelet(1);
        // Sent out on two ticks in a row: the hearts must not depend on the tick the entity was spawned on.
        for (int i = 0; i < 2; i++) {
            host.tick(1);
            pokemon(1).sendOut(host.server.overworld(), new Vec3(1.5, 64, 2.5));
            // Particles are cleared right after the send-out, so the count only covers hearts from
            // the 480 ticks that follow.
            host.server.overworld().clearSentParticles();
            host.tick(480);
            assertTrue(host.server.overworld().particleCount(player, ParticleTypes.HEART) > 0, "send-out " + i);
        }
    }

    @Test
    void sendOutAndBattleStartShowLinesAndAuraBursts() {
        CompanionBonds.CONFIG.memories.battleWinFriendshipGain = 0;
        // Cool is maxed and win friendship set to 0 so that only the aura and line effects are
        // under test.
        state(1).contestCool = 255;
        player.clearMessages();
        // The line appears only by chance, so send-outs repeat up to 400 times until the action
        // bar shows one.
        for (int i = 0; i < 400 && player.actionBarLines().isEmpty(); i++) pokemon(1).sendOut(host.server.overworld(), new Vec3(1.5, 64, 2.5));
        assertEquals("Pikachu looks around warily.", actionBar());
        assertTrue(host.server.overworld().particleCount(player) > 0);
        player.clearMessages();
        for (int i = 0; i < 400 && player.actionBarLines().isEmpty(); i++) win(battle(1));
        assertEquals("Pikachu glances back at you, unsure.", actionBar());
    }

    @Test
    void battleWinsGrowCoolAndFriendshipWithAMemoryEveryTenthWin() {
        host.server.overworld().setGameTime(1000);
        // Starting at 8 wins, two wins reach the tenth, which triggers the memory message in chat;
        // the same two wins add 12 Cool and 2 friendship.
        state(1).battleWins = 8;
        int friendship = pokemon(1).getFriendship();
        win(battle(1));
        win(battle(1));
        assertEquals(10, state(1).battleWins);
        assertEquals(12, state(1).contestCool);
        assertEquals(friendship + 2, pokemon(1).getFriendship());
        assertEquals("Pikachu looks at you with complete trust.", chat());
        PokemonBattle lost = battle(2);
        lost.damage(mine, 999);
        win(lost);
        // Slot 2 fainted before the win, so its win count stays at 0.
        assertEquals(0, state(2).battleWins);
    }

    @Test
    void pasturedPokemonGreetTheirTrainer() {
        // A chance of 1 makes the greeting certain; the party is recalled so that only Eevee can
        // greet.
        CompanionBonds.CONFIG.memories.ambientMessageChance = 1;
        host.server.overworld().setGameTime(7000);
        for (int slot = 1; slot <= 3; slot++) pokemon(slot).recall();
        var eevee = new Pokemon(PokemonSpecies.INSTANCE.getByName("eevee")).sendOut(host.server.overworld(), new Vec3(0.5, 64, 4.5));
        host.tick(20);
        // Untethered, Eevee says nothing; once tethered to Steve's pasture it greets within one
        // second.
        assertFalse(actionBar().contains("Eevee"));
        eevee.setTethering(new PokemonPastureBlockEntity.Tethering(player.getUUID(), eevee.getPokemon().getUuid()));
        host.tick(20);
        assertTrue(actionBar().contains("Eevee "));
    }
}
