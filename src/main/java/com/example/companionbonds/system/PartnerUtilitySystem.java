/*
 * Runs the small real-world favours of sent-out partners and the affection effects of the party.
 * The event hooks tryStartCooking, onOreBroken and onPlayerDamaged react at once, while tick,
 * driven per player, finishes cooking, may put out a burning trainer, and rolls affection cures
 * and heals. COOKING and COOLDOWNS are static maps shared by every player and cleared by now
 * whenever a different server appears, so each entry point gets the time through now before
 * reading them. Partners are found by scanning party slots 1 to 6 in order.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.config.CompanionConfig;
import com.example.companionbonds.util.Particles;
import com.example.companionbonds.util.PokemonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** Type and move based helpers of sent-out partners (config utility.*) and affection effects (config affection.*). */
public final class PartnerUtilitySystem {
    /**
     * Maps a raw item id to its cooked item id; anything not listed here is refused by
     * tryStartCooking.
     */
    private static final Map<String, String> COOKED = Map.of(
            "minecraft:beef", "minecraft:cooked_beef",
            "minecraft:porkchop", "minecraft:cooked_porkchop",
            "minecraft:chicken", "minecraft:cooked_chicken",
            "minecraft:mutton", "minecraft:cooked_mutton",
            "minecraft:rabbit", "minecraft:cooked_rabbit",
            "minecraft:cod", "minecraft:cooked_cod",
            "minecraft:salmon", "minecraft:cooked_salmon",
            "minecraft:potato", "minecraft:baked_potato");

    /** Ore block path (deepslate_ stripped) -> the vanilla item it drops. */
    private static final Map<String, String> ORE_DROPS = Map.of(
            "iron_ore", "raw_iron",
            "gold_ore", "raw_gold",
            "copper_ore", "raw_copper",
            "coal_ore", "coal",
            "diamond_ore", "diamond",
            "emerald_ore", "emerald",
            "lapis_ore", "lapis_lazuli",
            "redstone_ore", "redstone");

    /** Food a fire-type partner is cooking, by Pokémon UUID. */
    private static final Map<UUID, Cooking> COOKING = new HashMap<>();
    /** Game time of the last use, by "kind:uuid" (player for dig/splash, Pokémon for affection). */
    private static final Map<String, Long> COOLDOWNS = new HashMap<>();
    /** The server the maps belong to; another world's game times mean nothing here. */
    private static MinecraftServer server;

    private PartnerUtilitySystem() {}

