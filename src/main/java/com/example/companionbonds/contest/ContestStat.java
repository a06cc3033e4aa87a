/*
 * The five Contest stats, each carrying an id, a display name, a symbol, a chat colour and a
 * 0xRRGGBB accent colour that particles use.
 */
package com.example.companionbonds.contest;

import net.minecraft.ChatFormatting;

public enum ContestStat {
    COOL("cool", "Cool", "✦", ChatFormatting.RED, 0xFF5A4A),
    BEAUTY("beauty", "Beauty", "✧", ChatFormatting.BLUE, 0x5A9BFF),
    CUTE("cute", "Cute", "♥", ChatFormatting.LIGHT_PURPLE, 0xFF8AD8),
    SMART("smart", "Smart", "◆", ChatFormatting.GREEN, 0x6EE07A),
    TOUGH("tough", "Tough", "⬢", ChatFormatting.GOLD, 0xFFB53D);

    /**
     * 1275, meaning five stats at 255 each; this does not follow the configured maxContestStat.
     */
    public static final int TOTAL_MAX_VALUE = 5 * 255;

    public final String id, displayName, symbol;
    public final ChatFormatting color;
    public final int accentColor;

    ContestStat(String id, String displayName, String symbol, ChatFormatting color, int accentColor) {
        this.id = id;
        this.displayName = displayName;
        this.symbol = symbol;
        this.color = color;
        this.accentColor = accentColor;
    }

    /** By id or name in any case; null when unknown (Bond is friendship-only, not a Contest stat). */
    public static ContestStat fromString(String raw) {
        if (raw == null) return null;
        String key = raw.trim();
        for (ContestStat stat : values()) {
            // Trimmed input matches the id or the constant name: " smart " and "SMART" both give
            // SMART.
            if (stat.id.equalsIgnoreCase(key) || stat.name().equalsIgnoreCase(key)) return stat;
        }
        return null;
    }
}
