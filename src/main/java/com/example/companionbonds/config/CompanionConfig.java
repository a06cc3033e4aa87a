/*
 * Holds all of the mod's tunable settings as public fields, grouped into nested section objects
 * plus a map of per-type gift tables, and reads and writes them as a JSON file with Gson. load
 * reads the file when it exists, fills any section left null and adds absent type tables, then
 * writes the merged result back so the file gains keys it lacked. When there is no file, load
 * writes the defaults. friendshipPercent and tierForFriendship turn a raw friendship value into a
 * percent from 0 to 100, then into a tier from 0 to 4 using the Friendship thresholds. The field
 * names are the JSON keys.
 */
package com.example.companionbonds.config;

import com.example.companionbonds.CompanionBonds;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CompanionConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Each section class has an implicit no-argument constructor, so Gson runs its field
     * initializers and a key absent from the JSON keeps its default. Only a section written as
     * null in the file comes back null, and repairDefaults handles that. Renaming a field renames
     * its key, so an existing file's value for it is dropped and the default is written back on
     * the next load.
     */
    public Friendship friendship = new Friendship();
    public Gifts gifts = new Gifts();
    public Bracelet bracelet = new Bracelet();
    public Contest contest = new Contest();
    public Memories memories = new Memories();
    public Utility utility = new Utility();
    public Affection affection = new Affection();
    public Randolph randolph = new Randolph();
    public ShinyLeaves shinyLeaves = new ShinyLeaves();
    public Visuals visuals = new Visuals();

    /**
     * A map present in the JSON replaces this default map as a whole, so types left out of the
     * file are restored only by repairDefaults.
     */
    public Map<String, List<GiftEntry>> typeGiftTables = defaultTypeTables();

    /**
     * Returns a usable config on every path: read and repaired, freshly defaulted, or plain
     * defaults after an error. Parent directories are created first so the saves below can open
     * the file.
     */
    public static CompanionConfig load(Path path) {
        try {
            Files.createDirectories(path.getParent());
            if (Files.exists(path)) {
                try (Reader reader = Files.newBufferedReader(path)) {
                    CompanionConfig config = GSON.fromJson(reader, CompanionConfig.class);
                    // Gson returns null for an empty file. That case then gets a default config,
                    // which the save below writes over the empty file.
                    if (config == null) config = new CompanionConfig();
                    config.repairDefaults();
                    try {
                        // Writing back right after the repair puts newly added fields and type
                        // tables into the user's file. A failed write only loses that, so it is
                        // logged and the loaded values are still returned.
                        config.save(path);
                    } catch (IOException ex) {
                        CompanionBonds.LOGGER.error("Failed to write back perfect_partners.json; keeping the loaded settings", ex);
                    }
                    return config;
                }
            }
            CompanionConfig config = new CompanionConfig();
            config.save(path);
            return config;
        } catch (Exception ex) {
            CompanionBonds.LOGGER.error("Failed to load perfect_partners.json; using defaults", ex);
            return new CompanionConfig();
        }
    }

    /**
     * newBufferedWriter creates the file or truncates it, so the whole file is replaced by the
     * current public fields of this object and its sections. Failures go to the caller as
     * IOException.
     */
    public void save(Path path) throws IOException {
        try (Writer writer = Files.newBufferedWriter(path)) {
            GSON.toJson(this, writer);
        }
    }

    /**
     * Runs after every successful parse, before the write-back.
     */
    private void repairDefaults() {
        if (friendship == null) friendship = new Friendship();
        if (gifts == null) gifts = new Gifts();
        if (bracelet == null) bracelet = new Bracelet();
        if (contest == null) contest = new Contest();
        if (memories == null) memories = new Memories();
        if (utility == null) utility = new Utility();
        if (affection == null) affection = new Affection();
        if (randolph == null) randolph = new Randolph();
        if (shinyLeaves == null) shinyLeaves = new ShinyLeaves();
        if (visuals == null) visuals = new Visuals();
        // An empty map counts as unset, so clearing every table in the file brings the whole
        // default map back.
        if (typeGiftTables == null || typeGiftTables.isEmpty()) typeGiftTables = defaultTypeTables();

        // Type keys that are absent get their default list. So do keys mapped to null, because
        // putIfAbsent treats a null value as absent. Lists the user wrote, even empty ones, are
        // kept as they are. The defaults are rebuilt here, so no list is shared with another
        // instance.
        Map<String, List<GiftEntry>> defaults = defaultTypeTables();
        for (Map.Entry<String, List<GiftEntry>> entry : defaults.entrySet()) {
            typeGiftTables.putIfAbsent(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Scales by maxFriendshipValue, floored at 1 so a zero or negative max cannot divide by zero,
     * then rounds to nearest and clamps to 0..100. With max 255: 128 gives 12800/255 = 50.2,
     * rounded to 50. 300 gives 117.6, clamped to 100, and -10 gives 0. Multiplying by 100.0f works
     * in float, so large int inputs do not overflow.
     */
    public int friendshipPercent(int friendshipValue) {
        return Math.max(0, Math.min(100, Math.round(friendshipValue * 100.0f / Math.max(1, friendship.maxFriendshipValue))));
    }

    /**
     * Checks thresholds from highest to lowest and returns the first tier reached, so the result
     * is always 0 to 4. With the defaults, 230 gives 90.2 percent, rounded to 90, which meets
     * loyalThreshold and returns 3. Only a full 255 reaches 100 and tier 4. 76 gives 29.8, rounded
     * to 30, which is tier 1.
     */
    public int tierForFriendship(int friendshipValue) {
        int pct = friendshipPercent(friendshipValue);
        if (pct >= friendship.bestFriendsThreshold) return 4;
        if (pct >= friendship.loyalThreshold) return 3;
        if (pct >= friendship.fondThreshold) return 2;
        if (pct >= friendship.comfortableThreshold) return 1;
        return 0;
    }

    /**
     * Values are stored as read; load does not clamp or reorder them. If the thresholds are not in
     * rising order, tierForFriendship still tests the best-friends threshold first, so a higher
     * tier can match first.
     */
    public static class Friendship {
        /** Raw friendship value that maps to 100%. */
        public int maxFriendshipValue = 255;
        /** Friendship percents for tiers 1 to 4. */
        public int comfortableThreshold = 30;
        public int fondThreshold = 70;
        public int loyalThreshold = 90;
        public int bestFriendsThreshold = 100;

        public boolean enablePetting = true;
        /** Owned Pokémon can gain friendship directly from right-clicking them. */
        public boolean enableDirectClickPetting = true;
        /** Adds a Pet option to Cobblemon's player-owned Pokémon wheel. */
        public boolean enablePettingWheelOption = true;

        /**
         * At Minecraft's 20 ticks per second, 50 ticks is 2.5 seconds and 8 ticks is 0.4 seconds.
         */
        public int pettingGain = 2;
        public int pettingGainIntervalTicks = 50;
        public int maxPettingGainPerMinecraftDay = 20;
        public int petSessionExpiryTicks = 8;
        public double pettingRange = 4.5D;

        public boolean enableWalkingFriendship = true;
        public int walkingGain = 1;
        public double walkingBlocksPerGain = 384.0D;
        public int maxWalkingGainPerMinecraftDay = 10;
        public double maxCompanionDistance = 12.0D;

        public boolean enableFollowAssist = true;
        public double preferredFollowDistance = 3.5D;
        public double largePokemonFollowDistance = 5.5D;
        public double followAssistTeleportDistance = 18.0D;
        public double followAssistSpeedMultiplier = 1.15D;
        public boolean scaleFollowDistanceForLargePokemon = true;

        /** Walking friendship is counted only from player movement within these blocks per second. */
        public double maxCountedPlayerBlocksPerSecond = 9.0D;
        public double minCountedPlayerBlocksPerSecond = 0.05D;
    }

    public static class Gifts {
        public boolean enableGiftFinding = true;
        public int minimumFriendshipPercent = 0;
        /** Higher means rarer. */
        public double blocksPerGiftRoll = 550.0D;
        /**
         * At 20 ticks per second these cooldowns are 12, 25, 60 and 90 minutes.
         */
        public int commonCooldownTicks = 14400;
        public int betterCooldownTicks = 30000;
        public int rareCooldownTicks = 72000;
        public int specialCooldownTicks = 108000;
        /**
         * The numbers in these names (70, 90, 100) match the default fond, loyal and best-friends
         * thresholds in Friendship. Changing those thresholds changes neither these field names
         * nor their values.
         */
        public double commonChanceAt70 = 0.18D;
        public double betterChanceAt90 = 0.22D;
        public double rareChanceAt90 = 0.035D;
        public double rareChanceAt100 = 0.055D;
        public double specialChanceAt100 = 0.025D;
        public boolean requireNoHeldItem = false;
        public boolean requireClickToAccept = true;
        public boolean enableEvolutionItems = true;
        public boolean enableCompetitionItems = true;
        public boolean enableMinecraftItems = true;
    }

    public static class Bracelet {
        public boolean enableFriendshipBracelet = true;
        public boolean consumeOnUse = false;
        public boolean particles = true;
        public int idleHeartEveryTicks = 240;
        public boolean idleHeartsOnlyOutsideBallOrBattle = true;
        public double contestGrowthMultiplier = 1.5D;
        public double friendshipGrowthMultiplier = 1.35D;
    }

    public static class Contest {
        public boolean enableContestStats = true;
        public boolean enableContestPage = true;
        public boolean braceletLocksContestGrowth = false;
        public boolean enableMaxStatParticles = true;
        public int maxContestStat = 255;

        public int shoutCooldownTicks = 600;
        public boolean shoutToAllPlayers = true;
        public double shoutRadiusBlocks = 96.0D;

        public boolean showContestMilestoneMessages = true;

        public int cuteHeadpatGain = 5;
        public int coolBattleWinGain = 6;
        public int beautyHealingGain = 6;
        public int smartWorkstationGain = 4;
        public int braceletActivationGain = 8;
        public double toughWalkingBlocksPerPoint = 64.0D;

        /** Lower means more frequent particles for fully maxed stats. */
        public int maxStatParticleEveryTicks = 28;
        public double maxStatParticleChancePerStat = 1.0D;
        public double companionMasterParticleChance = 1.0D;
    }

    public static class Memories {
        public boolean enableMemoryMoments = true;
        public boolean enableMemoryLog = true;
        /**
         * At 20 ticks per second these are 35 and 45 minutes.
         */
        public int globalCooldownTicks = 42000;
        public int perPokemonCooldownTicks = 54000;
        public int maxMemoriesPerPokemon = 24;

        public int longJourneyBlocks = 5000;
        public int closeCallCooldownTicks = 36000;
        public int returnHomeDistanceBlocks = 800;

        public int ambientMessageEveryTicks = 6000;
        public double ambientMessageChance = 0.045D;
        public int battleWinFriendshipGain = 1;
        public boolean showMemoryParticles = true;
        public boolean showMessagesToNearbyPlayers = false;
    }

    public static class Utility {
        public boolean enableUtilityActions = true;

        public boolean enableDigOreGifts = true;
        public double digOreDuplicateChance = 0.10D;
        public int digOreGiftCooldownTicks = 400;

        public boolean enableFireCooking = true;
        public int fireCookingTicks = 400;

        public boolean enableWaterSplash = true;
        public double waterSplashChance = 0.75D;
        public int waterSplashCooldownTicks = 400;

        public boolean enablePoisonRetaliation = true;
        public double poisonRetaliationChance = 0.35D;
        public int poisonRetaliationDurationTicks = 100;
    }

    public static class Affection {
        public boolean enableAffectionEffects = true;
        public int minimumFriendshipPercent = 90;
        public double rollChancePerSecond = 0.015D;
        public int cooldownTicks = 1200;
        public boolean allowStatusCures = true;
        public boolean allowLowHpHealing = true;
        public double lowHpHealFraction = 0.12D;
    }

    public static class Randolph {
        /**
         * The only enable flag in this class that defaults to false. The 1200-tick check interval
         * is one minute at 20 ticks per second.
         */
        public boolean enableRandolph = false;
        public int spawnCheckTicks = 1200;
        public double spawnChancePerCheck = 0.008D;
        public int despawnTicks = 14400;
        public double spawnMinDistance = 18.0D;
        public double spawnMaxDistance = 36.0D;
        public double interactionRange = 5.0D;
    }

    public static class ShinyLeaves {
        public boolean enableShinyLeaves = true;
        public int minimumFriendshipPercent = 0;
        public double blocksPerLeafRoll = 650.0D;
        public double chancePerRoll = 0.12D;
        public int leavesForCrown = 5;
        public boolean giveCrownItem = true;
    }

    public static class Visuals {
        public boolean heartParticles = true;
        public boolean sparkleParticles = true;
        public double particleIntensity = 0.85D;
        public boolean showMessagesInActionBar = true;
        public int partnerMessageDurationTicks = 120;
        public boolean showParticlesForOtherPlayersPokemon = false;
    }

    /**
     * Has no no-argument constructor, so Gson builds entries without running it. A key absent from
     * a JSON entry leaves that field at 0 or null instead of any default. In the default tables,
     * item is a namespaced item id and minTier runs from 2 to 4, within the 0 to 4 range
     * tierForFriendship returns. rarity is one of common, better, rare or special, the same names
     * the Gifts cooldown fields use.
     */
    public static class GiftEntry {
        public String item;
        public int minCount;
        public int maxCount;
        public int weight;
        public int minTier;
        public String rarity;

        public GiftEntry(String item, int minCount, int maxCount, int weight, int minTier, String rarity) {
            this.item = item;
            this.minCount = minCount;
            this.maxCount = maxCount;
            this.weight = weight;
            this.minTier = minTier;
            this.rarity = rarity;
        }
    }

    /**
     * LinkedHashMap keeps insertion order, so types are written to the JSON in this order. Keys
     * are lowercase type names. The same item may appear under several types, as coal,
     * amethyst_shard and echo_shard do. Each call builds fresh entry objects and lists.
     */
    private static Map<String, List<GiftEntry>> defaultTypeTables() {
        Map<String, List<GiftEntry>> map = new LinkedHashMap<>();
        add(map, "normal",
                e("minecraft:apple", 1, 2, 30, 2, "common"),
                e("minecraft:wheat", 2, 5, 28, 2, "common"),
                e("minecraft:feather", 1, 3, 18, 2, "common"),
                e("minecraft:gold_nugget", 1, 3, 6, 3, "rare"));

        add(map, "grass",
                e("minecraft:wheat_seeds", 2, 6, 30, 2, "common"),
                e("minecraft:moss_block", 1, 2, 18, 2, "common"),
                e("minecraft:vine", 1, 3, 16, 2, "common"),
                e("minecraft:flowering_azalea", 1, 1, 8, 3, "better"),
                e("minecraft:golden_carrot", 1, 1, 3, 4, "special"));

        add(map, "water",
                e("minecraft:clay_ball", 2, 8, 28, 2, "common"),
                e("minecraft:kelp", 2, 6, 24, 2, "common"),
                e("minecraft:prismarine_shard", 1, 3, 10, 3, "better"),
                e("minecraft:nautilus_shell", 1, 1, 3, 4, "rare"));

        add(map, "fire",
                e("minecraft:coal", 1, 4, 30, 2, "common"),
                e("minecraft:charcoal", 1, 3, 24, 2, "common"),
                e("minecraft:gunpowder", 1, 2, 10, 3, "better"),
                e("minecraft:blaze_powder", 1, 1, 3, 4, "rare"));

        add(map, "electric",
                e("minecraft:redstone", 2, 7, 30, 2, "common"),
                e("minecraft:copper_ingot", 1, 3, 16, 2, "common"),
                e("minecraft:glowstone_dust", 1, 3, 10, 3, "better"));

        add(map, "rock",
                e("minecraft:stone", 4, 12, 25, 2, "common"),
                e("minecraft:coal", 1, 4, 20, 2, "common"),
                e("minecraft:raw_copper", 1, 3, 12, 3, "better"),
                e("minecraft:emerald", 1, 1, 2, 4, "rare"));

        add(map, "ground",
                e("minecraft:clay_ball", 2, 8, 24, 2, "common"),
                e("minecraft:sand", 4, 12, 24, 2, "common"),
                e("minecraft:gravel", 4, 12, 20, 2, "common"),
                e("minecraft:raw_iron", 1, 2, 6, 3, "better"));

        add(map, "fairy",
                e("minecraft:pink_dye", 1, 3, 20, 2, "common"),
                e("minecraft:cookie", 1, 3, 20, 2, "common"),
                e("minecraft:amethyst_shard", 1, 2, 10, 3, "better"),
                e("minecraft:glistering_melon_slice", 1, 1, 4, 4, "rare"));

        add(map, "ghost",
                e("minecraft:bone", 1, 4, 22, 2, "common"),
                e("minecraft:candle", 1, 2, 18, 2, "common"),
                e("minecraft:soul_sand", 1, 3, 10, 3, "better"),
                e("minecraft:amethyst_shard", 1, 2, 8, 3, "better"),
                e("minecraft:echo_shard", 1, 1, 1, 4, "special"));

        add(map, "dragon",
                e("minecraft:gold_nugget", 1, 6, 20, 2, "common"),
                e("minecraft:amethyst_shard", 1, 3, 13, 3, "better"),
                e("minecraft:emerald", 1, 2, 5, 4, "rare"),
                e("minecraft:diamond", 1, 1, 1, 4, "special"));

        add(map, "bug",
                e("minecraft:string", 1, 4, 28, 2, "common"),
                e("minecraft:honeycomb", 1, 3, 14, 2, "common"),
                e("minecraft:oak_leaves", 2, 6, 16, 2, "common"),
                e("minecraft:flowering_azalea_leaves", 1, 2, 8, 3, "better"));

        add(map, "ice",
                e("minecraft:snowball", 4, 12, 28, 2, "common"),
                e("minecraft:ice", 1, 4, 16, 2, "common"),
                e("minecraft:packed_ice", 1, 2, 8, 3, "better"),
                e("minecraft:blue_ice", 1, 1, 2, 4, "rare"));

        add(map, "psychic",
                e("minecraft:amethyst_shard", 1, 3, 24, 2, "common"),
                e("minecraft:book", 1, 1, 12, 2, "common"),
                e("minecraft:lapis_lazuli", 2, 6, 16, 3, "better"),
                e("minecraft:ender_pearl", 1, 1, 4, 4, "rare"));

        add(map, "dark",
                e("minecraft:ink_sac", 1, 4, 24, 2, "common"),
                e("minecraft:bone", 1, 3, 18, 2, "common"),
                e("minecraft:black_dye", 1, 3, 14, 2, "common"),
                e("minecraft:echo_shard", 1, 1, 1, 4, "special"));

        add(map, "steel",
                e("minecraft:iron_nugget", 2, 8, 30, 2, "common"),
                e("minecraft:copper_ingot", 1, 3, 16, 2, "common"),
                e("minecraft:chain", 1, 2, 10, 3, "better"),
                e("minecraft:raw_iron", 1, 3, 8, 3, "better"));

        add(map, "flying",
                e("minecraft:feather", 1, 5, 32, 2, "common"),
                e("minecraft:wheat_seeds", 2, 6, 20, 2, "common"),
                e("minecraft:egg", 1, 2, 8, 3, "better"),
                e("minecraft:phantom_membrane", 1, 1, 2, 4, "rare"));

        add(map, "poison",
                e("minecraft:spider_eye", 1, 3, 22, 2, "common"),
                e("minecraft:brown_mushroom", 1, 3, 16, 2, "common"),
                e("minecraft:red_mushroom", 1, 3, 16, 2, "common"),
                e("minecraft:fermented_spider_eye", 1, 1, 8, 3, "better"));

        add(map, "fighting",
                e("minecraft:leather", 1, 3, 24, 2, "common"),
                e("minecraft:string", 1, 4, 18, 2, "common"),
                e("minecraft:iron_nugget", 2, 6, 18, 2, "common"),
                e("minecraft:golden_apple", 1, 1, 1, 4, "special"));

        return map;
    }

    /**
     * Short factory that keeps each table row to one line; its arguments follow the GiftEntry
     * constructor order.
     */
    private static GiftEntry e(String item, int min, int max, int weight, int tier, String rarity) {
        return new GiftEntry(item, min, max, weight, tier, rarity);
    }

    private static void add(Map<String, List<GiftEntry>> map, String type, GiftEntry... entries) {
        // Copied into an ArrayList because Arrays.asList is fixed-size and would reject later adds
        // to a table. A repeated type name replaces the earlier list.
        map.put(type, new ArrayList<>(Arrays.asList(entries)));
    }
}
