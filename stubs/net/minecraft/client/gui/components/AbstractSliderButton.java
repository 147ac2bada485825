// Stand-in for Minecraft 1.20.1: a slider whose value runs from 0 to 1 across its width. A click
// or drag sets the value from the pointer's x, then calls applyValue (when it changed) and
// updateMessage.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    protected abstract void m_5695_();

    protected abstract void m_5697_();

    @Override
    protected void onClick(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    @Override
    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
        setValueFromMouse(mouseX);
    }

    /** The 8-pixel handle's centre follows the pointer. */
    private void setValueFromMouse(double mouseX) {
        double old = f_93577_;
        f_93577_ = Mth.m_14008_((mouseX - (m_252754_() + 4)) / (f_93618_ - 8), 0.0, 1.0);
        if (old != f_93577_) m_5697_();
        m_5695_();
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_();
        int y = m_252907_();
        graphics.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
        graphics.m_280509_(x + 1, y + 1, x + f_93618_ - 1, y + f_93619_ - 1, 0xFF404040);
        int handleX = x + (int) (f_93577_ * (f_93618_ - 8));
        graphics.m_280509_(handleX, y, handleX + 8, y + f_93619_, m_274382_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), x + f_93618_ / 2, y + (f_93619_ - 8) / 2, 0xFFFFFF);
    }

    @Override
    protected void m_168797_(NarrationElementOutput narration) {
    }
}
