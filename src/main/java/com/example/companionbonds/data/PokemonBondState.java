/*
 * Holds the mutable per-Pokémon bond record as public fields that other code reads and writes
 * directly. It covers identity, friendship-gain counters, gift and memory timers, contest stats
 * and ribbons, and shiny-leaf progress. resetDailyIfNeeded clears the daily gain counters when the
 * day changes. repairDefaults fixes fields that are null, out of range or inconsistent, so code
 * that relies on non-null lists, a parseable selectedContestEffect or a five-bit leaf mask needs
 * it to have run first.
 */
package com.example.companionbonds.data;

import com.example.companionbonds.contest.ContestEffect;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PokemonBondState {
    public UUID pokemonUuid;
    public UUID ownerUuid;
    public String lastKnownName = "Pokémon";
    public double walkingAccumulator;
    public double giftDistanceAccumulator;
    public double lifetimeDistance;
    public double distanceSinceHomeMemory;
    public long lastGiftTick;
    public long lastRareGiftTick;
    public long lastSpecialGiftTick;
    public long lastMemoryTick;
    public long lastCloseCallTick;
    public int pettingGainToday;
    public int walkingGainToday;
    /**
     * Unless the day passed in is -1, the first resetDailyIfNeeded call sees a change and resets
     * the counters.
     */
    public long dayStamp = -1L;
    public boolean maxFriendshipAnnounced;
    public boolean firstPetAwarded;
    public boolean journeyAwarded;
    public int giftsGiven;
    public int rareGiftsGiven;
    public int battleWins;
    public int braceletActivations;
    public int lowHpSeenTicks;
    public int headpatsGiven;
    public boolean companionMessagesMuted;

    public int contestCool;
    public int contestBeauty;
    public int contestCute;
    public int contestSmart;
    public int contestTough;
    public int contestBond;
    public double contestCuteWalkAccumulator;
    public double contestToughWalkAccumulator;
    public String contestFirstMaxed;
    public String contestPermanentMark;
    public String contestPermanentTitle;
    public String activeContestRibbonId;
    public String battleBraceletStat;
    public String battleBraceletItem;
    public String lastActivatedBraceletStat;
    public boolean braceletUsedInCurrentBattle;
    public boolean companionMasterRibbon;
    public boolean contestMemoryRibbon;
    public boolean bestFriendsRibbonAwarded;
    public int shinyLeavesFound;
    public int shinyLeafMask;
    public boolean shinyCrownEarned;
    public boolean shinyLeafCertificateAwarded;
    public boolean shinyLeafIntroSeen;
    public boolean shinyLeafTrainerCardStar;
    public int shinyLeafMoodBoost;
    public double shinyLeafDistanceAccumulator;
    public long lastShinyLeafRollTick;
    public long lastShinyLeafManualCheckTick;
    public String lastShinyLeafLocation;
    /**
     * Stored as text and parsed by ContestEffect.fromString, with "auto" as the starting choice.
     */
    public String selectedContestEffect = "auto";
    public List<String> contestEarnedRibbons = new ArrayList<>();
    public long lastAmbientMessageTick;
    public PendingGift pendingGift;
    public List<String> memories = new ArrayList<>();

    public PokemonBondState() {}

    public PokemonBondState(UUID pokemonUuid) { this.pokemonUuid = pokemonUuid; }

    /**
     * Only a change of day resets, so repeated calls within the same day keep the running petting
     * and walking totals.
     */
    public void resetDailyIfNeeded(long day) {
        if (dayStamp != day) {
            dayStamp = day;
            pettingGainToday = 0;
            walkingGainToday = 0;
        }
    }

    public void repairDefaults(UUID fallbackUuid) {
        if (pokemonUuid == null) pokemonUuid = fallbackUuid;
        if (lastKnownName == null || lastKnownName.isBlank()) lastKnownName = "Pokémon";
        // Any text that fromString rejects, including the bond aliases, becomes "auto", so later
        // reads of this field always parse.
        if (selectedContestEffect == null || selectedContestEffect.isBlank() || ContestEffect.fromString(selectedContestEffect) == null) selectedContestEffect = "auto";
        if ("bond".equalsIgnoreCase(selectedContestEffect)) selectedContestEffect = "auto";
        if (contestEarnedRibbons == null) contestEarnedRibbons = new ArrayList<>();
        // A best-friends ribbon already in the earned list sets its award flag, keeping the flag
        // in step with the list.
        if (contestEarnedRibbons.contains("perfect_partners:best_friends")) bestFriendsRibbonAwarded = true;
        // Clears this one mark and title only when both match together; any other pair is left
        // alone.
        if ("Best Friends Ribbon".equals(contestPermanentMark) && "the Great Friend".equals(contestPermanentTitle)) {
            contestPermanentMark = null;
            contestPermanentTitle = null;
        }
        if (shinyLeavesFound < 0) shinyLeavesFound = 0;
        // A count with no mask becomes a mask of the lowest bits, capped at five: 3 leaves gives
        // (1<<3)-1 = 0b00111, and 7 leaves gives 0b11111.
        if (shinyLeafMask == 0 && shinyLeavesFound > 0) shinyLeafMask = (1 << Math.min(5, shinyLeavesFound)) - 1;
        if (shinyLeafMask < 0) shinyLeafMask = 0;
        // Only five leaf bits are kept, and the count is then rebuilt from the mask, so after
        // repair the count always matches the mask and never exceeds five.
        shinyLeafMask = shinyLeafMask & 0b11111;
        shinyLeavesFound = Integer.bitCount(shinyLeafMask);
        // An earned crown overrides the leaf data: all five leaves are set, and the star and
        // certificate flags are forced on.
        if (shinyCrownEarned) {
            shinyLeafMask = 0b11111;
            shinyLeavesFound = 5;
            shinyLeafTrainerCardStar = true;
            shinyLeafCertificateAwarded = true;
        }
        if (shinyLeafMoodBoost < 0) shinyLeafMoodBoost = 0;
        if (lastShinyLeafLocation == null) lastShinyLeafLocation = "";
        if (memories == null) memories = new ArrayList<>();
    }


    /**
     * True only when a gift exists and its item text is non-null and non-blank.
     */
    public boolean hasPendingGift() { return pendingGift != null && pendingGift.item != null && !pendingGift.item.isBlank(); }
}
