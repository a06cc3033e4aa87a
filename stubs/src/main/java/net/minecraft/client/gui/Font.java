// Stand-in for Minecraft (host): fixed-advance font metrics (6 px per character, 9 px lines).
package net.minecraft.client.gui;

public class Font {
    static final int ADVANCE = 6;
    public final int lineHeight = 9;

    /**
     * Minecraft uses each glyph's own width, not a fixed 6.
     */
    public int width(String text) {
        return text.codePointCount(0, text.length()) * ADVANCE;
    }
}
