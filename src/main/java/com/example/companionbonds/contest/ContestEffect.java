/*
 * Defines the selectable contest aura effects, each tied to at most one contest stat, and works
 * out which one a Pokémon shows. fromString parses a stored text choice, and isUnlocked checks it
 * against the bond state. A choice that is unparseable, auto or still locked falls back to auto.
 * auto walks a fixed priority: master, then the active ribbon's stat, then the first maxed stat,
 * then declaration order, and finally NONE.
 */
package com.example.companionbonds.contest;

import com.example.companionbonds.data.PokemonBondState;

import java.util.Locale;

import net.minecraft.ChatFormatting;

public enum ContestEffect {
    /**
     * AUTO, NONE and MASTER carry no stat, so the stat-based searches in auto skip them, while the
     * five stat auras reuse their stat's accent color.
     */
    AUTO("auto", "Auto", "✦", ChatFormatting.WHITE, 0xF8F8FF, null),
    NONE("none", "None", "○", ChatFormatting.GRAY, 0x9AA0A6, null),
    COOL("cool", "Cool Aura", "✦", ChatFormatting.RED, ContestStat.COOL.accentColor, ContestStat.COOL),
    BEAUTY("beauty", "Beauty Aura", "✧", ChatFormatting.BLUE, ContestStat.BEAUTY.accentColor, ContestStat.BEAUTY),
    CUTE("cute", "Cute Aura", "♥", ChatFormatting.LIGHT_PURPLE, ContestStat.CUTE.accentColor, ContestStat.CUTE),
    SMART("smart", "Smart Aura", "◆", ChatFormatting.GREEN, ContestStat.SMART.accentColor, ContestStat.SMART),
    TOUGH("tough", "Tough Aura", "⬢", ChatFormatting.GOLD, ContestStat.TOUGH.accentColor, ContestStat.TOUGH),
    MASTER("master", "Contest Master Aura", "★", ChatFormatting.GOLD, 0xFFE680, null);

    public final String id, displayName, symbol;
    public final ChatFormatting color;
    public final int accentColor;
    public final ContestStat stat;

    ContestEffect(String id, String displayName, String symbol, ChatFormatting color, int accentColor, ContestStat stat) {
        this.id = id;
        this.displayName = displayName;
        this.symbol = symbol;
        this.color = color;
        this.accentColor = accentColor;
        this.stat = stat;
    }

    /**
     * AUTO and NONE are open even for a null state. MASTER needs every stat maxed or the master
     * ribbon flag, and each stat aura needs only its own stat maxed, as judged by
     * ContestStatManager.
     */
    public boolean isUnlocked(PokemonBondState state) {
        if (this == AUTO || this == NONE) return true;
        if (state == null) return false;
        if (this == MASTER) return ContestStatManager.allMaxed(state) || state.companionMasterRibbon;
        return stat != null && ContestStatManager.isMaxed(state, stat);
    }

    /**
     * Returns AUTO for null or blank input but null for unknown text and for the bond aliases, so
     * callers can tell a rejected name from an empty one.
     */
    public static ContestEffect fromString(String raw) {
        if (raw == null || raw.isBlank()) return AUTO;
        String key = raw.toLowerCase(Locale.ROOT).trim();
        if (key.equals("clear") || key.equals("off") || key.equals("disable")) return NONE;
        if (key.equals("companion") || key.equals("companion_master") || key.equals("all") || key.equals("contest_master")) return MASTER;
        if (key.equals("bond") || key.equals("partner") || key.equals("friendship")) return null;
        // Matches the id, the enum name in any case, or the display name lowercased with spaces
        // turned into underscores, so "cool", "COOL" and "cool_aura" all give COOL.
        for (ContestEffect effect : values()) {
            if (effect.id.equals(key) || effect.name().equalsIgnoreCase(key) || effect.displayName.toLowerCase(Locale.ROOT).replace(" ", "_").equals(key)) return effect;
        }
        return null;
    }

    /**
     * Parses the same way, but unknown or rejected text becomes AUTO instead of null.
     */
    public static ContestEffect selectedEffectFromId(String raw) {
        ContestEffect parsed = fromString(raw);
        return parsed == null ? AUTO : parsed;
    }

    /**
     * Never returns AUTO or null: a request that is missing, unknown, AUTO or locked is replaced
     * by the auto pick, so a saved choice takes effect only once it is unlocked.
     */
    public static ContestEffect selected(PokemonBondState state) {
        ContestEffect requested = fromString(state == null ? null : state.selectedContestEffect);
        if (requested == null || requested == AUTO) return auto(state);
        if (!requested.isUnlocked(state)) return auto(state);
        return requested;
    }

    /**
     * A null state gives NONE, and an unlocked MASTER wins before any stat aura is considered.
     */
    public static ContestEffect auto(PokemonBondState state) {
        if (state == null) return NONE;
        if (MASTER.isUnlocked(state)) return MASTER;

        if (state.activeContestRibbonId != null) {
            for (ContestEffect effect : values()) {
                // An active ribbon id ending in a colon plus a stat's id picks that stat's aura,
                // but only if it is unlocked; otherwise the search falls through to the next rule.
                if (effect.stat != null && state.activeContestRibbonId.endsWith(":" + effect.stat.id) && effect.isUnlocked(state)) {
                    return effect;
                }
            }
        }

        if (state.contestFirstMaxed != null) {
            // contestFirstMaxed is parsed with ContestStat.fromString, and an unparseable value
            // skips this step.
            ContestStat first = ContestStat.fromString(state.contestFirstMaxed);
            if (first != null) {
                for (ContestEffect effect : values()) {
                    if (effect.stat == first && effect.isUnlocked(state)) return effect;
                }
            }
        }

        // As a last resort the scan runs in declaration order, so with several maxed stats and no
        // other hint COOL beats BEAUTY, CUTE, SMART and TOUGH.
        for (ContestEffect effect : values()) {
            if (effect.stat != null && effect.isUnlocked(state)) return effect;
        }
        return NONE;
    }

    /**
     * Always starts with "auto, none" and appends ", symbol id" for each unlocked effect, so with
     * only COOL unlocked the result is "auto, none, ✦ cool". A null state lists only the first
     * two.
     */
    public static String unlockedList(PokemonBondState state) {
        StringBuilder builder = new StringBuilder("auto, none");
        for (ContestEffect effect : values()) {
            if (effect == AUTO || effect == NONE) continue;
            if (effect.isUnlocked(state)) builder.append(", ").append(effect.symbol).append(" ").append(effect.id);
        }
        return builder.toString();
    }

    /**
     * Stat auras take their stat's own display name, and the effect's displayName is used only
     * when the stat is null.
     */
    public String shortName() {
        return switch (this) {
            case AUTO -> "Auto";
            case NONE -> "None";
            case MASTER -> "Master";
            default -> stat == null ? displayName : stat.displayName;
        };
    }
}
