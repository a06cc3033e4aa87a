/*
 * Tests gift finding and the memory log. walk() moves the player three blocks with a 20-tick pause
 * on each side, and giftReady() sets roll distance, chance, friendship and game time so that one
 * walk yields a gift. The gift is handed over when the player interacts with the partner. Healing
 * from low HP writes memory lines that are limited by global and per-Pokémon cooldowns.
 */
package com.example.companionbonds;

import com.example.companionbonds.data.PendingGift;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class GiftMemoryTest extends HostTest {
    /** Steve walks three blocks beside Pikachu (one roll); true when a gift is waiting. */
    boolean walk() {
        host.tick(20);
        // Alternates x between 0.5 and -2.5, so repeated calls keep adding three blocks each.
        player.setPos(player.getX() > 0 ? -2.5 : 0.5, 64, 0.5);
        host.tick(20);
        return state(1).hasPendingGift();
    }

    void giftReady() {
        // At 2 blocks per roll, one three-block walk makes one roll, and a chance of 1 makes it
        // succeed. Friendship 180 passes where the travel test shows 170 fails. Selecting hotbar
        // slot 8 takes the journal out of the main hand.
        CompanionBonds.CONFIG.gifts.blocksPerGiftRoll = 2;
        CompanionBonds.CONFIG.gifts.commonChanceAt70 = 1;
        pokemon(1).setFriendship(180, true);
        host.server.overworld().setGameTime(20000);
        player.getInventory().selected = 8;
    }

    @Test
    void partnerFindsAGiftWhileWalkingAndHandsItOverOnClick() {
        giftReady();
        assertTrue(walk());
        var gift = state(1).pendingGift;
        // At this friendship the found item must be redstone or copper ingots.
        assertTrue(gift.item.matches("minecraft:(redstone|copper_ingot)"), gift.item);
        assertTrue(interact(partner(1)));
        assertNull(state(1).pendingGift);
        // Every item of the gift lands in the inventory, whichever of the two it was.
        assertEquals(gift.count, player.getInventory().countItem(Items.REDSTONE) + player.getInventory().countItem(Items.COPPER_INGOT));
        assertTrue(actionBar().contains("Pikachu proudly hands you something it found!"));
        assertTrue(chat().contains("Pikachu seems happy that you liked its gift."));
        assertEquals(1, state(1).memories.size());
        assertEquals(1, state(1).giftsGiven);
        assertTrue(player.getAdvancements().isDone(CompanionBonds.id("thoughtful_gift")));
    }

    @Test
    void aGiftThatPartlyFitsGivesThePartThatWentInOnlyOnce() {
        Item coal = BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace("coal"));
        Item stone = BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace("stone"));
        // Charmander holds 2 coal. The inventory gets 35 full stone stacks and 63 coal, leaving
        // room for exactly 1 coal.
        state(2).pendingGift = new PendingGift("minecraft:coal", 2, "common", 3);
        var items = player.getInventory().items;
        for (int i = 0; i < 35; i++) items.set(i, new ItemStack(stone, 64));
        items.set(35, new ItemStack(coal, 63));
        player.getInventory().selected = 9; // all 36 slots full, yet an empty hand: the stand-in reads a slot past the hotbar as empty
        // One coal tops up the 63 stack; the gift keeps the remaining count of 1 and the
        // full-inventory message is shown.
        assertTrue(interact(partner(2)));
        assertTrue(actionBar().contains("Charmander found a gift for you, but your inventory is full."), actionBar());
        assertEquals(64, player.getInventory().countItem(coal));
        assertEquals(1, state(2).pendingGift.count);
        // With a slot freed, the second click delivers the last coal: the total is 65, not 66, so
        // the part already given is not given again.
        items.set(0, ItemStack.EMPTY);
        assertTrue(interact(partner(2)));
        assertNull(state(2).pendingGift);
        assertEquals(65, player.getInventory().countItem(coal));
    }

    @Test
    void giftsNeedTravelFriendshipAndCooldown() {
        giftReady();
        // At 4 blocks per roll, a three-block walk makes no roll.
        CompanionBonds.CONFIG.gifts.blocksPerGiftRoll = 4;
        assertFalse(walk());
        CompanionBonds.CONFIG.gifts.blocksPerGiftRoll = 2;
        // Friendship 170 blocks the gift even though the distance is met.
        pokemon(1).setFriendship(170, true);
        assertFalse(walk());
        pokemon(1).setFriendship(180, true);
        assertTrue(walk());
        // Collecting the gift starts a cooldown. The next walk finds nothing until game time moves
        // from 20000 to 40000.
        interact(partner(1));
        assertFalse(walk());
        host.server.overworld().setGameTime(40000);
        assertTrue(walk());
    }

    void heal(int slot) {
        // HP is dropped to 1 first, so the heal counts as recovery from low health.
        pokemon(slot).setCurrentHealth(1);
        pokemon(slot).heal();
    }

    @Test
    void healingAfterLowHpLeavesAMemoryWithinCooldowns() {
        host.server.overworld().setGameTime(1000);
        heal(1);
        heal(2);
        // Slot 3 heals from full HP and gains nothing. Chat holds only Pikachu's line, yet
        // Charmander still gains 6 Beauty and END_ROD particles are sent.
        pokemon(3).heal();
        assertEquals(0, state(3).contestBeauty);
        assertEquals("Pikachu seems relieved that you are safe.", chat());
        assertEquals(6, state(2).contestBeauty);
        assertTrue(host.server.overworld().particleCount(player, ParticleTypes.END_ROD) > 0);
        // At 43000 Pikachu's second heal adds no memory, while Charmander, which has no memory
        // yet, now gets its first.
        host.server.overworld().setGameTime(43000);
        heal(1);
        heal(2);
        assertEquals(1, state(1).memories.size());
        assertEquals(List.of("Charmander seems relieved that you are safe."), state(2).memories);
    }

    @Test
    void memoryLogIsCappedAndTheSixAdvancementsLoad() {
        // With both cooldowns at zero, all three heals log a memory, and the cap of 2 keeps the
        // list at 2.
        CompanionBonds.CONFIG.memories.globalCooldownTicks = 0;
        CompanionBonds.CONFIG.memories.perPokemonCooldownTicks = 0;
        CompanionBonds.CONFIG.memories.maxMemoriesPerPokemon = 2;
        for (int i = 0; i < 3; i++) heal(1);
        assertEquals(2, state(1).memories.size());
        // Each of the six advancement ids must be loaded from the mod's data; the name is shown on
        // failure.
        for (String name : List.of("first_pet", "growing_bond", "best_friends", "journey_together", "thoughtful_gift", "something_special")) {
            assertNotNull(host.server.getAdvancements().get(CompanionBonds.id(name)), name);
        }
    }
}
