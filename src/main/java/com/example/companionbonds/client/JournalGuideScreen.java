/*
 * Shows a paged, read-only guide in a parchment panel, built from one string carried in the
 * payload. The constructor parses that string into title/body pages once. render recomputes the
 * panel rectangle every frame and draws the current page, a page counter and three buttons;
 * mouseClicked and keyPressed hit-test against the rectangle from the last layout. The page index
 * is the only mutable state and is clamped on each draw, so keeping at least one page in the list
 * is what keeps indexing valid.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.network.OpenJournalGuidePayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class JournalGuideScreen extends Screen {
    /**
     * Separator between page blocks in the payload string; inside a block, the first '|' splits
     * the title from the body.
     */
    private static final String PAGE = "\u001E";
    private final List<GuidePage> pages = new ArrayList<>();
    private int page;
    private int x;
    private int y;
    private int w;
    private int h;

    public JournalGuideScreen(OpenJournalGuidePayload payload) {
        super(Component.literal("Perfect Partners Journal"));
        parse(payload.pages());
    }

    @Override public boolean isPauseScreen() { return false; }

    @Override
    protected void init() {
        layout();
    }

    private void layout() {
        // Width leaves a 26px margin per side and is then clamped to 280..330: a width of 400
        // gives 348, capped to 330, while 300 gives 248, raised to 280, so the panel can overflow
        // a small window. Height is clamped the same way to 190..218.
        w = Math.min(330, Math.max(280, width - 52));
        h = Math.min(218, Math.max(190, height - 42));
        x = (width - w) / 2;
        y = (height - h) / 2;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Recomputed every frame rather than only in init, so clicks always test against the
        // rectangle that was last drawn.
        layout();
        renderBackground(g, mouseX, mouseY, partialTick);
        g.fill(x - 4, y - 4, x + w + 4, y + h + 4, 0xEE000000);
        g.fill(x, y, x + w, y + h, 0xFFE8DFC6);
        outline(g, x, y, w, h, 0xFF8B7D53);
        g.fill(x + 7, y + 7, x + w - 7, y + 31, 0xFFD1C18C);

        GuidePage p = current();
        drawCentered(g, p.title, x + w / 2, y + 13, 0xFF413B2A);
        g.drawWordWrap(font, Component.literal(p.body), x + 18, y + 42, w - 36, 0xFF2D2C28);

        // Prev is drawn disabled on the first page and Next on the last, matching the guards in
        // mouseClicked and keyPressed; the tracker button is always enabled.
        drawButton(g, x + 12, y + h - 24, 42, 16, "< Prev", page > 0, inside(mouseX, mouseY, x + 12, y + h - 24, 42, 16));
        drawButton(g, x + w - 54, y + h - 24, 42, 16, "Next >", page < pages.size() - 1, inside(mouseX, mouseY, x + w - 54, y + h - 24, 42, 16));
        drawButton(g, x + w / 2 - 42, y + h - 24, 84, 16, "Open Tracker", true, inside(mouseX, mouseY, x + w / 2 - 42, y + h - 24, 84, 16));
        // One-based counter above the buttons, e.g. "2/5".
        drawCentered(g, (page + 1) + "/" + pages.size(), x + w / 2, y + h - 38, 0xFF5C5134);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only button 0 drives the panel; any other button goes to the default handling.
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
        if (inside(mouseX, mouseY, x + 12, y + h - 24, 42, 16) && page > 0) { page--; return true; }
        if (inside(mouseX, mouseY, x + w - 54, y + h - 24, 42, 16) && page < pages.size() - 1) { page++; return true; }
        if (inside(mouseX, mouseY, x + w / 2 - 42, y + h - 24, 84, 16)) {
            // The command is sent only when a player connection exists, but the screen closes
            // either way.
            if (this.minecraft != null && this.minecraft.player != null && this.minecraft.player.connection != null) {
                this.minecraft.player.connection.sendCommand("contest");
            }
            onClose();
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Key code 256 closes. 263 and 262 step back and forward; at either end they fall through
        // to super.
        if (keyCode == 256) { onClose(); return true; }
        if (keyCode == 263 && page > 0) { page--; return true; }
        if (keyCode == 262 && page < pages.size() - 1) { page++; return true; }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void parse(String raw) {
        if (raw == null || raw.isBlank()) {
            pages.add(new GuidePage("Guide", "No guide pages were available."));
            return;
        }
        // The limit of -1 keeps trailing empty blocks, which are then skipped as blank. For
        // example, "Intro|Line one\\nLine two" + PAGE + "Tips" yields two pages, the second with
        // an empty body. In a body, the two-character sequence backslash-n becomes a real line
        // break.
        for (String block : raw.split(PAGE, -1)) {
            if (block.isBlank()) continue;
            String[] parts = block.split("\\|", 2);
            pages.add(new GuidePage(parts.length > 0 ? parts[0] : "Guide", parts.length > 1 ? parts[1].replace("\\n", "\n") : ""));
        }
        // Guarantees at least one page, which current() and the counter rely on.
        if (pages.isEmpty()) pages.add(new GuidePage("Guide", "No guide pages were available."));
    }

    private GuidePage current() {
        // Clamps and stores the index, so a stale value can never index past the list.
        page = Math.max(0, Math.min(page, pages.size() - 1));
        return pages.get(page);
    }

    private void drawButton(GuiGraphics g, int bx, int by, int bw, int bh, String label, boolean enabled, boolean hover) {
        // Disabled buttons ignore hover and use grey tones.
        int outer = enabled ? (hover ? 0xFF6F8F4B : 0xFF596F3C) : 0xFF777777;
        int inner = enabled ? (hover ? 0xFFEAF2C6 : 0xFFDCE7B0) : 0xFFC7C7C7;
        g.fill(bx, by, bx + bw, by + bh, outer);
        g.fill(bx + 1, by + 1, bx + bw - 1, by + bh - 1, inner);
        drawCentered(g, label, bx + bw / 2, by + 4, enabled ? 0xFF28351E : 0xFF666666);
    }

    private void outline(GuiGraphics g, int ox, int oy, int ow, int oh, int color) {
        g.fill(ox, oy, ox + ow, oy + 1, color);
        g.fill(ox, oy + oh - 1, ox + ow, oy + oh, color);
        g.fill(ox, oy, ox + 1, oy + oh, color);
        g.fill(ox + ow - 1, oy, ox + ow, oy + oh, color);
    }

    private boolean inside(double mouseX, double mouseY, int bx, int by, int bw, int bh) {
        // Half-open test: the right and bottom edges lie outside, so touching rectangles never
        // both match.
        return mouseX >= bx && mouseY >= by && mouseX < bx + bw && mouseY < by + bh;
    }

    private void drawCentered(GuiGraphics g, String text, int cx, int y, int color) {
        g.drawString(font, text, cx - font.width(text) / 2, y, color, false);
    }

    private record GuidePage(String title, String body) {}
}
