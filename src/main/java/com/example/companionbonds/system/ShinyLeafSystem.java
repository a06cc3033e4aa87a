/*
 * Tracks a five-slot Shiny Leaf collection for each owned Pokémon and turns a full set into a Leaf
 * Crown. The collection is stored as a bitmask in that Pokémon's bond state. Walking distance and
 * manual checks each trigger a roll, and applying a leaf item places one directly. All three pick
 * a slot from the Pokémon's nature and the biome id at its position, then go through awardLeaf,
 * which hands off to awardCrown once enough leaves are held. Rolls must also pass an eligibility
 * check and a random draw, and the stored state is repaired before use so the mask, count and
 * crown flag agree.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.item.CompanionItems;
import com.example.companionbonds.util.Particles;
import com.example.companionbonds.util.PokemonUtil;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class ShinyLeafSystem {
    private ShinyLeafSystem() {}

    /**
     * Minimum gap, in game ticks, between two manual checks on the same Pokémon; the last check
     * time is kept in its bond state.
     */
    private static final int MANUAL_CHECK_COOLDOWN_TICKS = 10;
    /**
     * Bits 0 to 4 stand for slots A to E, so a mask equal to this value means every slot is
     * filled.
     */
    private static final int ALL_LEAVES = 0b11111;
    /**
     * Indexed by slot number; every slot reaching awardLeaf has already been limited to 0 to 4.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E"};

    /**
     * Each key is a comma-separated nature list. The 25 natures appear in exactly one key each, so
     * at most one row ever applies. The five inner arrays of a row are slots 0 to 4, and each
     * lists the route names that award that slot.
     */
    private static final Map<String, String[][]> HGSS_ROUTES = Map.of(
        "hasty,mild,quirky,rash", new String[][]{{"route_44"}, {"route_39"}, {"route_26"}, {"route_18"}, {"route_11"}},
        "calm,gentle,lax,relaxed", new String[][]{{"route_32"}, {"route_35", "route_48"}, {"route_2", "route_28"}, {"route_4"}, {"route_6"}},
        "impish,jolly,naive,naughty,sassy", new String[][]{{"route_31"}, {"route_34", "route_47"}, {"route_1"}, {"route_3"}, {"route_5", "route_12"}},
        "careful,docile,modest,quiet,serious", new String[][]{{"route_33"}, {"route_36"}, {"route_45"}, {"route_7"}, {"route_8", "route_13", "route_14"}},
        "adamant,bold,brave,hardy", new String[][]{{"route_42"}, {"route_37"}, {"route_22", "route_46"}, {"route_15"}, {"route_9", "route_24"}},
        "bashful,lonely,timid", new String[][]{{"route_43"}, {"route_38"}, {"route_27"}, {"route_16"}, {"route_10", "route_25"}}
    );

    private static final Set<String> AIR_BLOCKS = Set.of("air", "cave_air", "void_air");

    /**
     * Adds the distance moved to a per-Pokémon accumulator and runs one non-manual roll for each
     * full step of distance, stopping early once the crown is earned.
     */
    public static void tickWalking(ServerPlayer player, PokemonEntity mon, PokemonBondState state, double moved) {
        if (player == null || mon == null || state == null || moved <= 0.0D) return;
        if (CompanionBonds.CONFIG == null || !CompanionBonds.CONFIG.shinyLeaves.enableShinyLeaves) return;
        if (state.shinyCrownEarned) return;

        // The config value is raised to at least 32 blocks, so a tiny or zero setting cannot
        // trigger a roll on every tick.
        double blocks = Math.max(32.0D, CompanionBonds.CONFIG.shinyLeaves.blocksPerLeafRoll);
        state.shinyLeafDistanceAccumulator += moved;

        // A single long move can pay for several rolls. For example, with a step of 32, an
        // accumulator of 10 and a move of 60, the total is 70, which gives two rolls and leaves 6
        // carried over.
        while (state.shinyLeafDistanceAccumulator >= blocks && !state.shinyCrownEarned) {
            state.shinyLeafDistanceAccumulator -= blocks;
            state.lastShinyLeafRollTick = player.level().getGameTime();
            checkForLeaf(player, mon, false);
        }
    }

    /**
     * Runs one roll and returns true only when a leaf was actually awarded. When manual is true,
     * each failed step also tells the player why.
     */
    public static boolean checkForLeaf(ServerPlayer player, PokemonEntity mon, boolean manual) {
        if (player == null || mon == null || CompanionBonds.DATA == null || CompanionBonds.CONFIG == null) return false;
        if (!CompanionBonds.CONFIG.shinyLeaves.enableShinyLeaves) return false;
        if (!PokemonUtil.isOwnedBy(mon, player)) return false;

        Pokemon pokemon = mon.getPokemon();
        if (pokemon == null) return false;
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        // Owner and display name are refreshed on every check, and the state is repaired before
        // the crown flag or mask is read.
        state.ownerUuid = player.getUUID();
        state.lastKnownName = PokemonUtil.displayName(pokemon);
        repairLeafState(state);
        if (state.shinyCrownEarned) return false;

        long now = player.level().getGameTime();
        // The cooldown stamp is written before the eligibility checks, so a manual check that
        // fails still starts the 10-tick wait.
        if (manual && now - state.lastShinyLeafManualCheckTick < MANUAL_CHECK_COOLDOWN_TICKS) return false;
        if (manual) state.lastShinyLeafManualCheckTick = now;

        if (!eligibleForLeafRoll(player, mon, pokemon, state, manual)) return false;
        int slot = slotForCurrentLocation(player, mon, pokemon);
        if (slot < 0 || slot > 4) {
            if (manual) PokemonUtil.send(player, true, Component.literal(PokemonUtil.displayName(pokemon) + " looks around, but this does not feel like a Shiny Leaf spot.").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            return false;
        }

        // Finding a slot that is already filled ends the roll without drawing, so no chance is
        // spent on a duplicate leaf.
        if ((state.shinyLeafMask & (1 << slot)) != 0) {
            if (manual) PokemonUtil.send(player, true, Component.literal(PokemonUtil.displayName(pokemon) + " has already found this Shiny Leaf. Try another matching location.").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            return false;
        }

        double chance = CompanionBonds.CONFIG.shinyLeaves.chancePerRoll;

        if (manual) {
            // A manual search multiplies the chance by 2.5 but caps it at 0.45, and it never
            // lowers a chance that is already higher. For example, 0.1 becomes 0.25, 0.2 becomes
            // 0.45, and 0.6 stays 0.6.
            chance = Math.max(chance, Math.min(0.45D, chance * 2.5D));
        }

        if (lowHealth(pokemon)) {
            // This cut applies after the manual boost, so a manual roll at 0.1 on low health ends
            // at 0.0625.
            chance *= 0.25D;
        }

        // A uniform draw in the range from 0 up to 1 succeeds when it is not above the chance.
        if (player.getRandom().nextDouble() > chance) {
            if (manual) PokemonUtil.send(player, true, Component.literal(PokemonUtil.displayName(pokemon) + " happily rustles through the grass...").withStyle(ChatFormatting.GREEN, ChatFormatting.ITALIC));
            return false;
        }

        awardLeaf(player, mon, state, slot, currentLocationLabel(player, mon), true);
        return true;
    }

    /**
     * Uses a Shiny Leaf item on the Pokémon with no random draw. It returns true whenever the item
     * matched an owned Pokémon, including when nothing more could be added.
     */
    public static boolean applyLeaf(ServerPlayer player, PokemonEntity mon, ItemStack stack) {
        if (player == null || mon == null || stack == null || stack.isEmpty() || CompanionBonds.DATA == null) return false;
        if (!CompanionItems.isShinyLeafItem(stack)) return false;
        if (!PokemonUtil.isOwnedBy(mon, player)) return false;

        Pokemon pokemon = mon.getPokemon();
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        state.ownerUuid = player.getUUID();
        state.lastKnownName = PokemonUtil.displayName(pokemon);
        repairLeafState(state);
        // The Pokémon already has its crown, so the player gets a message and the stack is left
        // unchanged.
        if (state.shinyCrownEarned) {
            PokemonUtil.send(player, CompanionBonds.CONFIG.visuals.showMessagesInActionBar, Component.translatable("message.companion_bonds.shiny_crown_already", PokemonUtil.displayName(pokemon)).withStyle(ChatFormatting.GOLD, ChatFormatting.ITALIC));
            return true;
        }

        int slot = slotForCurrentLocation(player, mon, pokemon);
        // If the current spot gives no slot, or only a filled one, the lowest empty slot is used
        // instead, so an item always fills something.
        if (slot < 0 || (state.shinyLeafMask & (1 << slot)) != 0) slot = firstMissingSlot(state);
        if (slot < 0) {
            // All five slots are already set without a crown, so the crown is granted and the item
            // is not consumed.
            awardCrown(player, mon, state);
            return true;
        }

        stack.shrink(1);
        awardLeaf(player, mon, state, slot, currentLocationLabel(player, mon), false);
        return true;
    }

    /**
     * The checks run in a fixed order: fainted, then friendship, then status condition, then
     * grass. A manual check therefore reports only the first reason it fails.
     */
    private static boolean eligibleForLeafRoll(ServerPlayer player, PokemonEntity mon, Pokemon pokemon, PokemonBondState state, boolean manual) {
        if (pokemon.isFainted()) {
            if (manual) PokemonUtil.send(player, true, Component.literal(PokemonUtil.displayName(pokemon) + " is too worn out to search for Shiny Leaves.").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            return false;
        }

        if (CompanionBonds.CONFIG.friendshipPercent(pokemon.getFriendship()) < CompanionBonds.CONFIG.shinyLeaves.minimumFriendshipPercent) {
            if (manual) PokemonUtil.send(player, true, Component.literal(PokemonUtil.displayName(pokemon) + " needs a closer bond before finding Shiny Leaves.").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            return false;
        }

        if (hasStatusCondition(pokemon)) {
            if (manual) PokemonUtil.send(player, true, Component.literal(PokemonUtil.displayName(pokemon) + " does not feel well enough to search.").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            return false;
        }

        if (!isInGrassLikeSpot(mon)) {
            if (manual) PokemonUtil.send(player, true, Component.literal(PokemonUtil.displayName(pokemon) + " sniffs around, but Shiny Leaves are easier to find in grass.").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            return false;
        }

        return true;
    }

    /**
     * Sets the slot bit, refreshes the mood boost and friendship, sends the find or placement
     * messages and a memory, then either grants the crown or reports progress. The discovered flag
     * only chooses which message wording is used.
     */
    private static void awardLeaf(ServerPlayer player, PokemonEntity mon, PokemonBondState state, int slot, String location, boolean discovered) {
        Pokemon pokemon = mon.getPokemon();
        int before = pokemon.getFriendship();
        state.shinyLeafMask |= (1 << slot);
        // The count is recomputed from the mask rather than incremented, so it stays correct even
        // if the same slot is set again.
        state.shinyLeavesFound = Integer.bitCount(state.shinyLeafMask);
        // Raises the boost to at least 120 but never shortens a longer boost that is already
        // running.
        state.shinyLeafMoodBoost = Math.max(state.shinyLeafMoodBoost, 120);
        state.lastShinyLeafLocation = location == null ? "" : location;
        pokemon.incrementFriendship(5, true);
        // The friendship value is captured before adding 5, so threshold events fire when this
        // gain crosses a threshold.
        CompanionEvents.checkFriendshipThresholds(player, mon, state, before, pokemon.getFriendship());

        // This one-time intro is guarded by a flag stored in the state, so each Pokémon shows it
        // only once.
        if (!state.shinyLeafIntroSeen) {
            state.shinyLeafIntroSeen = true;
            PokemonUtil.send(player, false, Component.literal("Your partner found its first Shiny Leaf. Collect five with one Pokémon to make a Leaf Crown.").withStyle(ChatFormatting.GREEN));
        }

        if (discovered) {
            PokemonUtil.send(player, false, Component.literal(PokemonUtil.displayName(pokemon) + " found Shiny Leaf " + LETTERS[slot] + " in " + location + "!").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
        } else {
            PokemonUtil.send(player, false, Component.literal("You placed Shiny Leaf " + LETTERS[slot] + " on " + PokemonUtil.displayName(pokemon) + ".").withStyle(ChatFormatting.GREEN));
        }
        Particles.sparkles(mon, 18);
        MemorySystem.addMemory(state, PokemonUtil.displayName(pokemon) + " found Shiny Leaf " + LETTERS[slot] + " at " + location + ".");

        int needed = Math.max(1, CompanionBonds.CONFIG.shinyLeaves.leavesForCrown);
        // The needed count is the config value clamped to the range 1 to 5. With leavesForCrown
        // set to 3, the third leaf grants the crown; a full mask grants it in any case.
        if (state.shinyLeavesFound >= Math.min(5, needed) || state.shinyLeafMask == ALL_LEAVES) {
            awardCrown(player, mon, state);
        } else {
            // For example, with a needed count of 5 and 2 leaves found, this reports 3 more.
            int remaining = Math.min(5, needed) - state.shinyLeavesFound;
            PokemonUtil.send(player, true, Component.literal(state.shinyLeavesFound + "/5 Shiny Leaves collected. " + remaining + " more to go.").withStyle(ChatFormatting.GOLD));
        }
    }

    /**
     * Fills every slot and sets the crown, certificate and trainer-card flags. The early return
     * means a second call grants nothing twice.
     */
    private static void awardCrown(ServerPlayer player, PokemonEntity mon, PokemonBondState state) {
        if (state.shinyCrownEarned) return;
        state.shinyLeafMask = ALL_LEAVES;
        state.shinyLeavesFound = 5;
        state.shinyCrownEarned = true;
        state.shinyLeafCertificateAwarded = true;
        state.shinyLeafTrainerCardStar = true;
        MemorySystem.addMemory(state, PokemonUtil.displayName(mon.getPokemon()) + " earned a shiny leaf crown.");

        if (CompanionBonds.CONFIG.shinyLeaves.giveCrownItem) {
            ItemStack crown = CompanionItems.shinyCrownStack();
            // If the inventory cannot take the crown item, it is dropped at the player instead, so
            // it is never lost.
            if (!player.getInventory().add(crown)) player.drop(crown, false);
        }

        PokemonUtil.send(player, false, Component.literal("Five Shiny Leaves became a Leaf Crown for " + PokemonUtil.displayName(mon.getPokemon()) + "!").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
        PokemonUtil.send(player, false, Component.literal("A certificate has been added to your Trainer Card. Use /leafcertificate to view it.").withStyle(ChatFormatting.YELLOW));
        Particles.sparkles(mon, 36);
    }

    /**
     * Returns the lowest empty slot, or -1 when all five are set. For example, a mask of 0b01011
     * gives slot 2.
     */
    private static int firstMissingSlot(PokemonBondState state) {
        for (int i = 0; i < 5; i++) if ((state.shinyLeafMask & (1 << i)) == 0) return i;
        return -1;
    }

    /**
     * Rebuilds a mask when only a count was stored, by filling the lowest bits: a count of 3 with
     * mask 0 becomes 0b00111. It then drops any bits above slot E and recounts from the mask. A
     * crowned state is forced to a full set.
     */
    private static void repairLeafState(PokemonBondState state) {
        if (state.shinyLeafMask == 0 && state.shinyLeavesFound > 0) {
            state.shinyLeafMask = (1 << Math.min(5, state.shinyLeavesFound)) - 1;
        }
        state.shinyLeafMask &= ALL_LEAVES;
        state.shinyLeavesFound = Integer.bitCount(state.shinyLeafMask);
        if (state.shinyCrownEarned) {
            state.shinyLeafMask = ALL_LEAVES;
            state.shinyLeavesFound = 5;
            state.shinyLeafCertificateAwarded = true;
            state.shinyLeafTrainerCardStar = true;
        }
    }

    /**
     * The route table is checked first, and biome keywords are used only when no route matches.
     */
    private static int slotForCurrentLocation(ServerPlayer player, PokemonEntity mon, Pokemon pokemon) {
        String location = currentLocationKey(player, mon);
        String nature = normalizedNature(pokemon);

        int hgssSlot = hgssRouteSlot(nature, location);
        if (hgssSlot >= 0) return hgssSlot;

        return fallbackBiomeSlot(nature, location);
    }

    private static int hgssRouteSlot(String nature, String location) {
        if (nature == null || nature.isBlank() || location == null) return -1;
        // Colons, slashes and hyphens become underscores, so "mymod:route-12" is compared as
        // "mymod_route_12".
        String loc = location.toLowerCase(Locale.ROOT).replace('-', '_').replace('/', '_').replace(':', '_');
        for (Map.Entry<String, String[][]> entry : HGSS_ROUTES.entrySet()) {
            if (!containsNature(entry.getKey(), nature)) continue;
            String[][] slots = entry.getValue();
            for (int slot = 0; slot < slots.length; slot++) {
                for (String route : slots[slot]) {
                    // The route name must be followed by the end of the text or a non-digit. So
                    // for "route_12", the route_1 entry fails and route_12 matches, which for a
                    // jolly nature gives slot 4.
                    if (loc.matches(".*" + route + "(\\D.*)?")) return slot;
                }
            }
        }
        return -1;
    }

    private static boolean containsNature(String csv, String nature) {
        for (String n : csv.split(",")) if (n.trim().equals(nature)) return true;
        return false;
    }

    /**
     * Keyword groups are tested in order and the first hit wins. For example, "snowy_plains" hits
     * "plains" and uses base 1, while "frozen_river" hits "frozen" before "river" and uses base 2.
     */
    private static int fallbackBiomeSlot(String nature, String location) {
        String loc = location == null ? "" : location.toLowerCase(Locale.ROOT);
        if (loc.contains("forest") || loc.contains("meadow") || loc.contains("grove") || loc.contains("cherry") || loc.contains("flower")) return rotatedSlot(0, nature);
        if (loc.contains("plains") || loc.contains("savanna") || loc.contains("field") || loc.contains("prairie")) return rotatedSlot(1, nature);
        if (loc.contains("taiga") || loc.contains("snow") || loc.contains("ice") || loc.contains("frozen") || loc.contains("mountain") || loc.contains("peak") || loc.contains("slope")) return rotatedSlot(2, nature);
        if (loc.contains("desert") || loc.contains("badlands") || loc.contains("mesa") || loc.contains("wasteland")) return rotatedSlot(3, nature);
        if (loc.contains("swamp") || loc.contains("jungle") || loc.contains("river") || loc.contains("beach") || loc.contains("mangrove")) return rotatedSlot(4, nature);
        // An unmatched biome still gets a fixed slot from a hash of the nature and location;
        // floorMod keeps a negative hash within 0 to 4.
        return Math.floorMod((nature + "|" + loc).hashCode(), 5);
    }

    /**
     * Every group is shifted by the same amount for a given nature. The five keyword groups
     * therefore land on five different slots, so each slot can be reached.
     */
    private static int rotatedSlot(int base, String nature) {
        int shift = Math.floorMod(nature == null ? 0 : nature.hashCode(), 5);
        return Math.floorMod(base + shift, 5);
    }

    /**
     * Uses the Pokémon's position when it is present. It returns the biome's full id, or "unknown"
     * if the biome has no key or the lookup throws.
     */
    private static String currentLocationKey(ServerPlayer player, PokemonEntity mon) {
        BlockPos pos = mon == null ? player.blockPosition() : mon.blockPosition();
        try {
            return player.level().getBiome(pos).unwrapKey().map(ResourceKey::location).map(ResourceLocation::toString).orElse("unknown");
        } catch (Throwable ignored) {
            return "unknown";
        }
    }

    /**
     * Turns the biome id into a readable place name, so "minecraft:flower_forest" becomes "flower
     * forest". A blank result falls back to a generic phrase.
     */
    private static String currentLocationLabel(ServerPlayer player, PokemonEntity mon) {
        String key = currentLocationKey(player, mon);
        int colon = key.indexOf(':');
        if (colon >= 0 && colon + 1 < key.length()) key = key.substring(colon + 1);
        key = key.replace('_', ' ').replace('-', ' ');
        return key.isBlank() ? "this grassy spot" : key;
    }

    /**
     * Reads the nature through reflection. It tries getName and then name on the nature object,
     * and uses its string form if neither works. With no nature at all, it returns "hardy".
     */
    private static String normalizedNature(Pokemon pokemon) {
        Object nature = null;
        try {
            Method m = pokemon.getClass().getMethod("getNature");
            m.setAccessible(true);
            nature = m.invoke(pokemon);
        } catch (Throwable ignored) {}
        if (nature == null) return "hardy";

        for (String methodName : new String[]{"getName", "name"}) {
            try {
                Method m = nature.getClass().getMethod(methodName);
                m.setAccessible(true);
                Object value = m.invoke(nature);
                if (value != null) return normalizeName(String.valueOf(value));
            } catch (Throwable ignored) {}
        }
        return normalizeName(String.valueOf(nature));
    }

    /**
     * Keeps only the text after the last colon and then after the last dot, and strips quotes,
     * braces, underscores and hyphens. For example, "Mod.Nature.JOLLY" becomes "jolly".
     */
    private static String normalizeName(String raw) {
        if (raw == null) return "";
        String s = raw.toLowerCase(Locale.ROOT);
        int colon = s.lastIndexOf(':');
        if (colon >= 0 && colon + 1 < s.length()) s = s.substring(colon + 1);
        int dot = s.lastIndexOf('.');
        if (dot >= 0 && dot + 1 < s.length()) s = s.substring(dot + 1);
        s = s.replace("\"", "").replace("}", "").replace("{", "");
        s = s.replace("_", "").replace("-", "");
        return s.trim();
    }

    /**
     * Examines the block the Pokémon stands in and the block below it, and passes if either
     * block's path contains any plant keyword. A failed lookup skips only that one position.
     */
    private static boolean isInGrassLikeSpot(PokemonEntity mon) {
        BlockPos pos = mon.blockPosition();
        for (BlockPos check : new BlockPos[]{pos, pos.below()}) {
            try {
                ResourceLocation id = BuiltInRegistries.BLOCK.getKey(mon.level().getBlockState(check).getBlock());
                if (id == null) continue;
                String path = id.getPath();
                if (AIR_BLOCKS.contains(path)) continue;
                if (path.contains("grass") || path.contains("fern") || path.contains("flower") || path.contains("bush")
                        || path.contains("moss") || path.contains("leaf") || path.contains("leaves")
                        || path.contains("seagrass") || path.contains("vine") || path.contains("sprout")
                        || path.contains("sapling") || path.contains("azalea")) {
                    return true;
                }
            } catch (Throwable ignored) {}
        }
        return false;
    }

    /**
     * A status whose text contains "none", "normal" or "null" counts as healthy, and any
     * reflection failure also counts as no condition.
     */
    private static boolean hasStatusCondition(Pokemon pokemon) {
        try {
            Method m = pokemon.getClass().getMethod("getStatus");
            m.setAccessible(true);
            Object status = m.invoke(pokemon);
            if (status == null) return false;
            String s = String.valueOf(status).toLowerCase(Locale.ROOT);
            return !(s.contains("none") || s.contains("normal") || s.contains("null"));
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Health counts as low when it is above 0 and at most a quarter of the maximum, with the limit
     * never below 1. A maximum of 40 gives a limit of 10; a maximum of 3 gives 1. A missing value
     * reads as -1 and gives false.
     */
    private static boolean lowHealth(Pokemon pokemon) {
        try {
            int current = intMethod(pokemon, "getCurrentHealth", "getHp", "getHealth");
            int max = intMethod(pokemon, "getMaxHealth", "getMaxHp");
            return max > 0 && current > 0 && current <= Math.max(1, max / 4);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Tries each method name in turn and returns the first numeric result, or -1 if none works.
     */
    private static int intMethod(Pokemon pokemon, String... names) {
        for (String name : names) {
            try {
                Method m = pokemon.getClass().getMethod(name);
                m.setAccessible(true);
                Object result = m.invoke(pokemon);
                if (result instanceof Number n) return n.intValue();
            } catch (Throwable ignored) {}
        }
        return -1;
    }
}
