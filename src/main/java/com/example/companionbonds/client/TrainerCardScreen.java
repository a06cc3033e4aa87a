/*
 * Shows a two-sided trainer card for one party slot on a fixed 240x160 texture. The front holds
 * profile stats and the selected Pokémon's model; the back holds record fields and the leaf
 * status. All values come from the payload passed to the constructor. The only local state is
 * showBack, which picks both the texture and the content drawn on it, plus the origin set in init.
 * render draws the texture, then the side, then the buttons, so the buttons sit on top. The arrow
 * controls do not change the card here; they send a "trainercard" command naming the next occupied
 * party slot.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.network.OpenTrainerCardScreenPayload;
import com.example.companionbonds.util.PokemonModelStackHelper;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

public final class TrainerCardScreen extends Screen {
    /**
     * Separator between the names in payload.partyNames(); entry i belongs to slot i + 1.
     */
    private static final String SEP = "\u001F";
    private static final ResourceLocation FRONT = CompanionBonds.id("textures/gui/trainer_card_front.png");
    private static final ResourceLocation BACK = CompanionBonds.id("textures/gui/trainer_card_back.png");
    private static final ResourceLocation SHINY_LEAF_ICON = CompanionBonds.id("textures/gui/shiny_leaf_icon.png");
    private static final ResourceLocation LEAF_CROWN_ICON = CompanionBonds.id("textures/gui/leaf_crown_icon.png");
    private static final int TEX_W = 240;
    private static final int TEX_H = 160;

    private final OpenTrainerCardScreenPayload payload;
    /**
     * false shows the front. The flag is toggled by the middle button and by key codes 32, 257 and
     * 258.
     */
    private boolean showBack;
    private int x;
    private int y;

    public TrainerCardScreen(OpenTrainerCardScreenPayload payload) {
        super(Component.literal("Trainer Card"));
        this.payload = payload;
    }

    @Override public boolean isPauseScreen() { return false; }

    @Override
    protected void init() {
        x = (this.width - TEX_W) / 2;
        y = (this.height - TEX_H) / 2;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(g, mouseX, mouseY, partialTick);
        // The same flag picks both the texture and the renderer, so each side's text always lands
        // on its own art.
        ResourceLocation tex = showBack ? BACK : FRONT;
        g.blit(tex, x, y, 0.0F, 0.0F, TEX_W, TEX_H, TEX_W, TEX_H);
        if (showBack) renderBack(g); else renderFront(g);
        drawButtons(g, mouseX, mouseY);
    }

    private void renderFront(GuiGraphics g) {
        int text = 0xFF1F3243;
        int accent = 0xFF385871;
        drawCentered(g, "TRAINER CARD", x + 81, y + 8, 0xFF001E35);
        g.drawString(this.font, "NAME", x + 15, y + 22, accent, false);
        g.drawString(this.font, trim(payload.playerName(), 70), x + 67, y + 22, text, false);
        // A crowned partner adds a star right after the name field.
        if (payload.shinyCrown()) g.drawString(this.font, "★", x + 128, y + 22, 0xFFFFD95C, false);
        g.drawString(this.font, "IDNO.", x + 15, y + 38, accent, false);
        // Keeps the last five digits, zero-padded; floorMod keeps the result non-negative. So
        // 1234567 shows "34567", 42 shows "00042" and -1 shows "99999".
        String id = String.format("%05d", Math.floorMod(payload.trainerId(), 100000));
        g.drawString(this.font, id, x + 67, y + 38, text, false);
        g.drawString(this.font, "MONEY", x + 15, y + 54, accent, false);
        g.drawString(this.font, "$" + payload.money(), x + 67, y + 54, text, false);
        g.drawString(this.font, "POKÉDEX", x + 15, y + 70, accent, false);
        g.drawString(this.font, String.valueOf(payload.dexCount()), x + 67, y + 70, text, false);
        g.drawString(this.font, "PLAY TIME", x + 15, y + 86, accent, false);
        // Minutes are padded to two digits, e.g. 3 hours and 7 minutes shows "3:07".
        String play = String.format("%d:%02d", payload.playHours(), payload.playMinutes());
        g.drawString(this.font, play, x + 67, y + 86, text, false);
        g.drawString(this.font, "BADGES", x + 15, y + 102, accent, false);
        g.drawString(this.font, payload.badgeCount() + "/8", x + 67, y + 102, text, false);
        // Draws one gold square per badge, 25px apart: at most eight, and none for a negative
        // count.
        for (int i = 0; i < Mth.clamp(payload.badgeCount(), 0, 8); i++) {
            int bx = x + 17 + i * 25;
            g.fill(bx, y + 119, bx + 9, y + 128, 0xFFFFD95C);
            g.fill(bx + 1, y + 120, bx + 8, y + 127, 0xFFE0A726);
        }
        g.drawString(this.font, trim(payload.pokemonName(), 74), x + 147, y + 102, 0xFF2C536E, false);
        g.drawString(this.font, payload.friendshipPercent() + "%", x + 187, y + 115, 0xFF2C536E, false);

        // The model stack is built from the Pokémon's name alone.
        ItemStack stack = PokemonModelStackHelper.createNamedModel(payload.pokemonName());
        // pushPose/popPose confine the translate and the 2x scale to this item, so later drawing
        // keeps normal coordinates.
        g.pose().pushPose();
        g.pose().translate(x + 167, y + 30, 0.0F);
        g.pose().scale(2.0F, 2.0F, 1.0F);
        g.renderItem(stack, 0, 0);
        g.pose().popPose();
    }

    private void renderBack(GuiGraphics g) {
        int text = 0xFF1F3243;
        // The title is trimmed as a whole to 130px, so with a long name the end of the title is
        // cut first.
        drawCentered(g, trim(payload.playerName() + "'s TRAINER CARD", 130), x + 120, y + 8, 0xFFE8F8FF);
        drawRecord(g, "FIRST PARTNER", payload.firstPartner(), y + 30, text);
        drawRecord(g, "FIRST CROWN", payload.firstCrown(), y + 48, text);
        drawRecord(g, "BEST FRIENDS", payload.bestFriends(), y + 66, text);
        drawRecord(g, "MASTER RIBBONS", payload.masterCount(), y + 84, text);
        // Already trimmed to 90px here; drawRecord's 120px trim then leaves it unchanged.
        drawRecord(g, "SELECTED PARTNER", trim(payload.pokemonName(), 90), y + 108, text);
        g.drawString(this.font, "LEAF STATUS", x + 16, y + 126, 0xFF567A90, false);
        drawLeafStatus(g, x + 118, y + 123);
    }

    private void drawRecord(GuiGraphics g, String label, String value, int rowY, int textColor) {
        g.drawString(this.font, label, x + 16, rowY, 0xFF567A90, false);
        // Every value is cut to 120px with an ellipsis, starting at x + 118; a null value shows as
        // blank.
        g.drawString(this.font, trim(value, 120), x + 118, rowY, textColor, false);
    }

    private void drawLeafStatus(GuiGraphics g, int iconX, int iconY) {
        if (payload.shinyCrown()) {
            // The crown replaces the leaf row entirely, with a label to its right.
            g.blit(LEAF_CROWN_ICON, iconX, iconY, 0.0F, 0.0F, 31, 18, 31, 18);
            g.drawString(this.font, "CROWN", iconX + 36, iconY + 5, 0xFF9C7D00, false);
            return;
        }
        // Five leaf slots: the first count are opaque and the rest at 0.32 alpha. The tint is
        // reset after each leaf so later drawing is not faded.
        int count = Mth.clamp(payload.shinyLeaves(), 0, 5);
        for (int i = 0; i < 5; i++) {
            g.setColor(1.0F, 1.0F, 1.0F, i < count ? 1.0F : 0.32F);
            g.blit(SHINY_LEAF_ICON, iconX + i * 16, iconY + 1, 0.0F, 0.0F, 15, 15, 15, 15);
            g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    private void drawButtons(GuiGraphics g, int mouseX, int mouseY) {
        button(g, x + 6, y + TEX_H - 18, 18, 12, "<", inside(mouseX, mouseY, x + 6, y + TEX_H - 18, 18, 12));
        // The middle button names the side that is not shown, i.e. where a click will flip to.
        button(g, x + 27, y + TEX_H - 18, 28, 12, showBack ? "FRONT" : "BACK", inside(mouseX, mouseY, x + 27, y + TEX_H - 18, 28, 12));
        button(g, x + 58, y + TEX_H - 18, 18, 12, ">", inside(mouseX, mouseY, x + 58, y + TEX_H - 18, 18, 12));
        button(g, x + TEX_W - 22, y + 6, 16, 12, "X", inside(mouseX, mouseY, x + TEX_W - 22, y + 6, 16, 12));
        g.drawString(this.font, "Slot " + payload.slot(), x + 84, y + TEX_H - 15, 0xFFFFFFFF, false);
    }

    private void button(GuiGraphics g, int bx, int by, int bw, int bh, String text, boolean hover) {
        g.fill(bx, by, bx + bw, by + bh, hover ? 0xFF70A0B8 : 0xFF46778F);
        g.fill(bx + 1, by + 1, bx + bw - 1, by + bh - 1, hover ? 0xFFE6F8FF : 0xFFD4EFFA);
        drawCentered(g, text, bx + bw / 2, by + 2, 0xFF1D3B51);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
        // Close is tested before the flip and the arrows; every rectangle here must match
        // drawButtons.
        if (inside(mouseX, mouseY, x + TEX_W - 22, y + 6, 16, 12)) { onClose(); return true; }
        if (inside(mouseX, mouseY, x + 27, y + TEX_H - 18, 28, 12)) { showBack = !showBack; return true; }
        if (inside(mouseX, mouseY, x + 6, y + TEX_H - 18, 18, 12)) { cycle(-1); return true; }
        if (inside(mouseX, mouseY, x + 58, y + TEX_H - 18, 18, 12)) { cycle(1); return true; }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) { onClose(); return true; }
        if (keyCode == 263) { cycle(-1); return true; }
        if (keyCode == 262) { cycle(1); return true; }
        if (keyCode == 32 || keyCode == 257 || keyCode == 258) { showBack = !showBack; return true; }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void cycle(int dir) {
        // Without a connection nothing can be requested, so the press does nothing.
        if (this.minecraft == null || this.minecraft.player == null || this.minecraft.player.connection == null) return;
        String[] party = split(payload.partyNames());
        int slot = payload.slot();
        // Walks up to six steps around slots 1..6. From slot 3 with dir 1, i = 1 gives floorMod(2
        // + 1, 6) + 1 = 4; if slot 4 is empty, i = 2 gives 5. The sixth step returns to the
        // current slot.
        for (int i = 1; i <= 6; i++) {
            int next = Math.floorMod(slot - 1 + dir * i, 6) + 1;
            // Entries past the end of the list, or blank ones, count as empty slots.
            if (next - 1 < party.length && !party[next - 1].isBlank()) {
                this.minecraft.player.connection.sendCommand("trainercard " + next);
                return;
            }
        }
    }

    private void drawCentered(GuiGraphics g, String text, int cx, int y, int color) {
        g.drawString(this.font, text, cx - this.font.width(text) / 2, y, color, false);
    }

    private boolean inside(double mouseX, double mouseY, int bx, int by, int bw, int bh) {
        // Half-open: the right and bottom edges are excluded.
        return mouseX >= bx && mouseY >= by && mouseX < bx + bw && mouseY < by + bh;
    }

    private String trim(String text, int maxWidth) {
        if (text == null) return "";
        if (this.font.width(text) <= maxWidth) return text;
        String value = text;
        while (!value.isEmpty() && this.font.width(value + "…") > maxWidth) value = value.substring(0, value.length() - 1);
        return value + "…";
    }

    private String[] split(String raw) {
        // -1 keeps trailing empty names so that indexes stay aligned with slot numbers.
        return raw == null || raw.isBlank() ? new String[0] : raw.split(SEP, -1);
    }
}
