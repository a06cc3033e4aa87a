/*
 * Shows the server's config entries in a framed panel, one category at a time, with ON/OFF toggles
 * for bool entries and -/+ steppers for every other type. The spec string is parsed into Entry
 * objects plus an ordered category list. The category index and scroll offset then pick which rows
 * render and which rows clicks hit, so render and mouseClicked must use the same geometry. A
 * change updates the local entry, then sends its key and new text to the server. The panel
 * rectangle is recomputed from the window size in init and on every frame.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.network.OpenConfigScreenPayload;
import com.example.companionbonds.network.UpdateConfigValuePayload;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The in-game config menu. Entries come from ConfigMenuSpec lines
 * (key, category, label, description, type, value, min, max, step), one category at a time;
 * every change goes to the server, which answers with a refresh.
 */
public final class ConfigMenuScreen extends Screen {
    /**
     * Row pitch in pixels: each row is drawn 14 pixels tall, leaving a 2-pixel gap.
     */
    private static final int ROW_H = 16;
    private static final String HINT = "Click ON/OFF or -/+ to change a value. Changes are saved at once.";

    /**
     * All parsed entries across every category, in spec order.
     */
    private final List<Entry> entries = new ArrayList<>();
    /**
     * Category names in the order they first appear in the spec; category indexes into this list.
     */
    private final List<String> categories = new ArrayList<>();
    private int category;
    /**
     * Index of the first shown row within the current category's entries, kept between 0 and
     * (entries - visible rows).
     */
    private int scroll;
    /**
     * Panel rectangle; layout recomputes it from the screen size.
     */
    private int x;
    private int y;
    private int w;
    private int h;

    public ConfigMenuScreen(OpenConfigScreenPayload payload) {
        super(Component.literal("Perfect Partners Config"));
        parse(payload.spec());
    }

    @Override public boolean isPauseScreen() { return false; }

    @Override
    protected void init() {
        layout();
    }

    /** Re-reads the values from a fresh spec, keeping the shown category and scroll. */
    public void refresh(String spec) {
        // The name is remembered rather than the index because the new spec may reorder or drop
        // categories. indexOf gives -1 for a missing name (or for null when there were none), and
        // max(0, ...) then falls back to the first category.
        String current = categories.isEmpty() ? null : categories.get(category);
        parse(spec);
        category = Math.max(0, categories.indexOf(current));
        // The entry count may have changed, so the old scroll offset is clamped again.
        clampScroll();
    }

    private void parse(String spec) {
        entries.clear();
        categories.clear();
        for (String line : (spec == null ? "" : spec).split("\n")) {
            // A limit of -1 keeps trailing empty fields, so a line whose last fields are blank
            // still splits into nine parts.
            String[] p = line.split("\t", -1);
            // Lines with fewer than nine tab-separated fields, including the blank line from an
            // empty spec, are skipped. Extra fields are ignored.
            if (p.length < 9) continue;
            // The value is field 5, ahead of min, max and step; unparseable numbers become 0.0.
            entries.add(new Entry(p[0], p[1], p[2], p[3], p[4], p[5], number(p[6]), number(p[7]), number(p[8])));
            if (!categories.contains(p[1])) categories.add(p[1]);
        }
    }

    private void layout() {
        // Width is the screen width minus 40, kept between 280 and 340: a 1000-wide screen gives
        // 340, a 300-wide one gives 280.
        w = Math.min(340, Math.max(280, width - 40));
        h = Math.min(240, Math.max(200, height - 30));
        x = (width - w) / 2;
        y = (height - h) / 2;
    }

    private int visibleRows() {
        // 90 pixels are reserved for the title bar, category row and footer. h=240 gives
        // (240-90)/16 = 9 rows; h=200 gives 110/16 = 6 rows.
        return (h - 90) / ROW_H;
    }

