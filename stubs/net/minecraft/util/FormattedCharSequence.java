// Stand-in for Minecraft 1.20.1: one line of text as the font laid it out.
package net.minecraft.util;

public final class FormattedCharSequence {
    private final String text;

    public FormattedCharSequence(String text) {
        this.text = text;
    }

    public String text() {
        return text;
    }
}
