/*
 * Builds the text that describes every tunable setting to the config menu and writes values edited
 * in that menu back into the shared config object. serialize reads a CompanionConfig and emits one
 * newline-terminated, tab-separated row per setting: key, category, label, description, type,
 * current value, and the min, max and step that bound the menu's control. apply takes one key and
 * raw string from the menu, parses it by the setting's type, clamps it and assigns it to the
 * matching field of CompanionBonds.CONFIG. The key strings and numeric ranges appear twice, once
 * in each method, so adding or changing a setting means editing both lists to match.
 */
package com.example.companionbonds.config;

import com.example.companionbonds.CompanionBonds;

import java.util.Locale;

/**
 * Describes the config entries for the config menu as tab-separated lines
 * (key, category, label, description, type, value, min, max, step) and applies
 * edited values back to the live config.
 */
public final class ConfigMenuSpec {
    /**
     * Private constructor, because every member is static and the class only groups helpers.
     */
    private ConfigMenuSpec() {}

    /**
     * Returns the whole menu description as one string, one row per setting, in the order of the
     * add calls below; that call order is the only thing deciding row order and grouping as seen
     * by the reader of the text.
     */
    public static String serialize(CompanionConfig c) {
        // A null config is replaced by a freshly constructed one, so the menu then shows whatever
        // defaults CompanionConfig's constructor sets instead of failing with a
        // NullPointerException on the first field read.
        if (c == null) c = new CompanionConfig();
        // The initial capacity of 4096 characters is only a sizing hint; the builder grows on its
        // own if the rows run longer.
        StringBuilder b = new StringBuilder(4096);
        // Boolean rows always carry the fixed bounds 0, 1 and step 1, so only the key, category,
        // label, description and current value differ between these calls.
        addBool(b, "friendship.enablePetting", "Friendship", "Enable petting", "Allow partner petting mechanics.", c.friendship.enablePetting);
        addBool(b, "friendship.enableDirectClickPetting", "Friendship", "Direct-click petting", "Allow empty-hand right-click petting outside the Cobblemon wheel.", c.friendship.enableDirectClickPetting);
        addBool(b, "friendship.enablePettingWheelOption", "Friendship", "Cobblemon menu pet option", "Add Pet to Cobblemon's Pokémon interaction wheel.", c.friendship.enablePettingWheelOption);
        // Integer bounds are passed as ints and widened to double when handed to add, so this row
        // prints min 0.0000, max 20.0000 and step 1.0000; the same 0 to 20 range is enforced again
        // in apply.
        addInt(b, "friendship.pettingGain", "Friendship", "Petting gain", "Friendship gained per petting interval.", c.friendship.pettingGain, 0, 20, 1);
        addInt(b, "friendship.pettingGainIntervalTicks", "Friendship", "Pet interval ticks", "Ticks between repeated petting gains.", c.friendship.pettingGainIntervalTicks, 10, 200, 5);
        addInt(b, "friendship.maxPettingGainPerMinecraftDay", "Friendship", "Daily pet cap", "Maximum friendship from petting per Minecraft day.", c.friendship.maxPettingGainPerMinecraftDay, 0, 255, 1);
        // Double settings give their own min, max and step; here the menu moves the petting range
        // in steps of 0.25 between 1.0 and 12.0.
        addDouble(b, "friendship.pettingRange", "Friendship", "Petting range", "Maximum distance for petting.", c.friendship.pettingRange, 1.0, 12.0, 0.25);
        addBool(b, "friendship.enableWalkingFriendship", "Friendship", "Walking friendship", "Gain friendship while travelling together.", c.friendship.enableWalkingFriendship);
        addInt(b, "friendship.walkingGain", "Friendship", "Walking gain", "Friendship gained after each walking threshold.", c.friendship.walkingGain, 0, 20, 1);
        // The step equals the minimum, so stepping from 16 gives 32, 48 and so on, up to the 5000
        // maximum, which is not itself a multiple of 16.
        addDouble(b, "friendship.walkingBlocksPerGain", "Friendship", "Blocks per walking gain", "Distance required for walking friendship.", c.friendship.walkingBlocksPerGain, 16.0, 5000.0, 16.0);
        addInt(b, "friendship.maxWalkingGainPerMinecraftDay", "Friendship", "Daily walking cap", "Maximum friendship from walking per Minecraft day.", c.friendship.maxWalkingGainPerMinecraftDay, 0, 255, 1);
        addBool(b, "friendship.enableFollowAssist", "Follow Assist", "Enable follow assist", "Help partners keep pace while walking.", c.friendship.enableFollowAssist);
        addDouble(b, "friendship.preferredFollowDistance", "Follow Assist", "Preferred distance", "Target distance for normal-sized partners.", c.friendship.preferredFollowDistance, 1.0, 16.0, 0.25);
        addDouble(b, "friendship.largePokemonFollowDistance", "Follow Assist", "Large distance", "Target distance for large partners.", c.friendship.largePokemonFollowDistance, 1.0, 24.0, 0.25);
        addDouble(b, "friendship.followAssistTeleportDistance", "Follow Assist", "Teleport catch-up distance", "Distance before partners catch up.", c.friendship.followAssistTeleportDistance, 4.0, 96.0, 1.0);
        addDouble(b, "friendship.followAssistSpeedMultiplier", "Follow Assist", "Speed multiplier", "Movement multiplier for following partners.", c.friendship.followAssistSpeedMultiplier, 1.0, 3.0, 0.05);
        addBool(b, "friendship.scaleFollowDistanceForLargePokemon", "Follow Assist", "Scale for large Pokémon", "Use larger spacing for large partners.", c.friendship.scaleFollowDistanceForLargePokemon);
        addBool(b, "gifts.enableGiftFinding", "Gifts", "Enable gifts", "Partners can find gifts while travelling.", c.gifts.enableGiftFinding);
        addInt(b, "gifts.minimumFriendshipPercent", "Gifts", "Minimum friendship %", "Minimum friendship percentage for gifts.", c.gifts.minimumFriendshipPercent, 0, 100, 1);
        addDouble(b, "gifts.blocksPerGiftRoll", "Gifts", "Blocks per gift roll", "Distance between gift roll attempts.", c.gifts.blocksPerGiftRoll, 16.0, 5000.0, 16.0);
        addBool(b, "gifts.requireClickToAccept", "Gifts", "Click to accept gifts", "Require interacting with the Pokémon to receive gifts.", c.gifts.requireClickToAccept);
        addBool(b, "gifts.requireNoHeldItem", "Gifts", "Require no held item", "Only find gifts when the Pokémon has no held item.", c.gifts.requireNoHeldItem);
        addBool(b, "gifts.enableEvolutionItems", "Gifts", "Evolution items", "Allow evolution-item gifts.", c.gifts.enableEvolutionItems);
        addBool(b, "gifts.enableCompetitionItems", "Gifts", "Competition items", "Allow battle/contest-related gifts.", c.gifts.enableCompetitionItems);
        addBool(b, "gifts.enableMinecraftItems", "Gifts", "Minecraft items", "Allow vanilla Minecraft item gifts.", c.gifts.enableMinecraftItems);
        // Chance settings use the 0.0 to 1.0 range, so a value of 0.15 here means a 15 percent
        // chance; the finer 0.005 step on the two rows after this one allows values such as 0.005.
        addDouble(b, "gifts.commonChanceAt70", "Gifts", "Common chance at 70%", "Common gift chance once bonded.", c.gifts.commonChanceAt70, 0.0, 1.0, 0.01);
        addDouble(b, "gifts.rareChanceAt100", "Gifts", "Rare chance at 100%", "Rare gift chance at best-friend level.", c.gifts.rareChanceAt100, 0.0, 1.0, 0.005);
        addDouble(b, "gifts.specialChanceAt100", "Gifts", "Special chance at 100%", "Special gift chance at best-friend level.", c.gifts.specialChanceAt100, 0.0, 1.0, 0.005);
        addBool(b, "bracelet.enableFriendshipBracelet", "Friendship Bracelet", "Enable bracelet", "Allow Friendship Bracelet mechanics.", c.bracelet.enableFriendshipBracelet);
        addBool(b, "bracelet.consumeOnUse", "Friendship Bracelet", "Consume on save", "Consume bracelet after saving the holder.", c.bracelet.consumeOnUse);
        addBool(b, "bracelet.particles", "Friendship Bracelet", "Bracelet particles", "Show bracelet particles.", c.bracelet.particles);
        addDouble(b, "bracelet.contestGrowthMultiplier", "Friendship Bracelet", "Contest multiplier", "Contest growth boost while held.", c.bracelet.contestGrowthMultiplier, 1.0, 5.0, 0.05);
        addDouble(b, "bracelet.friendshipGrowthMultiplier", "Friendship Bracelet", "Friendship multiplier", "Friendship growth boost while held.", c.bracelet.friendshipGrowthMultiplier, 1.0, 5.0, 0.05);
        addBool(b, "contest.enableContestStats", "Contest", "Enable contest stats", "Enable contest condition growth.", c.contest.enableContestStats);
        addBool(b, "contest.enableContestPage", "Contest", "Enable contest page", "Show contest UI page.", c.contest.enableContestPage);
        addBool(b, "contest.braceletLocksContestGrowth", "Contest", "Bracelet locks growth", "Only grow contest stats while holding bracelet.", c.contest.braceletLocksContestGrowth);
        addBool(b, "contest.enableMaxStatParticles", "Contest", "Max-stat particles", "Show effects for maxed contest stats.", c.contest.enableMaxStatParticles);
        addBool(b, "contest.showContestMilestoneMessages", "Contest", "Milestone messages", "Show contest progress messages.", c.contest.showContestMilestoneMessages);
        addInt(b, "contest.cuteHeadpatGain", "Contest", "Cute headpat gain", "Cute condition gained from headpats.", c.contest.cuteHeadpatGain, 0, 255, 1);
        addInt(b, "contest.coolBattleWinGain", "Contest", "Cool battle gain", "Cool condition gained from wins.", c.contest.coolBattleWinGain, 0, 255, 1);
        addInt(b, "contest.beautyHealingGain", "Contest", "Beauty heal gain", "Beauty condition gained from healing.", c.contest.beautyHealingGain, 0, 255, 1);
        addInt(b, "contest.smartWorkstationGain", "Contest", "Smart workstation gain", "Smart condition gained from study/crafting blocks.", c.contest.smartWorkstationGain, 0, 255, 1);
        // The Tough distance moves in steps of 4 between 4 and 1000 blocks; apply clamps to the
        // same 4.0 to 1000.0 range.
        addDouble(b, "contest.toughWalkingBlocksPerPoint", "Contest", "Tough blocks per point", "Distance required for Tough condition.", c.contest.toughWalkingBlocksPerPoint, 4.0, 1000.0, 4.0);
        addBool(b, "contest.shoutToAllPlayers", "Contest", "Contest shout global", "Send contest shouts globally instead of nearby only.", c.contest.shoutToAllPlayers);
        addDouble(b, "contest.shoutRadiusBlocks", "Contest", "Contest shout radius", "Nearby shout radius when not global.", c.contest.shoutRadiusBlocks, 8.0, 512.0, 8.0);
        addBool(b, "memories.enableMemoryMoments", "Memories", "Enable memories", "Allow rare memory moments.", c.memories.enableMemoryMoments);
        addBool(b, "memories.enableMemoryLog", "Memories", "Memory log", "Keep a memory log per Pokémon.", c.memories.enableMemoryLog);
        addInt(b, "memories.maxMemoriesPerPokemon", "Memories", "Max memories", "Maximum stored memories per Pokémon.", c.memories.maxMemoriesPerPokemon, 0, 100, 1);
        // Distance settings in this group are whole numbers of blocks, stored as ints with a step
        // of 100 between 100 and 50000.
        addInt(b, "memories.longJourneyBlocks", "Memories", "Long journey blocks", "Distance needed for long-journey memory.", c.memories.longJourneyBlocks, 100, 50000, 100);
        addInt(b, "memories.returnHomeDistanceBlocks", "Memories", "Return-home distance", "Distance used for return-home memory.", c.memories.returnHomeDistanceBlocks, 100, 50000, 100);
        addDouble(b, "memories.ambientMessageChance", "Memories", "Ambient message chance", "Chance for ambient partner messages.", c.memories.ambientMessageChance, 0.0, 1.0, 0.005);
        addBool(b, "memories.showMemoryParticles", "Memories", "Memory particles", "Show particles for memory moments.", c.memories.showMemoryParticles);
        addBool(b, "memories.showMessagesToNearbyPlayers", "Memories", "Nearby messages", "Share some memory messages nearby.", c.memories.showMessagesToNearbyPlayers);
        addBool(b, "utility.enableUtilityActions", "Utility Actions", "Enable utility actions", "Allow partner move/type utility assists.", c.utility.enableUtilityActions);
        addBool(b, "utility.enableDigOreGifts", "Utility Actions", "Dig ore gifts", "Dig users may find duplicate ores after mining.", c.utility.enableDigOreGifts);
        addDouble(b, "utility.digOreDuplicateChance", "Utility Actions", "Dig ore chance", "Chance per mined ore for a duplicate gift.", c.utility.digOreDuplicateChance, 0.0, 1.0, 0.01);
        addInt(b, "utility.digOreGiftCooldownTicks", "Utility Actions", "Dig cooldown ticks", "Cooldown between Dig duplicate gifts.", c.utility.digOreGiftCooldownTicks, 20, 12000, 20);
        addBool(b, "utility.enableFireCooking", "Utility Actions", "Fire cooking", "Fire types can cook raw food given to them.", c.utility.enableFireCooking);
        // The description text travels unchanged into the menu row, so any wording here, such as
        // the furnace comparison, is what the player reads.
        addInt(b, "utility.fireCookingTicks", "Utility Actions", "Fire cooking ticks", "Ticks needed to cook one item; vanilla furnace is 200.", c.utility.fireCookingTicks, 20, 6000, 20);
        addBool(b, "utility.enableWaterSplash", "Utility Actions", "Water splash", "Water types can extinguish their trainer.", c.utility.enableWaterSplash);
        addDouble(b, "utility.waterSplashChance", "Utility Actions", "Water splash chance", "Chance to splash when the trainer is burning.", c.utility.waterSplashChance, 0.0, 1.0, 0.01);
        addInt(b, "utility.waterSplashCooldownTicks", "Utility Actions", "Water splash cooldown", "Cooldown between water splashes.", c.utility.waterSplashCooldownTicks, 20, 12000, 20);
        addBool(b, "utility.enablePoisonRetaliation", "Utility Actions", "Poison retaliation", "Poison types can poison attackers that hurt their trainer.", c.utility.enablePoisonRetaliation);
        addDouble(b, "utility.poisonRetaliationChance", "Utility Actions", "Poison chance", "Chance to poison an attacker after the trainer is hurt.", c.utility.poisonRetaliationChance, 0.0, 1.0, 0.01);
        addInt(b, "utility.poisonRetaliationDurationTicks", "Utility Actions", "Poison duration", "Poison duration applied to attackers.", c.utility.poisonRetaliationDurationTicks, 20, 1200, 20);
        addBool(b, "affection.enableAffectionEffects", "Affection", "Enable affection effects", "Best friends can occasionally recover like mainline affection.", c.affection.enableAffectionEffects);
        addInt(b, "affection.minimumFriendshipPercent", "Affection", "Minimum friendship %", "Friendship percentage needed for affection effects.", c.affection.minimumFriendshipPercent, 0, 100, 1);
        addDouble(b, "affection.rollChancePerSecond", "Affection", "Roll chance/sec", "Chance each second for an eligible affection effect.", c.affection.rollChancePerSecond, 0.0, 1.0, 0.005);
        // Cooldowns are in ticks; the 20 to 36000 range with step 20 covers 1 second to 30
        // minutes, at the 20 ticks per second stated in the visuals description below.
        addInt(b, "affection.cooldownTicks", "Affection", "Affection cooldown", "Cooldown after a status cure or heal.", c.affection.cooldownTicks, 20, 36000, 20);
        addBool(b, "affection.allowStatusCures", "Affection", "Cure statuses", "Allow affection to clear Pokémon status conditions.", c.affection.allowStatusCures);
        addBool(b, "affection.allowLowHpHealing", "Affection", "Low-HP healing", "Allow affection to heal badly hurt partners.", c.affection.allowLowHpHealing);
        // The lower bound is 0.01 rather than 0.0, so the heal fraction can be set no lower than 1
        // percent of max HP; apply uses the same 0.01 floor.
        addDouble(b, "affection.lowHpHealFraction", "Affection", "Heal fraction", "Fraction of max HP restored by affection healing.", c.affection.lowHpHealFraction, 0.01, 1.0, 0.01);
        addBool(b, "randolph.enableRandolph", "Randolph", "Enable Randolph", "Allow the wandering contest judge to appear.", c.randolph.enableRandolph);
        // The minimum of 600 ticks is itself a multiple of the 20 step, so stepping from it gives
        // 620, 640 and so on up to 36000.
        addInt(b, "randolph.spawnCheckTicks", "Randolph", "Spawn check ticks", "Ticks between Randolph spawn checks.", c.randolph.spawnCheckTicks, 600, 36000, 20);
        addDouble(b, "randolph.spawnChancePerCheck", "Randolph", "Spawn chance", "Chance Randolph appears on each spawn check.", c.randolph.spawnChancePerCheck, 0.0, 1.0, 0.001);
        addInt(b, "randolph.despawnTicks", "Randolph", "Despawn ticks", "How long Randolph lingers.", c.randolph.despawnTicks, 1200, 72000, 20);
        // The minimum and maximum spawn distances have separate ranges, 4 to 96 and 8 to 128, and
        // each row is bounded only by its own range.
        addDouble(b, "randolph.spawnMinDistance", "Randolph", "Minimum spawn distance", "Minimum distance from player.", c.randolph.spawnMinDistance, 4.0, 96.0, 1.0);
        addDouble(b, "randolph.spawnMaxDistance", "Randolph", "Maximum spawn distance", "Maximum distance from player.", c.randolph.spawnMaxDistance, 8.0, 128.0, 1.0);
        addBool(b, "shinyLeaves.enableShinyLeaves", "Shiny Leaves", "Enable Shiny Leaves", "Partners can discover HGSS-style Shiny Leaves.", c.shinyLeaves.enableShinyLeaves);
        addInt(b, "shinyLeaves.minimumFriendshipPercent", "Shiny Leaves", "Minimum friendship %", "Minimum friendship percentage required to search.", c.shinyLeaves.minimumFriendshipPercent, 0, 100, 1);
        addDouble(b, "shinyLeaves.blocksPerLeafRoll", "Shiny Leaves", "Blocks per leaf roll", "Distance between automatic Shiny Leaf rolls.", c.shinyLeaves.blocksPerLeafRoll, 16.0, 5000.0, 16.0);
        addDouble(b, "shinyLeaves.chancePerRoll", "Shiny Leaves", "Chance per roll", "Chance for each valid Shiny Leaf roll.", c.shinyLeaves.chancePerRoll, 0.0, 1.0, 0.005);
        // Leaves for a crown can be 1 through 5, in whole steps.
        addInt(b, "shinyLeaves.leavesForCrown", "Shiny Leaves", "Leaves for crown", "Leaves required to make a Leaf Crown.", c.shinyLeaves.leavesForCrown, 1, 5, 1);
        addBool(b, "shinyLeaves.giveCrownItem", "Shiny Leaves", "Give Crown item", "Give a Leaf Crown item on completion.", c.shinyLeaves.giveCrownItem);
        addBool(b, "visuals.heartParticles", "Visuals", "Heart particles", "Show heart particles.", c.visuals.heartParticles);
        addBool(b, "visuals.sparkleParticles", "Visuals", "Sparkle particles", "Show sparkle particles.", c.visuals.sparkleParticles);
        addDouble(b, "visuals.particleIntensity", "Visuals", "Particle intensity", "Scale visual particle amounts.", c.visuals.particleIntensity, 0.0, 3.0, 0.05);
        addBool(b, "visuals.showMessagesInActionBar", "Visuals", "Action-bar messages", "Use action bar for short partner messages.", c.visuals.showMessagesInActionBar);
        // With 20 ticks per second, the 60 to 600 range lets messages stay from 3 to 30 seconds,
        // adjusted one second at a time.
        addInt(b, "visuals.partnerMessageDurationTicks", "Visuals", "Message duration ticks", "How long partner action-bar messages stay visible; 20 ticks = 1 second.", c.visuals.partnerMessageDurationTicks, 60, 600, 20);
        addBool(b, "visuals.showParticlesForOtherPlayersPokemon", "Visuals", "Other-player particles", "Show particles for Pokémon owned by others.", c.visuals.showParticlesForOtherPlayersPokemon);
        // The result ends with a newline after the last row, since add terminates every row,
        // including this final one.
        return b.toString();
    }

