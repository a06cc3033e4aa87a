/*
 * Shows a certificate for one party slot, drawn over a fixed 256x192 texture. It shows the player
 * and Pokémon names, a fixed dedication text, the friendship percentage, and either a crown or a
 * five-leaf progress row, all read from the payload given to the constructor. The screen never
 * changes its own data: the arrow buttons and keys find the next occupied party slot and send a
 * "leafcertificate" command with that slot number. The origin x/y is set in init and is shared by
 * render and the click tests, so both must use the same offsets.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.network.OpenShinyLeafCertificatePayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class ShinyLeafCertificateScreen extends Screen {
    /**
     * Separator between the names in payload.partyNames(); entry i maps to slot i + 1.
     */
    private static final String SEP = "\u001F";
    private static final ResourceLocation TEXTURE = CompanionBonds.id("textures/gui/shiny_leaf_certificate.png");
    private static final ResourceLocation SHINY_LEAF_ICON = CompanionBonds.id("textures/gui/shiny_leaf_icon.png");
    private static final ResourceLocation LEAF_CROWN_ICON = CompanionBonds.id("textures/gui/leaf_crown_icon.png");
    private static final int TEX_W = 256;
    private static final int TEX_H = 192;
    private static final String BODY = "Fighting together, walking together. Forging a bond that cannot be broken and will go on continually into eternity. This bond is illuminated here.";

    private final OpenShinyLeafCertificatePayload payload;
    private int x;
    private int y;

    public ShinyLeafCertificateScreen(OpenShinyLeafCertificatePayload payload) {
        super(Component.literal("Shiny Leaf Certificate"));
        this.payload = payload;
    }

    @Override public boolean isPauseScreen() { return false; }

    @Override
    protected void init() {
        // Centered whenever init runs, which Screen repeats on resize, so render and mouseClicked
        // always see the same origin.
        x = (this.width - TEX_W) / 2;
        y = (this.height - TEX_H) / 2;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(g, mouseX, mouseY, partialTick);
        g.blit(TEXTURE, x, y, 0.0F, 0.0F, TEX_W, TEX_H, TEX_W, TEX_H);

        // Both names together are shortened with an ellipsis to fit 150px, centered on the
        // texture's middle column (x + 128).
        drawCentered(g, trim(payload.playerName() + " and " + payload.pokemonName(), 150), x + 128, y + 34, 0xFF5A6077);
        g.drawWordWrap(this.font, Component.literal(BODY), x + 48, y + 54, 162, 0xFF3F434A);
        drawCentered(g, payload.shinyCrown() ? "Crown earned" : "Collect five Shiny Leaves", x + 128, y + 118,
                payload.shinyCrown() ? 0xFF9C7D00 : 0xFF65705D);
        drawCentered(g, "Friendship " + payload.friendshipPercent() + "%", x + 128, y + 130, 0xFF65705D);
        drawLeafOrCrownIcons(g, x + 91, y + 146);

        // These rectangles must stay identical to the ones tested in mouseClicked.
        button(g, x + 8, y + TEX_H - 18, 18, 12, "<", inside(mouseX, mouseY, x + 8, y + TEX_H - 18, 18, 12));
        button(g, x + 29, y + TEX_H - 18, 18, 12, ">", inside(mouseX, mouseY, x + 29, y + TEX_H - 18, 18, 12));
        button(g, x + TEX_W - 24, y + 7, 16, 12, "X", inside(mouseX, mouseY, x + TEX_W - 24, y + 7, 16, 12));

        g.drawString(this.font, "Slot " + payload.slot(), x + 52, y + TEX_H - 15, 0xFF6B7449, false);
    }

    private void button(GuiGraphics g, int bx, int by, int bw, int bh, String text, boolean hover) {
        g.fill(bx, by, bx + bw, by + bh, hover ? 0xFFB9C170 : 0xFF9FA960);
        g.fill(bx + 1, by + 1, bx + bw - 1, by + bh - 1, hover ? 0xFFF8F6D0 : 0xFFF0EDC2);
        drawCentered(g, text, bx + bw / 2, by + 2, 0xFF5F6333);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
        // The close box is checked first, then prev and next; a left click anywhere else goes to
        // super.
        if (inside(mouseX, mouseY, x + TEX_W - 24, y + 7, 16, 12)) { onClose(); return true; }
        if (inside(mouseX, mouseY, x + 8, y + TEX_H - 18, 18, 12)) { cycle(-1); return true; }
        if (inside(mouseX, mouseY, x + 29, y + TEX_H - 18, 18, 12)) { cycle(1); return true; }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) { onClose(); return true; }
        if (keyCode == 263) { cycle(-1); return true; }
        if (keyCode == 262) { cycle(1); return true; }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void cycle(int dir) {
        // Without a connection nothing can be requested, so the press does nothing.
        if (this.minecraft == null || this.minecraft.player == null || this.minecraft.player.connection == null) return;
        String[] party = split(payload.partyNames());
        int slot = payload.slot();
        // Tries up to six steps from the current one-based slot, wrapping around six slots. Slot 6
        // with dir 1 gives floorMod(5 + 1, 6) + 1 = 1; slot 1 with dir -1 gives floorMod(-1, 6) +
        // 1 = 6. The sixth step lands back on the current slot, so if that is the only filled slot
        // its own command is sent again. If no slot is filled, nothing is sent.
        for (int i = 1; i <= 6; i++) {
            int next = Math.floorMod(slot - 1 + dir * i, 6) + 1;
            // Slots past the end of the list, or with a blank name, count as empty.
            if (next - 1 < party.length && !party[next - 1].isBlank()) {
                this.minecraft.player.connection.sendCommand("leafcertificate " + next);
                return;
            }
        }
    }

    private void drawLeafOrCrownIcons(GuiGraphics g, int iconX, int iconY) {
        if (payload.shinyCrown()) {
            g.blit(LEAF_CROWN_ICON, iconX + 22, iconY, 0.0F, 0.0F, 31, 18, 31, 18);
            return;
        }
        // The count is clamped to 0..5; leaves beyond it are drawn at 0.32 alpha as unearned
        // placeholders.
        int count = Math.max(0, Math.min(5, payload.shinyLeaves()));
        for (int i = 0; i < 5; i++) {
            g.setColor(1.0F, 1.0F, 1.0F, i < count ? 1.0F : 0.32F);
            g.blit(SHINY_LEAF_ICON, iconX + i * 16, iconY + 1, 0.0F, 0.0F, 15, 15, 15, 15);
            // Resets the tint after each icon so that later draws are not faded.
            g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    private String[] split(String raw) {
        // Null or blank input gives an empty array; -1 keeps trailing empty names so positions
        // still line up with slots.
        return raw == null || raw.isBlank() ? new String[0] : raw.split(SEP, -1);
    }

    private String trim(String text, int maxWidth) {
        if (text == null) return "";
        if (this.font.width(text) <= maxWidth) return text;
        String value = text;
        while (!value.isEmpty() && this.font.width(value + "…") > maxWidth) value = value.substring(0, value.length() - 1);
        return value + "…";
    }

    private boolean inside(double mouseX, double mouseY, int bx, int by, int bw, int bh) {
        return mouseX >= bx && mouseY >= by && mouseX < bx + bw && mouseY < by + bh;
    }

    private void drawCentered(GuiGraphics g, String text, int cx, int y, int color) {
        g.drawString(this.font, text, cx - this.font.width(text) / 2, y, color, false);
    }
}
