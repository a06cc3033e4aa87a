/*
 * Client screen for one party slot's contest stats, built entirely from an
 * OpenContestScreenPayload sent by the server. The payload's joined party strings are split per
 * slot, the five stat values decide which auras are unlocked, and the selected aura, message mute
 * and petting flags are copied into local fields that clicks and keys flip. Each change is shown
 * at once from those fields and also sent to the server, as a payload or, for picking another
 * party member, as a /contest command. The hit boxes in mouseClicked repeat the coordinates used
 * by the draw methods, so moving one requires moving the other.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.contest.ContestEffect;
import com.example.companionbonds.contest.ContestStat;
import com.example.companionbonds.network.OpenContestScreenPayload;
import com.example.companionbonds.network.SelectContestEffectPayload;
import com.example.companionbonds.network.ToggleContestMessagesPayload;
import com.example.companionbonds.network.TogglePettingPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ContestStatsScreen extends Screen {
    /**
     * Field separator for the party strings in the payload; split keeps empty fields so index i
     * always means party slot i + 1.
     */
    private static final String SEP = "\u001f";
    private static final int PANEL_W = 334;
    private static final int PANEL_H = 220;

    private final OpenContestScreenPayload payload;
    private ContestEffect selectedEffect;
    private boolean messagesMuted;
    private boolean pettingDisabled;
    /**
     * Panel bounds set by layout; every draw call and hit test is an offset from these four
     * values.
     */
    private int x;
    private int y;
    private int w;
    private int h;

    public ContestStatsScreen(OpenContestScreenPayload payload) {
        super(Component.literal("Perfect Partners"));
        this.payload = payload;
        selectedEffect = ContestEffect.selectedEffectFromId(payload.selectedEffect());
        messagesMuted = payload.messagesMuted();
        pettingDisabled = payload.pettingDisabled();
        // Pushes the payload's petting flag into client state as soon as the screen opens, before
        // any toggle.
        PettingClientState.setEnabled(!pettingDisabled);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game running while the screen is open.
        return false;
    }

    @Override
    protected void init() {
        layout();
    }

    private void layout() {
        // Width is the window minus a 112 margin, floored at 286 and capped at 334: a 400-wide
        // window gives min(334, max(286, 288)) = 288. Below a 286-wide window the floor wins and x
        // becomes negative, e.g. width 250 gives x = -18.
        w = Math.min(PANEL_W, Math.max(286, width - 112));
        // Height follows the same rule: a 260-high window gives min(220, max(202, 184)) = 202.
        h = Math.min(PANEL_H, Math.max(202, height - 76));
        x = (width - w) / 2;
        y = (height - h) / 2;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Recomputed on every frame rather than only in init, so the bounds follow the current
        // window size.
        layout();

        // Only dim the rest of the 3D world. No blur is applied to the Minecraft viewport.
        g.fill(0, 0, width, height, 0x5A000000);

        // Order matters: the shell is the backdrop and each later panel paints over it.
        drawShell(g);
        drawHeader(g);
        drawPartyColumn(g, mouseX, mouseY);
        drawStats(g);
        drawAuraPreview(g, partialTick);
        drawFooter(g);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the primary button is handled here; other buttons go straight to the default
        // handling.
        if (button != 0) {
            return super.mouseClicked(mouseX, mouseY, button);
        }

        int partyX = x + 12;
        int partyY = y + 66;
        // Rows are 19 pixels apart and 16 high, matching drawPartyColumn, so a click in the
        // 3-pixel gap between rows hits none of them.
        for (int i = 0; i < 6; i++) {
            int rowY = partyY + i * 19;
            if (inside(mouseX, mouseY, partyX, rowY, 116, 16)) {
                String[] names = split(payload.partyNames());
                // A blank or missing name skips the send and the loop moves on, leaving the click
                // to the later hit tests. The command number is 1-based, so row 0 sends contest 1.
                if (i < names.length && !names[i].isBlank() && minecraft != null && minecraft.player != null && minecraft.player.connection != null) {
                    // Clicking a partner is the same as running /contest <slot>.
                    minecraft.player.connection.sendCommand("contest " + (i + 1));
                    return true;
                }
            }
        }

        int auraX = x + 12;
        int auraY = y + h - 37;
        // Left arrow box drawn by drawAuraPreview at vx + 5; the right one at auraX + 98 equals vx
        // + vw - 18 with vw 116.
        if (inside(mouseX, mouseY, auraX + 5, auraY + 4, 13, 13)) {
            selectAura(cycleAura(-1));
            return true;
        }
        if (inside(mouseX, mouseY, auraX + 98, auraY + 4, 13, 13)) {
            selectAura(cycleAura(1));
            return true;
        }
        // Covers the Messages line that drawAuraPreview centres at vy + 21.
        if (inside(mouseX, mouseY, auraX + 8, auraY + 20, 100, 11)) {
            toggleMessages();
            return true;
        }

        int footerX = x + 134;
        int footerY = y + h - 37;
        int footerW = w - 146;
        // Same box as the Pet button drawn by drawFooter at fx + fw - 72.
        if (inside(mouseX, mouseY, footerX + footerW - 72, footerY + 17, 67, 11)) {
            togglePetting();
            return true;
        }
        // Close box around the X button drawn by drawHeader.
        if (inside(mouseX, mouseY, x + w - 31, y + 12, 18, 14)) {
            onClose();
            return true;
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Key codes are matched as raw numbers: one closes, two step the aura like the arrow
        // buttons, and two others jump straight to NONE, which is always unlocked and so needs no
        // check.
        if (keyCode == 256) {
            onClose();
            return true;
        }
        if (keyCode == 263) {
            selectAura(cycleAura(-1));
            return true;
        }
        if (keyCode == 262) {
            selectAura(cycleAura(1));
            return true;
        }
        if (keyCode == 48 || keyCode == 320) {
            selectAura(ContestEffect.NONE);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Finds the current effect's position (0 if it is absent), then walks in the given direction
     * with wrap-around and returns the first unlocked value. With n values, index 0 and direction
     * -1, the first candidate is floorMod(-1, n) = n - 1, the last value. The walk covers all n
     * positions, the final one being the current effect itself.
     */
    private ContestEffect cycleAura(int direction) {
        ContestEffect[] all = ContestEffect.values();
        int index = 0;
        for (int i = 0; i < all.length; i++) {
            if (all[i] == selectedEffect) {
                index = i;
                break;
            }
        }
        int step = direction >= 0 ? 1 : -1;
        for (int i = 1; i <= all.length; i++) {
            ContestEffect candidate = all[Math.floorMod(index + step * i, all.length)];
            if (isUnlocked(candidate)) {
                return candidate;
            }
        }
        return ContestEffect.AUTO;
    }

    /**
     * A single-stat aura unlocks when its stat reaches 255, MASTER needs all five stats at 255,
     * and AUTO and NONE are always available.
     */
    private boolean isUnlocked(ContestEffect effect) {
        if (effect == null) {
            return false;
        }
        if (effect == ContestEffect.AUTO || effect == ContestEffect.NONE) {
            return true;
        }
        if (effect == ContestEffect.MASTER) {
            return payload.cool() >= 255 && payload.beauty() >= 255 && payload.cute() >= 255
                    && payload.smart() >= 255 && payload.tough() >= 255;
        }
        return effect.stat != null && valueFor(effect.stat) >= 255;
    }

    private int valueFor(ContestStat stat) {
        return switch (stat) {
            case COOL -> payload.cool();
            case BEAUTY -> payload.beauty();
            case CUTE -> payload.cute();
            case SMART -> payload.smart();
            case TOUGH -> payload.tough();
        };
    }

    /**
     * Updates the screen at once and tells the server which effect id to store for this slot; no
     * reply is awaited.
     */
    private void selectAura(ContestEffect effect) {
        if (effect == null) {
            return;
        }
        selectedEffect = effect;
        PacketDistributor.sendToServer(new SelectContestEffectPayload(payload.slot(), effect.id));
    }

    private void toggleMessages() {
        // The payload carries only the slot, not the new value, so this flag is a local mirror
        // that starts from the value the screen was opened with.
        messagesMuted = !messagesMuted;
        PacketDistributor.sendToServer(new ToggleContestMessagesPayload(payload.slot()));
    }

    private void togglePetting() {
        // Also updates PettingClientState right away, so petting on the client changes without
        // waiting for the server.
        pettingDisabled = !pettingDisabled;
        PettingClientState.setEnabled(!pettingDisabled);
        PacketDistributor.sendToServer(new TogglePettingPayload(payload.slot()));
    }

    private void drawShell(GuiGraphics g) {
        g.fill(x - 4, y - 4, x + w + 4, y + h + 4, 0xFF000000);
        // Layered fills: a black border 4 pixels outside the panel, a light frame 2 pixels outside
        // it, then the body, with two inset outlines on top.
        g.fill(x - 2, y - 2, x + w + 2, y + h + 2, 0xFFE8DDB0);
        g.fill(x, y, x + w, y + h, 0xFF18314A);
        outline(g, x + 3, y + 3, w - 6, h - 6, 0xFFA8F2D2);
        outline(g, x + 6, y + 6, w - 12, h - 12, 0xFFA9A8FF);
    }

    private void drawHeader(GuiGraphics g) {
        g.fill(x + 10, y + 9, x + w - 10, y + 41, 0xFF34284F);
        outline(g, x + 10, y + 9, w - 20, 32, 0xFFD7BEFF);
        drawCentered(g, "PERFECT PARTNERS", x + w / 2, y + 13, 0xFFFFFFFF);
        // The title is trimmed to w - 96, so its centred text stays at least 48 pixels from each
        // side and clear of the close button 30 pixels from the right.
        drawCentered(g, trim(payload.titleLine(), w - 96), x + w / 2, y + 28, 0xFFEDE7FF);
        button(g, x + w - 30, y + 12, 17, 13, "X", 0xFF69406D, 0xFFFFD7F8);
    }

    private void drawPartyColumn(GuiGraphics g, int mouseX, int mouseY) {
        int px = x + 12;
        int py = y + 66;
        g.fill(px - 3, py - 3, px + 119, py + 116, 0xFF071421);
        outline(g, px - 3, py - 3, 122, 119, 0xFFD6DCFF);
        g.drawString(font, "Party", px + 2, py - 18, 0xFFFFF0C8, false);

        String[] names = split(payload.partyNames());
        String[] maxed = split(payload.partyMaxed());
        String[] effects = split(payload.partyEffects());
        for (int i = 0; i < 6; i++) {
            int yy = py + i * 19;
            // The payload slot is 1-based, so row i is highlighted when slot equals i + 1; hover
            // shading applies only to filled rows.
            boolean selected = payload.slot() == i + 1;
            boolean filled = i < names.length && !names[i].isBlank();
            int base = selected ? 0xFF39588C : (inside(mouseX, mouseY, px, yy, 116, 16) && filled ? 0xFF263B5E : 0xFF15263D);
            g.fill(px, yy, px + 116, yy + 16, base);
            outline(g, px, yy, 116, 16, selected ? 0xFFFFE484 : 0xFF4E7892);
            g.drawString(font, String.valueOf(i + 1), px + 4, yy + 5, selected ? 0xFFFFE484 : 0xFF8EA6BA, false);
            if (filled) {
                // Names are cut to 86 pixels so they fit between the slot number and the row's
                // right edge.
                g.drawString(font, trim(names[i], 86), px + 16, yy + 4, 0xFFF7F2DD, false);
            } else {
                g.drawString(font, "Empty", px + 16, yy + 4, 0xFF7A8792, false);
            }
        }
    }

    private void drawStats(GuiGraphics g) {
        int sx = x + 134;
        int sy = y + 66;
        int sw = w - 146;
        g.fill(sx - 3, sy - 3, sx + sw + 3, sy + 100, 0xFF0C1C2D);
        outline(g, sx - 3, sy - 3, sw + 6, 103, 0xFFD6DCFF);
        g.drawString(font, "Contest Stats", sx + 2, sy - 18, 0xFFFFF0C8, false);

        // Five rows 20 pixels apart, each 18 high, filling the box that ends at sy + 100.
        drawStat(g, ContestStat.COOL, payload.cool(), sx, sy, sw);
        drawStat(g, ContestStat.BEAUTY, payload.beauty(), sx, sy + 20, sw);
        drawStat(g, ContestStat.CUTE, payload.cute(), sx, sy + 40, sw);
        drawStat(g, ContestStat.SMART, payload.smart(), sx, sy + 60, sw);
        drawStat(g, ContestStat.TOUGH, payload.tough(), sx, sy + 80, sw);
    }

    /**
     * The parameters x, y and w shadow the panel fields and mean the stat row's own position and
     * width. Values are clamped to 0..255, so out-of-range numbers still draw a valid bar.
     */
    private void drawStat(GuiGraphics g, ContestStat stat, int value, int x, int y, int w) {
        int v = Mth.clamp(value, 0, 255);
        boolean max = v >= 255;
        g.fill(x, y, x + w, y + 18, max ? 0xFF3B315D : 0xFF1A3048);
        outline(g, x, y, w, 18, max ? 0xFFFFE484 : 0xFF2F5870);
        g.drawString(font, stat.symbol + " " + stat.displayName, x + 5, y + 5, 0xFF000000 | stat.accentColor, false);
        String val = max ? "★" : v + "/255";
        g.drawString(font, val, x + w - font.width(val) - 5, y + 5, max ? 0xFFFFE484 : 0xFFFFFFFF, false);
        int barX = x + 58;
        int barY = y + 13;
        // The bar keeps at least 32 pixels. With the full 334 panel, w is 188 and barW 82; a value
        // of 128 fills round(82 * 128 / 255.0) = round(41.2) = 41 pixels.
        int barW = Math.max(32, w - 106);
        int fill = Math.round(barW * v / 255.0F);
        g.fill(barX, barY, barX + barW, barY + 3, 0xFF071018);
        g.fill(barX, barY, barX + fill, barY + 3, 0xFF000000 | stat.accentColor);
    }

    private void drawAuraPreview(GuiGraphics g, float partialTick) {
        int vx = x + 12;
        int vy = y + h - 37;
        int vw = 116;
        int vh = 31;
        g.fill(vx, vy, vx + vw, vy + vh, 0xFF102436);
        outline(g, vx, vy, vw, vh, 0xFF6EDFB8);

        button(g, vx + 5, vy + 4, 13, 13, "‹", 0xFF24405C, 0xFFFFFFFF);
        button(g, vx + vw - 18, vy + 4, 13, 13, "›", 0xFF24405C, 0xFFFFFFFF);
        drawCentered(g, trim("Aura: " + selectedEffect.shortName(), 72), vx + vw / 2, vy + 7, 0xFFFFFFFF);
        String msg = messagesMuted ? "Messages: Off" : "Messages: On";
        drawCentered(g, msg, vx + vw / 2, vy + 21, messagesMuted ? 0xFF9EA6B0 : 0xFF9FFFE7);

        // Six dots 60 degrees apart circle an ellipse with radii 10 and 5 around (cx, cy), turning
        // 0.08 radians per game tick, with partialTick smoothing the motion between ticks.
        int cx = vx + vw - 32;
        int cy = vy + 11;
        int tick = screenTicks();
        for (int i = 0; i < 6; i++) {
            double angle = (tick + partialTick) * 0.08 + i * Math.PI / 3.0;
            int px = cx + (int) Math.round(Math.cos(angle) * 10.0);
            int py = cy + (int) Math.round(Math.sin(angle) * 5.0);
            g.fill(px, py, px + 2, py + 2, 0xFF000000 | selectedEffect.accentColor);
        }
    }

    private void drawFooter(GuiGraphics g) {
        // Same column and width as drawStats, so the footer lines up under the stat box.
        int fx = x + 134;
        int fy = y + h - 37;
        int fw = w - 146;
        g.fill(fx, fy, fx + fw, fy + 31, 0xFF102436);
        outline(g, fx, fy, fw, 31, 0xFF8CEACB);
        g.drawString(font, trim(payload.ribbonLine(), fw - 8), fx + 5, fy + 4, 0xFFFFE484, false);
        // The bracelet line leaves 84 pixels on the right for the Pet button, which begins 72
        // pixels from the footer's right edge.
        g.drawString(font, trim(payload.braceletLine(), fw - 84), fx + 5, fy + 15, 0xFFC9D7E6, false);
        button(g, fx + fw - 72, fy + 17, 67, 11, pettingDisabled ? "Pet: Off" : "Pet: On", pettingDisabled ? 0xFF4B4B59 : 0xFF245C4B, pettingDisabled ? 0xFFCBD0D8 : 0xFFB8FFE9);
    }

    private void button(GuiGraphics g, int bx, int by, int bw, int bh, String text, int fill, int color) {
        g.fill(bx, by, bx + bw, by + bh, fill);
        outline(g, bx, by, bw, bh, 0xFFDAC6FF);
        drawCentered(g, text, bx + bw / 2, by + 3, color);
    }

    private boolean inside(double mx, double my, int bx, int by, int bw, int bh) {
        // Half-open bounds: the right and bottom edges are outside, so boxes that touch never both
        // match.
        return mx >= bx && mx < bx + bw && my >= by && my < by + bh;
    }

    private String[] split(String value) {
        // Null becomes one empty field. The -1 limit keeps trailing empty fields, so a value
        // ending in two separators gives three entries and later slots keep their index.
        return (value == null ? "" : value).split(SEP, -1);
    }

    private String safe(String[] values, int index, String fallback) {
        return values != null && index >= 0 && index < values.length && !values[index].isBlank() ? values[index] : fallback;
    }

    /**
     * Returns the value unchanged if it fits; otherwise it drops trailing characters until the
     * text plus an ellipsis fits, stopping at one character, so a single very wide character can
     * still exceed maxWidth.
     */
    private String trim(String value, int maxWidth) {
        if (value == null) {
            return "";
        }
        if (font.width(value) <= maxWidth) {
            return value;
        }
        String s = value;
        while (s.length() > 1 && font.width(s + "…") > maxWidth) {
            s = s.substring(0, s.length() - 1);
        }
        return s + "…";
    }

    private void drawCentered(GuiGraphics g, String text, int cx, int yy, int color) {
        g.drawString(font, text, cx - font.width(text) / 2, yy, color, false);
    }

    private void outline(GuiGraphics g, int ox, int oy, int ow, int oh, int color) {
        // Boxes 1 pixel or less in either direction are skipped; otherwise four 1-pixel edges are
        // drawn inside the box's bounds.
        if (ow <= 1 || oh <= 1) {
            return;
        }
        g.fill(ox, oy, ox + ow, oy + 1, color);
        g.fill(ox, oy + oh - 1, ox + ow, oy + oh, color);
        g.fill(ox, oy, ox + 1, oy + oh, color);
        g.fill(ox + ow - 1, oy, ox + ow, oy + oh, color);
    }

    private int screenTicks() {
        // Game time of the current level drives the aura dots; with no level they stay at their
        // starting angles.
        return minecraft != null && minecraft.level != null ? (int) minecraft.level.getGameTime() : 0;
    }
}