    /**
     * Returns true only when the config is loaded, the key is one listed here and the value
     * parses; on true the field has been set to the parsed value clamped to its range, and on
     * false no field has changed.
     */
    public static boolean apply(String key, String rawValue) {
        // Nothing can be written until the shared config exists, so a call made before it is set
        // reports failure instead of throwing.
        if (CompanionBonds.CONFIG == null) return false;
        // Assignments go straight into the shared CONFIG object, so other code reading that object
        // sees the new value from its next read on; nothing in this method writes the config to
        // disk.
        CompanionConfig c = CompanionBonds.CONFIG;
        // The try covers both parsing and the switch itself: Double.parseDouble throws on text
        // that is not a number, and a switch on a null key throws a NullPointerException; both end
        // in the false return below.
        try {
            // Each case string must match the key emitted by serialize exactly, including case, or
            // the menu's edit falls through to default and is rejected.
            switch (key) {
                // bool never throws, so any text it does not recognise, such as "false", "no" or
                // "maybe", sets the flag to false and apply still returns true.
                case "friendship.enablePetting" -> c.friendship.enablePetting = bool(rawValue);
                case "friendship.enableDirectClickPetting" -> c.friendship.enableDirectClickPetting = bool(rawValue);
                case "friendship.enablePettingWheelOption" -> c.friendship.enablePettingWheelOption = bool(rawValue);
                // integer accepts decimal text and rounds, so "7.6" stores 8, while "25" is
                // clamped down to 20 and "-3" up to 0.
                case "friendship.pettingGain" -> c.friendship.pettingGain = integer(rawValue, 0, 20);
                case "friendship.pettingGainIntervalTicks" -> c.friendship.pettingGainIntervalTicks = integer(rawValue, 10, 200);
                case "friendship.maxPettingGainPerMinecraftDay" -> c.friendship.maxPettingGainPerMinecraftDay = integer(rawValue, 0, 255);
                // decimal clamps the same way, so "0.5" stores 1.0 and "20" stores 12.0, and a NaN
                // or infinite input falls back to the minimum 1.0.
                case "friendship.pettingRange" -> c.friendship.pettingRange = decimal(rawValue, 1.0, 12.0);
                case "friendship.enableWalkingFriendship" -> c.friendship.enableWalkingFriendship = bool(rawValue);
                case "friendship.walkingGain" -> c.friendship.walkingGain = integer(rawValue, 0, 20);
                case "friendship.walkingBlocksPerGain" -> c.friendship.walkingBlocksPerGain = decimal(rawValue, 16.0, 5000.0);
                case "friendship.maxWalkingGainPerMinecraftDay" -> c.friendship.maxWalkingGainPerMinecraftDay = integer(rawValue, 0, 255);
                case "friendship.enableFollowAssist" -> c.friendship.enableFollowAssist = bool(rawValue);
                case "friendship.preferredFollowDistance" -> c.friendship.preferredFollowDistance = decimal(rawValue, 1.0, 16.0);
                case "friendship.largePokemonFollowDistance" -> c.friendship.largePokemonFollowDistance = decimal(rawValue, 1.0, 24.0);
                case "friendship.followAssistTeleportDistance" -> c.friendship.followAssistTeleportDistance = decimal(rawValue, 4.0, 96.0);
                case "friendship.followAssistSpeedMultiplier" -> c.friendship.followAssistSpeedMultiplier = decimal(rawValue, 1.0, 3.0);
                case "friendship.scaleFollowDistanceForLargePokemon" -> c.friendship.scaleFollowDistanceForLargePokemon = bool(rawValue);
                case "gifts.enableGiftFinding" -> c.gifts.enableGiftFinding = bool(rawValue);
                case "gifts.minimumFriendshipPercent" -> c.gifts.minimumFriendshipPercent = integer(rawValue, 0, 100);
                // A gift roll distance below 16 is raised to 16, so "4" stores 16.0.
                case "gifts.blocksPerGiftRoll" -> c.gifts.blocksPerGiftRoll = decimal(rawValue, 16.0, 5000.0);
                case "gifts.requireClickToAccept" -> c.gifts.requireClickToAccept = bool(rawValue);
                case "gifts.requireNoHeldItem" -> c.gifts.requireNoHeldItem = bool(rawValue);
                case "gifts.enableEvolutionItems" -> c.gifts.enableEvolutionItems = bool(rawValue);
                case "gifts.enableCompetitionItems" -> c.gifts.enableCompetitionItems = bool(rawValue);
                case "gifts.enableMinecraftItems" -> c.gifts.enableMinecraftItems = bool(rawValue);
                // Chance values are clamped to 0.0 through 1.0, so "1.5" stores 1.0 and "-0.2"
                // stores 0.0.
                case "gifts.commonChanceAt70" -> c.gifts.commonChanceAt70 = decimal(rawValue, 0.0, 1.0);
                case "gifts.rareChanceAt100" -> c.gifts.rareChanceAt100 = decimal(rawValue, 0.0, 1.0);
                case "gifts.specialChanceAt100" -> c.gifts.specialChanceAt100 = decimal(rawValue, 0.0, 1.0);
                case "bracelet.enableFriendshipBracelet" -> c.bracelet.enableFriendshipBracelet = bool(rawValue);
                case "bracelet.consumeOnUse" -> c.bracelet.consumeOnUse = bool(rawValue);
                case "bracelet.particles" -> c.bracelet.particles = bool(rawValue);
                case "bracelet.contestGrowthMultiplier" -> c.bracelet.contestGrowthMultiplier = decimal(rawValue, 1.0, 5.0);
                case "bracelet.friendshipGrowthMultiplier" -> c.bracelet.friendshipGrowthMultiplier = decimal(rawValue, 1.0, 5.0);
                case "contest.enableContestStats" -> c.contest.enableContestStats = bool(rawValue);
                case "contest.enableContestPage" -> c.contest.enableContestPage = bool(rawValue);
                case "contest.braceletLocksContestGrowth" -> c.contest.braceletLocksContestGrowth = bool(rawValue);
                case "contest.enableMaxStatParticles" -> c.contest.enableMaxStatParticles = bool(rawValue);
                case "contest.showContestMilestoneMessages" -> c.contest.showContestMilestoneMessages = bool(rawValue);
                case "contest.cuteHeadpatGain" -> c.contest.cuteHeadpatGain = integer(rawValue, 0, 255);
                case "contest.coolBattleWinGain" -> c.contest.coolBattleWinGain = integer(rawValue, 0, 255);
                case "contest.beautyHealingGain" -> c.contest.beautyHealingGain = integer(rawValue, 0, 255);
                case "contest.smartWorkstationGain" -> c.contest.smartWorkstationGain = integer(rawValue, 0, 255);
                case "contest.toughWalkingBlocksPerPoint" -> c.contest.toughWalkingBlocksPerPoint = decimal(rawValue, 4.0, 1000.0);
                case "contest.shoutToAllPlayers" -> c.contest.shoutToAllPlayers = bool(rawValue);
                case "contest.shoutRadiusBlocks" -> c.contest.shoutRadiusBlocks = decimal(rawValue, 8.0, 512.0);
                case "memories.enableMemoryMoments" -> c.memories.enableMemoryMoments = bool(rawValue);
                case "memories.enableMemoryLog" -> c.memories.enableMemoryLog = bool(rawValue);
                case "memories.maxMemoriesPerPokemon" -> c.memories.maxMemoriesPerPokemon = integer(rawValue, 0, 100);
                // A journey length typed as "99.5" rounds to 100 and stays within the 100 to 50000
                // range; "40" would be raised to 100.
                case "memories.longJourneyBlocks" -> c.memories.longJourneyBlocks = integer(rawValue, 100, 50000);
                case "memories.returnHomeDistanceBlocks" -> c.memories.returnHomeDistanceBlocks = integer(rawValue, 100, 50000);
                case "memories.ambientMessageChance" -> c.memories.ambientMessageChance = decimal(rawValue, 0.0, 1.0);
                case "memories.showMemoryParticles" -> c.memories.showMemoryParticles = bool(rawValue);
                case "memories.showMessagesToNearbyPlayers" -> c.memories.showMessagesToNearbyPlayers = bool(rawValue);
                case "utility.enableUtilityActions" -> c.utility.enableUtilityActions = bool(rawValue);
                case "utility.enableDigOreGifts" -> c.utility.enableDigOreGifts = bool(rawValue);
                case "utility.digOreDuplicateChance" -> c.utility.digOreDuplicateChance = decimal(rawValue, 0.0, 1.0);
                case "utility.digOreGiftCooldownTicks" -> c.utility.digOreGiftCooldownTicks = integer(rawValue, 20, 12000);
                case "utility.enableFireCooking" -> c.utility.enableFireCooking = bool(rawValue);
                case "utility.fireCookingTicks" -> c.utility.fireCookingTicks = integer(rawValue, 20, 6000);
                case "utility.enableWaterSplash" -> c.utility.enableWaterSplash = bool(rawValue);
                case "utility.waterSplashChance" -> c.utility.waterSplashChance = decimal(rawValue, 0.0, 1.0);
                case "utility.waterSplashCooldownTicks" -> c.utility.waterSplashCooldownTicks = integer(rawValue, 20, 12000);
                case "utility.enablePoisonRetaliation" -> c.utility.enablePoisonRetaliation = bool(rawValue);
                case "utility.poisonRetaliationChance" -> c.utility.poisonRetaliationChance = decimal(rawValue, 0.0, 1.0);
                case "utility.poisonRetaliationDurationTicks" -> c.utility.poisonRetaliationDurationTicks = integer(rawValue, 20, 1200);
                case "affection.enableAffectionEffects" -> c.affection.enableAffectionEffects = bool(rawValue);
                case "affection.minimumFriendshipPercent" -> c.affection.minimumFriendshipPercent = integer(rawValue, 0, 100);
                case "affection.rollChancePerSecond" -> c.affection.rollChancePerSecond = decimal(rawValue, 0.0, 1.0);
                case "affection.cooldownTicks" -> c.affection.cooldownTicks = integer(rawValue, 20, 36000);
                case "affection.allowStatusCures" -> c.affection.allowStatusCures = bool(rawValue);
                case "affection.allowLowHpHealing" -> c.affection.allowLowHpHealing = bool(rawValue);
                // The 0.01 floor here mirrors the serialize row, so "0" stores 0.01 rather than
                // zero.
                case "affection.lowHpHealFraction" -> c.affection.lowHpHealFraction = decimal(rawValue, 0.01, 1.0);
                case "randolph.enableRandolph" -> c.randolph.enableRandolph = bool(rawValue);
                case "randolph.spawnCheckTicks" -> c.randolph.spawnCheckTicks = integer(rawValue, 600, 36000);
                case "randolph.spawnChancePerCheck" -> c.randolph.spawnChancePerCheck = decimal(rawValue, 0.0, 1.0);
                case "randolph.despawnTicks" -> c.randolph.despawnTicks = integer(rawValue, 1200, 72000);
                // The two spawn distances are clamped independently, each only to its own range,
                // so this method does not relate the minimum to the maximum.
                case "randolph.spawnMinDistance" -> c.randolph.spawnMinDistance = decimal(rawValue, 4.0, 96.0);
                case "randolph.spawnMaxDistance" -> c.randolph.spawnMaxDistance = decimal(rawValue, 8.0, 128.0);
                case "shinyLeaves.enableShinyLeaves" -> c.shinyLeaves.enableShinyLeaves = bool(rawValue);
                case "shinyLeaves.minimumFriendshipPercent" -> c.shinyLeaves.minimumFriendshipPercent = integer(rawValue, 0, 100);
                case "shinyLeaves.blocksPerLeafRoll" -> c.shinyLeaves.blocksPerLeafRoll = decimal(rawValue, 16.0, 5000.0);
                case "shinyLeaves.chancePerRoll" -> c.shinyLeaves.chancePerRoll = decimal(rawValue, 0.0, 1.0);
                // Typing "0" stores 1 and "9" stores 5, keeping the crown requirement within the
                // range the menu offers.
                case "shinyLeaves.leavesForCrown" -> c.shinyLeaves.leavesForCrown = integer(rawValue, 1, 5);
                case "shinyLeaves.giveCrownItem" -> c.shinyLeaves.giveCrownItem = bool(rawValue);
                case "visuals.heartParticles" -> c.visuals.heartParticles = bool(rawValue);
                case "visuals.sparkleParticles" -> c.visuals.sparkleParticles = bool(rawValue);
                case "visuals.particleIntensity" -> c.visuals.particleIntensity = decimal(rawValue, 0.0, 3.0);
                case "visuals.showMessagesInActionBar" -> c.visuals.showMessagesInActionBar = bool(rawValue);
                // "30" is raised to 60 ticks and "1000" lowered to 600 ticks, matching the 3 to 30
                // second bounds shown in the menu.
                case "visuals.partnerMessageDurationTicks" -> c.visuals.partnerMessageDurationTicks = integer(rawValue, 60, 600);
                case "visuals.showParticlesForOtherPlayersPokemon" -> c.visuals.showParticlesForOtherPlayersPokemon = bool(rawValue);
                // An unknown key returns false from inside the switch, so the true return after it
                // is reached only by a matched case.
                default -> { return false; }
            }
            // True is returned even when the value was clamped, so the caller cannot tell from
            // this result alone whether the stored value differs from what was sent.
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Boolean rows are typed "bool" and carry the value as "true" or "false", the same words bool
     * accepts back in apply.
     */
    private static void addBool(StringBuilder b, String key, String category, String label, String description, boolean value) {
        add(b, key, category, label, description, "bool", Boolean.toString(value), 0.0D, 1.0D, 1.0D);
    }

    /**
     * Integer rows print the value as plain digits, but their bounds go through add's four-decimal
     * format, so max 255 appears as "255.0000".
     */
    private static void addInt(StringBuilder b, String key, String category, String label, String description, int value, int min, int max, int step) {
        add(b, key, category, label, description, "int", Integer.toString(value), min, max, step);
    }

    /**
     * The value is printed with four decimals in Locale.ROOT so the decimal separator is always a
     * dot, whatever the system locale, which keeps the text readable by Double.parseDouble; a
     * value such as 1.23456 is shown as 1.2346.
     */
    private static void addDouble(StringBuilder b, String key, String category, String label, String description, double value, double min, double max, double step) {
        add(b, key, category, label, description, "double", String.format(Locale.ROOT, "%.4f", value), min, max, step);
    }

    /**
     * Writes one row of nine fields separated by tabs and ended by a newline; the text fields are
     * appended as they are, so none may contain a tab or newline without shifting the columns for
     * whoever splits the row.
     */
    private static void add(StringBuilder b, String key, String category, String label, String description, String type, String value, double min, double max, double step) {
        // For example, an int setting with value 5, min 0, max 20 and step 1 ends with "int", "5",
        // "0.0000", "20.0000" and "1.0000" as its last five fields before the newline.
        b.append(key).append('\t')
                .append(category).append('\t')
                .append(label).append('\t')
                .append(description).append('\t')
                .append(type).append('\t')
                .append(value).append('\t')
                .append(String.format(Locale.ROOT, "%.4f", min)).append('\t')
                .append(String.format(Locale.ROOT, "%.4f", max)).append('\t')
                .append(String.format(Locale.ROOT, "%.4f", step)).append('\n');
    }

    /**
     * Accepts "true", "yes" and "on" in any letter case and the exact string "1"; any other text,
     * including null, gives false without throwing.
     */
    private static boolean bool(String value) { return "true".equalsIgnoreCase(value) || "1".equals(value) || "yes".equalsIgnoreCase(value) || "on".equalsIgnoreCase(value); }
    /**
     * Parses as a double before rounding, so decimal text works: Math.round turns "2.5" into 3 and
     * "-2.5" into -2, and the result is then clamped, so "300" against a 0 to 255 range gives 255;
     * "NaN" rounds to 0 before the clamp.
     */
    private static int integer(String value, int min, int max) { int parsed = (int) Math.round(Double.parseDouble(value)); return Math.max(min, Math.min(max, parsed)); }
    /**
     * NaN and both infinities are replaced by min before clamping, so "Infinity" stores the
     * minimum rather than the maximum; a finite value is simply limited to the range, so 3.7
     * against 1.0 to 3.0 gives 3.0.
     */
    private static double decimal(String value, double min, double max) { double parsed = Double.parseDouble(value); if (Double.isNaN(parsed) || Double.isInfinite(parsed)) parsed = min; return Math.max(min, Math.min(max, parsed)); }
}