    /**
     * Rebuilt on every call by filtering on the current category name; empty when there are no
     * categories.
     */
    private List<Entry> shown() {
        List<Entry> list = new ArrayList<>();
        if (categories.isEmpty()) return list;
        String name = categories.get(category);
        for (Entry e : entries) if (e.category.equals(name)) list.add(e);
        return list;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Recomputed every frame as well as in init, so the hit boxes in mouseClicked match what
        // was last drawn.
        layout();
        g.fill(0, 0, width, height, 0x5A000000);
        g.fill(x - 4, y - 4, x + w + 4, y + h + 4, 0xFF000000);
        g.fill(x - 2, y - 2, x + w + 2, y + h + 2, 0xFFE8DDB0);
        g.fill(x, y, x + w, y + h, 0xFF18314A);
        outline(g, x + 3, y + 3, w - 6, h - 6, 0xFFA8F2D2);

        g.fill(x + 8, y + 7, x + w - 8, y + 25, 0xFF34284F);
        outline(g, x + 8, y + 7, w - 16, 18, 0xFFD7BEFF);
        drawCentered(g, "PERFECT PARTNERS CONFIG", x + w / 2, y + 12, 0xFFFFFFFF);
        button(g, x + w - 27, y + 9, 16, 14, "X", inside(mouseX, mouseY, x + w - 27, y + 9, 16, 14));

        String name = categories.isEmpty() ? "No entries" : categories.get(category) + " (" + (category + 1) + "/" + categories.size() + ")";
        button(g, x + 10, y + 30, 16, 14, "<", inside(mouseX, mouseY, x + 10, y + 30, 16, 14));
        button(g, x + w - 26, y + 30, 16, 14, ">", inside(mouseX, mouseY, x + w - 26, y + 30, 16, 14));
        drawCentered(g, name, x + w / 2, y + 33, 0xFFFFF0C8);

        List<Entry> list = shown();
        Entry hovered = null;
        // Limited by what remains after scrolling: 12 entries, scroll 5 and 9 visible rows draw 7
        // rows.
        int rows = Math.min(visibleRows(), list.size() - scroll);
        for (int i = 0; i < rows; i++) {
            Entry e = list.get(scroll + i);
            int ry = y + 50 + i * ROW_H;
            boolean hover = inside(mouseX, mouseY, x + 10, ry, w - 20, ROW_H - 2);
            if (hover) hovered = e;
            g.fill(x + 10, ry, x + w - 10, ry + ROW_H - 2, hover ? 0xFF263B5E : 0xFF15263D);
            // The label is trimmed so 130 pixels stay free for the value controls.
            g.drawString(font, trim(e.label, w - 130), x + 14, ry + 3, 0xFFF7F2DD, false);
            if (e.isBool()) {
                // Any text other than "true" (any case) shows as OFF.
                boolean on = Boolean.parseBoolean(e.value);
                button(g, x + w - 74, ry + 1, 60, 12, on ? "ON" : "OFF", inside(mouseX, mouseY, x + w - 74, ry + 1, 60, 12));
            } else {
                button(g, x + w - 106, ry + 1, 14, 12, "-", inside(mouseX, mouseY, x + w - 106, ry + 1, 14, 12));
                drawCentered(g, trim(display(e), 56), x + w - 61, ry + 3, 0xFF9FFFE7);
                button(g, x + w - 28, ry + 1, 14, 12, "+", inside(mouseX, mouseY, x + w - 28, ry + 1, 14, 12));
            }
        }

        int fy = y + h - 38;
        g.fill(x + 10, fy, x + w - 10, fy + 30, 0xFF102436);
        outline(g, x + 10, fy, w - 20, 30, 0xFF6EDFB8);
        // Shows the hovered row's description, otherwise the hint; the wrap width leaves room for
        // the scroll arrows.
        g.drawWordWrap(font, Component.literal(hovered == null ? HINT : hovered.description), x + 14, fy + 3, w - 70, 0xFFC9D7E6);
        if (list.size() > visibleRows()) {
            button(g, x + w - 48, fy + 9, 14, 12, "▲", inside(mouseX, mouseY, x + w - 48, fy + 9, 14, 12));
            button(g, x + w - 30, fy + 9, 14, 12, "▼", inside(mouseX, mouseY, x + w - 30, fy + 9, 14, 12));
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled here; other buttons go to the Screen default.
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
        if (inside(mouseX, mouseY, x + w - 27, y + 9, 16, 14)) { onClose(); return true; }
        if (inside(mouseX, mouseY, x + 10, y + 30, 16, 14)) { switchCategory(-1); return true; }
        if (inside(mouseX, mouseY, x + w - 26, y + 30, 16, 14)) { switchCategory(1); return true; }
        int fy = y + h - 38;
        // The arrow boxes respond even when the arrows are not drawn; clampScroll then keeps
        // scroll at 0.
        if (inside(mouseX, mouseY, x + w - 48, fy + 9, 14, 12)) { scrollBy(-1); return true; }
        if (inside(mouseX, mouseY, x + w - 30, fy + 9, 14, 12)) { scrollBy(1); return true; }

        List<Entry> list = shown();
        // Same row geometry as render, so each click lands on the button drawn there.
        int rows = Math.min(visibleRows(), list.size() - scroll);
        for (int i = 0; i < rows; i++) {
            Entry e = list.get(scroll + i);
            int ry = y + 50 + i * ROW_H;
            if (e.isBool()) {
                if (inside(mouseX, mouseY, x + w - 74, ry + 1, 60, 12)) {
                    change(e, Boolean.toString(!Boolean.parseBoolean(e.value)));
                    return true;
                }
            } else if (inside(mouseX, mouseY, x + w - 106, ry + 1, 14, 12)) {
                step(e, -1);
                return true;
            } else if (inside(mouseX, mouseY, x + w - 28, ry + 1, 14, 12)) {
                step(e, 1);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (scrollY != 0.0D) {
            // Wheel up scrolls one row toward the start and wheel down one row toward the end; the
            // magnitude is ignored.
            scrollBy(scrollY > 0.0D ? -1 : 1);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // GLFW key codes: 256 Escape, 263 and 262 left/right arrows switch category, 265 and 264
        // up/down arrows scroll.
        if (keyCode == 256) { onClose(); return true; }
        if (keyCode == 263) { switchCategory(-1); return true; }
        if (keyCode == 262) { switchCategory(1); return true; }
        if (keyCode == 265) { scrollBy(-1); return true; }
        if (keyCode == 264) { scrollBy(1); return true; }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void switchCategory(int dir) {
        if (categories.isEmpty()) return;
        // floorMod wraps both ways: with 3 categories, going back from 0 lands on 2.
        category = Math.floorMod(category + dir, categories.size());
        scroll = 0;
    }

    private void scrollBy(int rows) {
        scroll += rows;
        clampScroll();
    }

    private void clampScroll() {
        // The upper bound goes negative when every row fits, and the outer max lifts it to 0. With
        // 12 entries and 9 visible rows, scroll stays within 0..3.
        scroll = Math.max(0, Math.min(scroll, shown().size() - visibleRows()));
    }

    private void step(Entry e, int dir) {
        // Adds one step and clamps to [min, max]: 0.95 with step 0.1 and max 1.0 gives 1.0. An
        // unparseable value counts as 0.
        double value = Math.max(e.min, Math.min(e.max, number(e.value) + dir * e.step));
        // int entries become whole-number text; others get four decimals in Locale.ROOT so the
        // separator is always '.', e.g. "1.0000".
        String next = "int".equals(e.type) ? Long.toString(Math.round(value)) : String.format(Locale.ROOT, "%.4f", value);
        // No packet is sent when the new text equals the current text, for example when pressing -
        // at the minimum of an int entry.
        if (!next.equals(e.value)) change(e, next);
    }

    private void change(Entry e, String value) {
        // Updated locally first so the row shows the new value before the server's refresh
        // arrives.
        e.value = value;
        PacketDistributor.sendToServer(new UpdateConfigValuePayload(e.key, value));
    }

    private static String display(Entry e) {
        try {
            // Drops trailing zeros for display: "1.2500" shows as "1.25" and "2.0000" as "2".
            // Non-numeric text is shown unchanged.
            return new BigDecimal(e.value).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException ignored) {
            return e.value;
        }
    }

    private static double number(String raw) {
        try {
            return Double.parseDouble(raw);
        } catch (NumberFormatException ignored) {
            return 0.0D;
        }
    }

    private void button(GuiGraphics g, int bx, int by, int bw, int bh, String text, boolean hover) {
        g.fill(bx, by, bx + bw, by + bh, hover ? 0xFF39588C : 0xFF24405C);
        outline(g, bx, by, bw, bh, 0xFFDAC6FF);
        // Text is centred vertically on the assumption of an 8-pixel line height.
        drawCentered(g, text, bx + bw / 2, by + (bh - 8) / 2, 0xFFFFFFFF);
    }

    private boolean inside(double mx, double my, int bx, int by, int bw, int bh) {
        // Half-open box: the right and bottom edges are outside.
        return mx >= bx && mx < bx + bw && my >= by && my < by + bh;
    }

    private String trim(String value, int maxWidth) {
        if (value == null) return "";
        if (font.width(value) <= maxWidth) return value;
        String s = value;
        while (s.length() > 1 && font.width(s + "…") > maxWidth) s = s.substring(0, s.length() - 1);
        return s + "…";
    }

    private void drawCentered(GuiGraphics g, String text, int cx, int yy, int color) {
        g.drawString(font, text, cx - font.width(text) / 2, yy, color, false);
    }

    private void outline(GuiGraphics g, int ox, int oy, int ow, int oh, int color) {
        // Four 1-pixel strips: top, bottom, left, right.
        g.fill(ox, oy, ox + ow, oy + 1, color);
        g.fill(ox, oy + oh - 1, ox + ow, oy + oh, color);
        g.fill(ox, oy, ox + 1, oy + oh, color);
        g.fill(ox + ow - 1, oy, ox + ow, oy + oh, color);
    }

    private static final class Entry {
        final String key;
        final String category;
        final String label;
        final String description;
        final String type;
        final double min;
        final double max;
        final double step;
        /**
         * The only mutable field: set on click and replaced wholesale when refresh re-parses.
         */
        String value;

        Entry(String key, String category, String label, String description, String type, String value, double min, double max, double step) {
            this.key = key;
            this.category = category;
            this.label = label;
            this.description = description;
            this.type = type;
            this.value = value;
            this.min = min;
            this.max = max;
            this.step = step;
        }

        boolean isBool() {
            return "bool".equals(type);
        }
    }
}
