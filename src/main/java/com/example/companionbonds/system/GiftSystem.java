/*
 * Lets a companion Pokémon find a gift, keeps it waiting on the Pokémon's bond state, and hands it
 * over when the player interacts. tickGiftRoll runs a series of gates (config, friendship,
 * distance travelled, per-tier cooldown and a chance roll), then rollGift builds a weighted pool
 * from type tables and tier-4 special items and picks one item and count. The result waits in
 * state.pendingGift, where tickPendingGiftEffect pulses particles. acceptGift turns it into an
 * ItemStack, and only once the inventory takes it clears the pending gift and runs finishGift for
 * counters, messages, ribbons, advancements and memories.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.config.CompanionConfig;
import com.example.companionbonds.contest.ContestRibbonBridge;
import com.example.companionbonds.data.PendingGift;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.util.Particles;
import com.example.companionbonds.util.PokemonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import static com.example.companionbonds.CompanionBonds.CONFIG;
import static com.example.companionbonds.CompanionBonds.DATA;

public final class GiftSystem {
    private GiftSystem() {}

    /**
     * Each check returns early, so nothing in the state changes unless every gate passes and a
     * gift is rolled. The cheap checks run first, and the random draws come only after the
     * distance and cooldown gates pass.
     */
    public static void tickGiftRoll(ServerPlayer player, PokemonEntity entity, PokemonBondState state, long gameTime) {
        if (!CONFIG.gifts.enableGiftFinding) return;
        Pokemon pokemon = entity.getPokemon();
        if (state.hasPendingGift()) return;
        if (pokemon.isFainted()) return;
        if (CONFIG.gifts.requireNoHeldItem && !pokemon.heldItem().isEmpty()) return;

        int friendship = pokemon.getFriendship();
        int percent = CONFIG.friendshipPercent(friendship);
        if (percent < CONFIG.gifts.minimumFriendshipPercent) return;

        int tier = CONFIG.tierForFriendship(friendship);
        // Distance is only a travel requirement; the gift itself depends on tier, chance and cooldowns.
        if (state.giftDistanceAccumulator < CONFIG.gifts.blocksPerGiftRoll) return;

        long cooldown = cooldownForTier(tier);
        if (gameTime - state.lastGiftTick < cooldown) return;

        double chance = chanceForTier(tier);
        // nextDouble is in [0, 1), so a chance of 0 (tier 1 and below) never passes and a chance
        // of 1 or more always passes.
        if (entity.getRandom().nextDouble() >= chance) return;

        // A second random draw seeds the pick, so the chance roll and the item choice use separate
        // values.
        PendingGift gift = rollGift(pokemon, tier, entity.getRandom().nextLong());
        // A null result means the filtered pool was empty; distance and cooldown are left as they
        // were, so the next eligible tick tries again.
        if (gift == null) return;
        state.giftDistanceAccumulator = 0;
        state.lastGiftTick = gameTime;
        if ("rare".equals(gift.rarity)) state.lastRareGiftTick = gameTime;
        if ("special".equals(gift.rarity)) {
            state.lastSpecialGiftTick = gameTime;
        }
        state.pendingGift = gift;
        // The gift still requires interaction. Show a pending-state particle event.
        tickPendingGiftEffect(entity, state);
        // The reward is only delivered from acceptGift(), after the player interacts with the Pokémon.
    }

    /**
     * Returns true when a pending gift consumed the interaction, whether it was delivered or
     * blocked by a full inventory. It returns false when nothing is pending or the stored id no
     * longer resolves to an item, and in those cases the state is left untouched.
     */
    public static boolean acceptGift(ServerPlayer player, PokemonEntity entity) {
        if (DATA == null) return false;
        PokemonBondState state = DATA.pokemon(entity.getPokemon().getUuid());
        if (!state.hasPendingGift()) return false;
        ResourceLocation id = ResourceLocation.tryParse(state.pendingGift.item);
        if (id == null) return false;
        Item newItem = BuiltInRegistries.ITEM.get(id);
        if (newItem == Items.AIR) return false;
        ItemStack newGift = new ItemStack(newItem, Math.max(1, state.pendingGift.count));
        var inventory = player.getInventory();
        // When add reports failure, whatever count the stack still holds is written back. That way
        // only the part not placed stays pending.
        if (!inventory.add(newGift)) {
            state.pendingGift.count = newGift.getCount();
            // Keep the pending gift gated until the player frees a slot.
            if (CompanionMessages.shouldShow(entity.getPokemon())) PokemonUtil.send(player, CONFIG.visuals.showMessagesInActionBar, Component.translatable("message.companion_bonds.gift_no_space",
                    PokemonUtil.displayName(entity.getPokemon())).withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            tickPendingGiftEffect(entity, state);
            return true;
        }
        String rarity = state.pendingGift.rarity;
        // The pending gift is cleared before finishGift runs, and its rarity is read first because
        // finishGift needs it after the field is gone.
        state.pendingGift = null;
        finishGift(player, entity, state, rarity);
        return true;
    }

    public static void tickPendingGiftEffect(PokemonEntity entity, PokemonBondState state) {
        if (entity == null || state == null || !state.hasPendingGift()) return;
        // floorMod keeps negative hash codes in 0..29, which staggers the pulses between Pokémon.
        // For example, an offset of 7 fires at tickCount 23, 53, 83 and so on, once every 30
        // ticks.
        int offset = Math.floorMod(entity.getPokemon().getUuid().hashCode(), 30);
        if ((entity.tickCount + offset) % 30 != 0) return;
        Particles.pendingGift(entity);
    }

    private static void finishGift(ServerPlayer player, PokemonEntity entity, PokemonBondState state, String rarity) {
        state.giftsGiven++;
        if ("rare".equals(rarity) || "special".equals(rarity)) state.rareGiftsGiven++;
        if (CompanionMessages.shouldShow(entity.getPokemon())) {
            ChatFormatting color = switch (rarity) {
                case "special" -> ChatFormatting.LIGHT_PURPLE;
                case "rare" -> ChatFormatting.AQUA;
                case "better" -> ChatFormatting.BLUE;
                default -> ChatFormatting.GRAY;
            };
            PokemonUtil.send(player, CONFIG.visuals.showMessagesInActionBar, Component.translatable(CompanionMessages.giftAcceptKey(),
                    PokemonUtil.displayName(entity.getPokemon())).withStyle(color, ChatFormatting.ITALIC));
        }
        ContestRibbonBridge.syncProgressRibbons(entity.getPokemon(), state);
        Particles.hearts(entity, 3);
        AdvancementHelper.grant(player, "thoughtful_gift");
        // The tier here comes from friendship at acceptance time, so a rare gift found at tier 3
        // still counts if the Pokémon has reached tier 4 by then.
        if ("special".equals(rarity) || ("rare".equals(rarity) && CONFIG.tierForFriendship(entity.getPokemon().getFriendship()) >= 4)) {
            AdvancementHelper.grant(player, "something_special");
            MemorySystem.tryMemory(player, entity, "special_gift", Component.literal(PokemonUtil.displayName(entity.getPokemon()) + " looks proud of what it found for you."));
        } else {
            MemorySystem.tryMemory(player, entity, "gift", Component.literal(PokemonUtil.displayName(entity.getPokemon()) + " seems happy that you liked its gift."));
        }
    }

    /**
     * Skips every gate, cooldown and chance check and stores nothing; the caller gets the rolled
     * gift or null. The tier is raised to at least 2.
     */
    public static PendingGift forceGift(Pokemon pokemon, int tier) {
        return rollGift(pokemon, Math.max(2, tier), System.nanoTime());
    }

    private static int cooldownForTier(int tier) {
        if (tier >= 4) return CONFIG.gifts.specialCooldownTicks;
        if (tier >= 3) return CONFIG.gifts.betterCooldownTicks;
        return CONFIG.gifts.commonCooldownTicks;
    }

    /**
     * Sums the configured chances for the tier. For example, tier 3 with betterChanceAt90 0.05 and
     * rareChanceAt90 0.01 gives 0.06 per eligible tick.
     */
    private static double chanceForTier(int tier) {
        if (tier >= 4) return CONFIG.gifts.commonChanceAt70 + CONFIG.gifts.betterChanceAt90 + CONFIG.gifts.rareChanceAt100 + CONFIG.gifts.specialChanceAt100;
        if (tier >= 3) return CONFIG.gifts.betterChanceAt90 + CONFIG.gifts.rareChanceAt90;
        if (tier >= 2) return CONFIG.gifts.commonChanceAt70;
        return 0;
    }

    private static PendingGift rollGift(Pokemon pokemon, int tier, long seed) {
        List<CompanionConfig.GiftEntry> pool = new ArrayList<>();
        addTypePool(pool, PokemonUtil.primaryTypeName(pokemon), tier);
        String secondary = PokemonUtil.secondaryTypeName(pokemon);
        // The low bit of the seed decides whether the secondary type's table joins the pool, so
        // dual-type Pokémon draw from both tables on about half the rolls.
        if (secondary != null && (seed & 1L) == 0L) addTypePool(pool, secondary, tier);
        if (tier >= 4) addSpecialPool(pool);

        // Entries are dropped if disabled by config, if they have a weight of zero or less, if
        // their tier is above the current one, or if the item is missing from the registry. The
        // weighted pick below relies on every remaining weight being positive.
        pool.removeIf(entry -> !isEnabled(entry) || entry.weight <= 0 || entry.minTier > tier || !itemExists(entry.item));
        if (pool.isEmpty()) return null;

        int totalWeight = pool.stream().mapToInt(e -> e.weight).sum();
        // Mixing in the UUID's low bits means the same seed gives different picks for different
        // Pokémon, but the same pick for the same Pokémon.
        Random rng = new Random(seed ^ pokemon.getUuid().getLeastSignificantBits());
        // With weights 3 and 1 the total is 4; rolls 0 to 2 drop below zero on the first entry,
        // and a roll of 3 only drops below zero on the second.
        int roll = rng.nextInt(Math.max(1, totalWeight));
        CompanionConfig.GiftEntry chosen = pool.get(0);
        for (CompanionConfig.GiftEntry entry : pool) {
            roll -= entry.weight;
            if (roll < 0) {
                chosen = entry;
                break;
            }
        }
        // Counts are at least 1, and max is raised to min when configured lower. For example, min
        // 2 and max 1 always gives 2, while min 1 and max 3 gives 1 to 3.
        int min = Math.max(1, chosen.minCount);
        int max = Math.max(min, chosen.maxCount);
        int count = min + rng.nextInt((max - min) + 1);
        return new PendingGift(chosen.item, count, normalizedRarity(chosen.rarity, tier), tier);
    }

    private static void addTypePool(List<CompanionConfig.GiftEntry> pool, String type, int tier) {
        // Type names are lowercased before lookup; a type with no table adds nothing.
        List<CompanionConfig.GiftEntry> table = CONFIG.typeGiftTables.get(type.toLowerCase(Locale.ROOT));
        if (table != null) pool.addAll(table);
    }

    /**
     * Evolution items are added as special and scarves as rare, each behind its own flag. The
     * filter in rollGift still drops any id the registry does not know.
     */
    private static void addSpecialPool(List<CompanionConfig.GiftEntry> pool) {
        if (CONFIG.gifts.enableEvolutionItems) {
            pool.add(new CompanionConfig.GiftEntry("cobblemon:fire_stone", 1, 1, 1, 4, "special"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:water_stone", 1, 1, 1, 4, "special"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:thunder_stone", 1, 1, 1, 4, "special"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:leaf_stone", 1, 1, 1, 4, "special"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:moon_stone", 1, 1, 1, 4, "special"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:sun_stone", 1, 1, 1, 4, "special"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:shiny_stone", 1, 1, 1, 4, "special"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:dusk_stone", 1, 1, 1, 4, "special"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:dawn_stone", 1, 1, 1, 4, "special"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:ice_stone", 1, 1, 1, 4, "special"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:link_cable", 1, 1, 1, 4, "special"));
        }
        if (CONFIG.gifts.enableCompetitionItems) {
            pool.add(new CompanionConfig.GiftEntry("cobblemon:red_scarf", 1, 1, 1, 4, "rare"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:blue_scarf", 1, 1, 1, 4, "rare"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:pink_scarf", 1, 1, 1, 4, "rare"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:green_scarf", 1, 1, 1, 4, "rare"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:yellow_scarf", 1, 1, 1, 4, "rare"));
        }
    }

    private static boolean itemExists(String item) {
        ResourceLocation id = ResourceLocation.tryParse(item);
        if (id == null) return false;
        // The item registry maps unknown ids to air, so comparing against AIR finds ids that parse
        // but name no item.
        return BuiltInRegistries.ITEM.get(id) != Items.AIR;
    }

    /**
     * Checks run in order, so any "minecraft:" id follows enableMinecraftItems even if its path
     * contains "stone". Other ids containing "stone" or ending in link_cable follow the evolution
     * flag.
     */
    private static boolean isEnabled(CompanionConfig.GiftEntry entry) {
        if (entry.item == null) return false;
        if (entry.item.startsWith("minecraft:")) return CONFIG.gifts.enableMinecraftItems;
        if (entry.item.contains("stone") || entry.item.endsWith("link_cable")) return CONFIG.gifts.enableEvolutionItems;
        if (entry.item.endsWith("scarf")) return CONFIG.gifts.enableCompetitionItems;
        return true;
    }

    private static String normalizedRarity(String rarity, int tier) {
        // A configured rarity wins, lowercased; a blank or missing one falls back to the tier, for
        // example tier 3 becomes "better".
        if (rarity != null && !rarity.isBlank()) return rarity.toLowerCase(Locale.ROOT);
        return tier >= 4 ? "special" : tier >= 3 ? "better" : "common";
    }
}
