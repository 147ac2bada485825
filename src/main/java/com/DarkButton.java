/*
 * Draws a button with its own look: a grey rectangle over its bounds, lighter while the hover
 * check passes, with its message centred in white. The colours ignore the enabled state.
 */
package com;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class DarkButton extends Button {

    public DarkButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        // Passes f_252438_ through as the last constructor argument; the class keeps no state of
        // its own, so its look comes entirely from the override below.
        super(x, y, width, height, message, onPress, f_252438_);
    }

    @Override
    public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // Dark background - always dark regardless of enabled state
        int bgColor = m_274382_() ? 0xFF444444 : 0xFF2B2B2B; // Hover = lighter grey, normal = dark grey
        graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, bgColor);

        // Text always white
        int textColor = 0xFFFFFF;
        graphics.m_280653_(
            Minecraft.m_91087_().f_91062_,
            m_6035_(),
            m_252754_() + f_93618_ / 2,
            m_252907_() + (f_93619_ - 8) / 2,
            textColor
        );
    }
}