    /** A fire-type partner takes one raw food from the stack and cooks it. */
    public static boolean tryStartCooking(ServerPlayer player, PokemonEntity entity, ItemStack stack) {
        CompanionConfig.Utility config = CompanionBonds.CONFIG.utility;
        // false means nothing was done: the feature is off, the stack is empty or uncookable, or
        // the partner is fainted or not fire type. true is returned both when cooking starts and
        // when a busy cook turns the food down.
        if (!config.enableUtilityActions || !config.enableFireCooking || stack.isEmpty()) return false;
        // The lookup uses the full id, so minecraft:beef maps to minecraft:cooked_beef.
        String cookedId = COOKED.get(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        if (cookedId == null) return false;
        Pokemon pokemon = entity.getPokemon();
        if (pokemon.isFainted() || !hasType(pokemon, "fire")) return false;
        String name = PokemonUtil.displayName(pokemon);
        long now = now(player);
        // Each Pokémon cooks one dish at a time; the stack is left untouched while an earlier dish
        // is pending.
        if (COOKING.containsKey(pokemon.getUuid())) {
            message(player, pokemon, name + " is still cooking the last thing you gave it.");
            return true;
        }
        Item cooked = BuiltInRegistries.ITEM.get(ResourceLocation.parse(cookedId));
        // Exactly one item is taken. The pending dish is keyed by the Pokémon but belongs to the
        // giving player.
        stack.shrink(1);
        // Example: now 1000 with fireCookingTicks 200 makes the dish ready at 1200, which
        // tickCooking checks.
        COOKING.put(pokemon.getUuid(), new Cooking(player.getUUID(), cooked, now + config.fireCookingTicks));
        message(player, pokemon, name + " takes the food and starts warming it up.");
        return true;
    }

    /** A nearby partner that knows Dig may turn up a duplicate of the ore's drop. */
    public static void onOreBroken(ServerPlayer player, BlockState state, BlockPos pos) {
        CompanionConfig.Utility config = CompanionBonds.CONFIG.utility;
        if (!config.enableUtilityActions || !config.enableDigOreGifts) return;
        String path = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
        if (!path.endsWith("_ore")) return;
        // deepslate_iron_ore becomes iron_ore, so both variants share one ORE_DROPS entry; a name
        // such as nether_gold_ore has no entry and is ignored.
        if (path.startsWith("deepslate_")) path = path.substring("deepslate_".length());
        String drop = ORE_DROPS.get(path);
        if (drop == null) return;
        Pokemon digger = partner(player, pokemon -> knowsMove(pokemon, "dig"));
        if (digger == null) return;
        long now = now(player);
        String key = "dig:" + player.getUUID();
        // The cooldown is stamped only after a successful roll, so a failed roll leaves the next
        // ore free to try. With a chance of 0.25, the roll succeeds when nextDouble is below 0.25.
        if (!ready(key, now, config.digOreGiftCooldownTicks) || player.getRandom().nextDouble() >= config.digOreDuplicateChance) return;
        COOLDOWNS.put(key, now);
        // withDefaultNamespace turns raw_iron into minecraft:raw_iron; the gift is always a single
        // item.
        give(player, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(drop))));
        message(player, digger, PokemonUtil.displayName(digger) + " dug around the ore and found a little extra!");
    }

    /** A nearby poison-type partner may poison whatever hurt its trainer. */
    public static void onPlayerDamaged(ServerPlayer player, LivingEntity attacker) {
        CompanionConfig.Utility config = CompanionBonds.CONFIG.utility;
        // A player hurting themself, or an attacker that is already dead, is ignored.
        if (!config.enableUtilityActions || !config.enablePoisonRetaliation || attacker == player || !attacker.isAlive()) return;
        Pokemon defender = partner(player, pokemon -> hasType(pokemon, "poison"));
        if (defender == null || player.getRandom().nextDouble() >= config.poisonRetaliationChance) return;
        // Amplifier 0 is Poison I; no cooldown applies here, only the chance roll.
        attacker.addEffect(new MobEffectInstance(MobEffects.POISON, config.poisonRetaliationDurationTicks, 0));
        message(player, defender, PokemonUtil.displayName(defender) + " poisons the attacker to protect you!");
    }

    /** Once a second: cooking progress, water splash on a burning trainer, affection effects. */
    public static void tick(ServerPlayer player) {
        // now runs first, so a server change clears the maps before any sub-step reads them.
        long now = now(player);
        tickCooking(player, now);
        tickWaterSplash(player, now);
        tickAffection(player, now);
    }

    private static void tickCooking(ServerPlayer player, long now) {
        Iterator<Map.Entry<UUID, Cooking>> it = COOKING.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Cooking> entry = it.next();
            Cooking cooking = entry.getValue();
            // Only dishes started by this player are finished, and only once game time reaches
            // readyAt; the rest wait for their own player's tick.
            if (!cooking.playerUuid.equals(player.getUUID()) || now < cooking.readyAt) continue;
            // Removal must go through the iterator; removing from COOKING directly inside this
            // loop would throw ConcurrentModificationException.
            it.remove();
            give(player, new ItemStack(cooking.cooked));
            // The Pokémon may have left the party meanwhile; the food is still given, the message
            // falls back to "Your partner", and shouldShow lets a null Pokémon through.
            Pokemon pokemon = partyMember(player, entry.getKey());
            message(player, pokemon, (pokemon == null ? "Your partner" : PokemonUtil.displayName(pokemon)) + " finished cooking and hands you the food, still warm.");
        }
    }

    private static void tickWaterSplash(ServerPlayer player, long now) {
        CompanionConfig.Utility config = CompanionBonds.CONFIG.utility;
        if (!config.enableUtilityActions || !config.enableWaterSplash || !player.isOnFire()) return;
        String key = "splash:" + player.getUUID();
        // The cooldown is per player and, as with digging, is stamped only when a water partner is
        // found and the roll passes.
        if (!ready(key, now, config.waterSplashCooldownTicks)) return;
        Pokemon splasher = partner(player, pokemon -> hasType(pokemon, "water"));
        if (splasher == null || player.getRandom().nextDouble() >= config.waterSplashChance) return;
        COOLDOWNS.put(key, now);
        player.clearFire();
        message(player, splasher, PokemonUtil.displayName(splasher) + " splashes you with water and puts out the flames!");
    }

    /** Close party partners may shake off a status condition or recover a little HP when badly hurt. */
    private static void tickAffection(ServerPlayer player, long now) {
        CompanionConfig.Affection config = CompanionBonds.CONFIG.affection;
        if (!config.enableAffectionEffects) return;
        // Unlike partner, this scans every party slot whether the Pokémon is sent out or not, and
        // each Pokémon has its own cooldown.
        for (int slot = 1; slot <= 6; slot++) {
            Pokemon pokemon = PokemonUtil.partyPokemon(player, slot).orElse(null);
            if (pokemon == null || pokemon.isFainted()) continue;
            // Partners below the configured friendship percentage are skipped.
            if (CompanionBonds.CONFIG.friendshipPercent(pokemon.getFriendship()) < config.minimumFriendshipPercent) continue;
            boolean cure = config.allowStatusCures && pokemon.getStatus() != null;
            // Low HP means at most a quarter of max HP, with a floor of 1: max 45 gives 11, and
            // max 3 gives 1.
            boolean heal = config.allowLowHpHealing && pokemon.getCurrentHealth() <= Math.max(1, pokemon.getMaxHealth() / 4);
            if (!cure && !heal) continue;
            String key = "affection:" + pokemon.getUuid();
            // Every eligible Pokémon rolls separately on each tick; its cooldown is stamped only
            // on a successful roll.
            if (!ready(key, now, config.cooldownTicks) || player.getRandom().nextDouble() >= config.rollChancePerSecond) continue;
            COOLDOWNS.put(key, now);
            String name = PokemonUtil.displayName(pokemon);
            // A Pokémon that qualifies for both gets the cure this time; healing can only come on
            // a later roll, after the cooldown.
            if (cure) {
                pokemon.setStatus(null);
                message(player, pokemon, name + " shook off its status condition so you wouldn't worry!");
            } else {
                // Example: max HP 60 with a lowHpHealFraction of 0.1 heals 6. An amount that
                // rounds to 0 still heals 1, and the total is capped at max HP.
                int amount = Math.max(1, (int) Math.round(pokemon.getMaxHealth() * config.lowHpHealFraction));
                pokemon.setCurrentHealth(Math.min(pokemon.getMaxHealth(), pokemon.getCurrentHealth() + amount));
                message(player, pokemon, name + " toughed it out for you and recovered a little HP!");
            }
            if (pokemon.getEntity() != null) Particles.hearts(pokemon.getEntity(), 3);
        }
    }

    /** The first sent-out, conscious party partner within companion range that fits. */
    private static Pokemon partner(ServerPlayer player, Predicate<Pokemon> fits) {
        double range = CompanionBonds.CONFIG.friendship.maxCompanionDistance;
        for (int slot = 1; slot <= 6; slot++) {
            Pokemon pokemon = PokemonUtil.partyPokemon(player, slot).orElse(null);
            if (pokemon == null || pokemon.isFainted()) continue;
            PokemonEntity entity = pokemon.getEntity();
            // The range is compared squared. Party members that are not sent out, have a removed
            // entity or are in another level are skipped.
            if (entity == null || entity.isRemoved() || entity.level() != player.level() || player.distanceToSqr(entity) > range * range) continue;
            if (fits.test(pokemon)) return pokemon;
        }
        return null;
    }

    private static Pokemon partyMember(ServerPlayer player, UUID uuid) {
        for (int slot = 1; slot <= 6; slot++) {
            Pokemon pokemon = PokemonUtil.partyPokemon(player, slot).orElse(null);
            if (pokemon != null && pokemon.getUuid().equals(uuid)) return pokemon;
        }
        return null;
    }

    private static boolean hasType(Pokemon pokemon, String type) {
        // Either type counts, so a dual-type Pokémon qualifies through its secondary type as well.
        return type.equals(PokemonUtil.primaryTypeName(pokemon)) || type.equals(PokemonUtil.secondaryTypeName(pokemon));
    }

    private static boolean knowsMove(Pokemon pokemon, String move) {
        for (Move known : pokemon.getMoveSet().getMoves()) {
            // Matching ignores case, so a move named Dig matches dig.
            if (known.getName().equalsIgnoreCase(move)) return true;
        }
        return false;
    }

    private static long now(ServerPlayer player) {
        // The check compares instances, so only a different MinecraftServer clears both maps;
        // dishes still cooking for the old server are dropped without giving food.
        if (player.server != server) {
            server = player.server;
            COOKING.clear();
            COOLDOWNS.clear();
        }
        return player.level().getGameTime();
    }

    private static boolean ready(String key, long now, int cooldownTicks) {
        Long last = COOLDOWNS.get(key);
        // No entry means the action was never used. Example: last 100, now 350, cooldown 240; 250
        // ≥ 240, so it is ready.
        return last == null || now - last >= cooldownTicks;
    }

    private static void give(ServerPlayer player, ItemStack stack) {
        if (stack.isEmpty()) return;
        // When the inventory cannot take the stack, it is dropped at the player instead of being
        // lost.
        if (!player.getInventory().add(stack)) player.drop(stack, false);
    }

    private static void message(ServerPlayer player, Pokemon pokemon, String text) {
        if (!CompanionMessages.shouldShow(pokemon)) return;
        // Honours the Pokémon's mute flag and the config choice between the action bar and chat.
        PokemonUtil.send(player, CompanionBonds.CONFIG.visuals.showMessagesInActionBar, Component.literal(text).withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }

    /**
     * Immutable pending dish: who receives it, what it becomes, and the game time it is due.
     */
    private static final class Cooking {
        final UUID playerUuid;
        final Item cooked;
        final long readyAt;

        Cooking(UUID playerUuid, Item cooked, long readyAt) {
            this.playerUuid = playerUuid;
            this.cooked = cooked;
            this.readyAt = readyAt;
        }
    }
}
