/*
 * Tests partner utilities driven by events and ticks: food handed over by interaction, fire on the
 * player, mob damage, block breaks posted on the NeoForge bus, and periodic recovery rolls.
 * Chances are set to 1 so each outcome depends only on the rule under test. A final restart on a
 * new world shows that cooldowns do not carry between worlds.
 */
package com.example.companionbonds;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.status.Statuses;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.status.PersistentStatusContainer;

import example.ExampleServer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PartnerUtilityTest extends HostTest {
    void breakBlock(Block block) {
        // Posts a break at the origin; the block state and the player are what vary between calls.
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(host.server.overworld(), BlockPos.ZERO, block.defaultBlockState(), player));
    }

    @Test
    void fireTypePartnerCooksRawFood() {
        CompanionBonds.CONFIG.utility.fireCookingTicks = 20;
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BEEF, 2));
        // Pikachu does not take the beef, so the event is not handled. Charmander takes one. Its
        // second interaction is handled but only reports that it is still cooking, leaving 1 beef
        // in hand.
        assertFalse(interact(partner(1)));
        assertTrue(interact(partner(2)));
        assertTrue(interact(partner(2)));
        assertEquals(1, player.getMainHandItem().getCount());
        // 40 ticks outlast the 20-tick cooking time, and exactly one cooked beef comes back.
        host.tick(40);
        assertEquals(1, player.getInventory().countItem(Items.COOKED_BEEF));
        assertTrue(actionBar().contains("Charmander takes the food and starts warming it up.\nCharmander is still cooking the last thing you gave it.\nCharmander finished cooking"), actionBar());
    }

    @Test
    void partnersSplashPoisonAndDigForTheirTrainer() {
        var utility = CompanionBonds.CONFIG.utility;
        utility.waterSplashChance = utility.poisonRetaliationChance = utility.digOreDuplicateChance = 1;
        // The first burn is put out within 20 ticks; the second, set right after, keeps burning.
        player.setRemainingFireTicks(100);
        host.tick(20);
        assertFalse(player.isOnFire());
        player.setRemainingFireTicks(100);
        host.tick(20);
        assertTrue(player.isOnFire());

        // No Poison-type partner is out at first, so the first hit leaves the attacker unpoisoned.
        // Bulbasaur is then added and sent out, and the second hit poisons it.
        PokemonEntity wild = new Pokemon(PokemonSpecies.INSTANCE.getByName("eevee")).sendOut(host.server.overworld(), new Vec3(0.5, 64, 4.5));
        player.hurt(host.server.overworld().damageSources().mobAttack(wild), 1);
        assertFalse(wild.hasEffect(MobEffects.POISON));
        Pokemon bulbasaur = new Pokemon(PokemonSpecies.INSTANCE.getByName("bulbasaur"));
        Cobblemon.INSTANCE.getStorage().getParty(player).add(bulbasaur);
        bulbasaur.sendOut(host.server.overworld(), new Vec3(0.5, 64, 3.5));
        player.hurt(host.server.overworld().damageSources().mobAttack(wild), 1);
        assertTrue(wild.hasEffect(MobEffects.POISON));

        // Iron ore broken before Pikachu learns Dig gives nothing. After that, stone gives
        // nothing, and the two ore breaks together yield one raw iron.
        breakBlock(Blocks.IRON_ORE);
        pokemon(1).getMoveSet().add(Moves.INSTANCE.getByName("dig").create());
        breakBlock(Blocks.STONE);
        breakBlock(Blocks.DEEPSLATE_IRON_ORE);
        breakBlock(Blocks.IRON_ORE);
        assertEquals(1, player.getInventory().countItem(Items.RAW_IRON));

        host.stop();
        // A fresh world under the old game directory: the burning player is splashed again, so the
        // earlier splash cooldown does not apply.
        host = new ExampleServer(host.gameDir.resolve("other world"));
        player = host.player;
        player.setRemainingFireTicks(100);
        host.tick(20);
        assertFalse(player.isOnFire(), "cooldowns of another world");
    }

    @Test
    void closePartnersShakeOffStatusAndRecoverHp() {
        // Recovery rolls every second. At friendship 228 neither the poison nor the low HP
        // changes; at 230 the status clears and HP rises.
        CompanionBonds.CONFIG.affection.rollChancePerSecond = 1;
        pokemon(1).setStatus(new PersistentStatusContainer(Statuses.INSTANCE.getPOISON()));
        pokemon(2).setCurrentHealth(1);
        pokemon(2).setFriendship(228, true);
        host.tick(20);
        assertNotNull(pokemon(1).getStatus());
        assertEquals(1, pokemon(2).getCurrentHealth());
        pokemon(1).setFriendship(230, true);
        pokemon(2).setFriendship(230, true);
        host.tick(20);
        assertNull(pokemon(1).getStatus());
        assertTrue(pokemon(2).getCurrentHealth() > 1);
    }
}
