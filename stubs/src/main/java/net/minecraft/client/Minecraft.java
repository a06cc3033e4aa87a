// Stand-in for Minecraft (host): the in-process client. Its player mirrors one ServerPlayer (connect); screens
// are initialised and rendered into a GuiGraphics whose last frame is kept for the host.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public final Font font = new Font();
    public LocalPlayer player;
    public Level level;
    public Screen screen;
    /** Set by the host. */
    public Entity crosshairPickEntity;
    private GuiGraphics lastFrame;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Opens the screen (init + one render), or closes the open one with null. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            // A 1920x1080 window at GUI scale 3.
            screen.init(this, 640, 360);
            renderScreen();
        }
    }

    // ---- host side ----

    public void connect(ServerPlayer serverPlayer) {
        player = new LocalPlayer(serverPlayer);
        level = serverPlayer.level();
    }

    public void disconnect() {
        setScreen(null);
        player = null;
        level = null;
        crosshairPickEntity = null;
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Renders the open screen again (e.g. after a click) and keeps that frame. */
    public GuiGraphics renderScreen() {
        if (screen != null) {
            lastFrame = new GuiGraphics(screen.width, screen.height);
            screen.render(lastFrame, -1, -1, 0.0F);
        }
        return lastFrame;
    }

    /** Null before any screen was opened. */
    public GuiGraphics lastFrame() {
        return lastFrame;
    }

    /** One click on each key mapping bound to the key. */
    public void pressKey(int keyCode) {
        for (KeyMapping mapping : options.keyMappings) {
            if (mapping.key == keyCode) mapping.clickCount++;
        }
    }
}
