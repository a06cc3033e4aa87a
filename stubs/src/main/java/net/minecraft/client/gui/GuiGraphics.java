// Stand-in for Minecraft (host): draws one GUI frame on a BufferedImage (2 image pixels per GUI pixel) and keeps
// the strings and item names it drew.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class GuiGraphics {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final int SCALE = 2;
    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();

    private final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    private final List<String> strings = new ArrayList<>();
    private final List<String> items = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width * SCALE, height * SCALE, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setColor(new Color(0xFF2B3A2F));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
    }

    public PoseStack pose() {
        return pose;
    }

    /** Only the alpha is applied (callers only fade). */
    public void setColor(float r, float gr, float b, float a) {
        // The red, green and blue arguments are dropped in this stub; Minecraft passes all four to
        // the shader colour, so a tint that shows in the game does not show in these frames.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, a));
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        int[] r = rect(x1, y1, x2, y2);
        g.setColor(new Color(argb, true));
        g.fillRect(r[0], r[1], r[2] - r[0], r[3] - r[1]);
    }

    /** Text without an alpha is opaque; no shadow is drawn. */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        strings.add(text);
        int[] r = rect(x, y, x + Font.ADVANCE, y + font.lineHeight);
        int width = r[2] - r[0];
        int height = r[3] - r[1];
        g.setColor(new Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true));
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, Math.max(1, height * 8 / 9)));
        int[] codePoints = text.codePoints().toArray();
        // Each code point is drawn in its own fixed-width cell with an AWT monospaced font, rather
        // than with Minecraft's glyph textures.
        for (int i = 0; i < codePoints.length; i++) {
            try {
                g.drawString(Character.toString(codePoints[i]), r[0] + i * width, r[1] + height * 7 / 9);
            } catch (Throwable noFonts) {
                g.fillRect(r[0] + i * width + width / 6, r[1] + height / 9, width * 2 / 3, height * 7 / 9);
            }
        }
        return x + font.width(text);
    }

    /** Wraps at spaces and '\n'; one string per line. */
    public void drawWordWrap(Font font, FormattedText text, int x, int y, int lineWidth, int color) {
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (font.width(next) > lineWidth && !line.isEmpty()) {
                    y = drawLine(font, line, x, y, color);
                    next = word;
                }
                while (font.width(next) > lineWidth && next.length() > 1) {
                    int cut = Math.max(1, lineWidth / Font.ADVANCE);
                    y = drawLine(font, next.substring(0, cut), x, y, color);
                    next = next.substring(cut);
                }
                line = next;
            }
            y = drawLine(font, line, x, y, color);
        }
    }

    private int drawLine(Font font, String line, int x, int y, int color) {
        if (!line.isEmpty()) drawString(font, line, x, y, color, false);
        return y + font.lineHeight;
    }

    /** The (u, v, width, height) part of a texWidth x texHeight texture from assets/<ns>/<path>. */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        int[] r = rect(x, y, x + width, y + height);
        BufferedImage tex = TEXTURES.computeIfAbsent(texture, GuiGraphics::load);
        // A texture that is missing from the classpath or cannot be read becomes a solid magenta
        // box here, whereas Minecraft shows its magenta-and-black checkered missing texture.
        if (tex == null) {
            g.setColor(Color.MAGENTA);
            g.fillRect(r[0], r[1], r[2] - r[0], r[3] - r[1]);
            return;
        }
        float sx = tex.getWidth() / (float) texWidth;
        float sy = tex.getHeight() / (float) texHeight;
        g.drawImage(tex, r[0], r[1], r[2], r[3], Math.round(u * sx), Math.round(v * sy),
                Math.round((u + width) * sx), Math.round((v + height) * sy), null);
    }

    /** Records the item's custom name, else its id. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        Component name = stack.get(DataComponents.CUSTOM_NAME);
        items.add(name != null ? name.getString() : String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())));
        // Minecraft draws the item's model here; this stub draws only a grey square, so the frames
        // show no item icons.
        fill(x, y, x + 16, y + 16, 0xFF373737);
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF8B8B8B);
    }

    // ---- host side ----

    public List<String> strings() {
        return strings;
    }

    public List<String> items() {
        return items;
    }

    public BufferedImage image() {
        return image;
    }

    public void writePng(Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            ImageIO.write(image, "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The GUI rectangle (x1, y1)-(x2, y2) through the pose, in image pixels, as {minX, minY, maxX, maxY}. */
    private int[] rect(int x1, int y1, int x2, int y2) {
        Vector3f a = pose.last().pose().transformPosition(new Vector3f(x1, y1, 0.0F));
        Vector3f b = pose.last().pose().transformPosition(new Vector3f(x2, y2, 0.0F));
        return new int[] {
                Math.round(Math.min(a.x, b.x) * SCALE), Math.round(Math.min(a.y, b.y) * SCALE),
                Math.round(Math.max(a.x, b.x) * SCALE), Math.round(Math.max(a.y, b.y) * SCALE)};
    }

    private static BufferedImage load(ResourceLocation texture) {
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : ImageIO.read(in);
        } catch (IOException e) {
            return null;
        }
    }
}
