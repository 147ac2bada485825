// Stand-in for Minecraft 1.20.1: a box with a label that a click ticks or clears.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * Unlike Minecraft's Checkbox, Enter or Space on a focused box never toggles it here.
 */
public class Checkbox extends AbstractWidget {
    private boolean selected;

    public Checkbox(int x, int y, int width, int height, Component message, boolean selected) {
        super(x, y, width, height, message);
        this.selected = selected;
    }

    public boolean m_93840_() {
        return selected;
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        selected = !selected;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_();
        int y = m_252907_();
        graphics.m_280509_(x, y, x + 20, y + 20, m_274382_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280509_(x + 1, y + 1, x + 19, y + 19, 0xFF000000);
        if (selected) graphics.m_280509_(x + 5, y + 5, x + 15, y + 15, 0xFFFFFFFF);
        graphics.m_280488_(Minecraft.m_91087_().f_91062_, m_6035_().getString(), x + 24, y + (f_93619_ - 8) / 2, 0xFFE0E0E0);
    }

    @Override
    protected void m_168797_(NarrationElementOutput narration) {
    }
}
