// Stand-in for Minecraft (host): colour, formats and events of a text; immutable, with* returns a copy.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public record Style(TextColor color, Set<ChatFormatting> formats, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, Set.of(), null, null);

    public TextColor getColor() { return color; }

    public boolean isBold() { return formats.contains(ChatFormatting.BOLD); }

    public boolean isItalic() { return formats.contains(ChatFormatting.ITALIC); }

    public boolean isUnderlined() { return formats.contains(ChatFormatting.UNDERLINE); }

    public ClickEvent getClickEvent() { return clickEvent; }

    public HoverEvent getHoverEvent() { return hoverEvent; }

    public Style withColor(ChatFormatting formatting) {
        return new Style(TextColor.fromLegacyFormat(formatting), formats, clickEvent, hoverEvent);
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(color, formats, event, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(color, formats, clickEvent, event);
    }

    /** A colour replaces the colour; a format switches that format on; RESET gives the empty style. */
    public Style applyFormat(ChatFormatting formatting) {
        if (formatting == ChatFormatting.RESET) {
            return EMPTY;
        }
        if (formatting.isColor()) {
            return withColor(formatting);
        }
        Set<ChatFormatting> more = EnumSet.of(formatting);
        more.addAll(formats);
        return new Style(color, more, clickEvent, hoverEvent);
    }
}
