// Stand-in for Minecraft 1.20.1: GUI drawing. Fills and text follow the pose's translation and are
// kept until paint() puts them into an image, lower z first, as the game's depth test would show
// them; within one z, later drawing lands on top.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);

    private record Layer(double z, Consumer<Graphics2D> painter) {}

    private final PoseStack pose = new PoseStack();
    private final List<Layer> layers = new ArrayList<>();

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        double[] t = pose.translation();
        int x = (int) Math.round(Math.min(x1, x2) + t[0]);
        int y = (int) Math.round(Math.min(y1, y2) + t[1]);
        int width = Math.abs(x2 - x1);
        int height = Math.abs(y2 - y1);
        Color fill = new Color(color, true);
        layers.add(new Layer(t[2], g -> {
            g.setColor(fill);
            g.fillRect(x, y, width, height);
        }));
    }

    /** Returns the x after the text. A colour with no alpha is drawn opaque, as the game does. */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        double[] t = pose.translation();
        String plain = Component.plain(text);
        int px = (int) Math.round(x + t[0]);
        int baseline = (int) Math.round(y + t[1]) + 8;
        Color ink = new Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true);
        layers.add(new Layer(t[2], g -> {
            g.setColor(ink);
            g.setFont(AWT_FONT);
            g.drawString(plain, px, baseline);
        }));
        return x + font.m_92895_(text);
    }

    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) {
        return m_280488_(font, text.text(), x, y, color);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280488_(font, text.getString(), centerX - font.m_92895_(text.getString()) / 2, y, color);
    }

    public BufferedImage paint(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        layers.stream().sorted(Comparator.comparingDouble(Layer::z)).forEach(layer -> layer.painter().accept(g));
        g.dispose();
        return image;
    }
}
