// Stand-in for Minecraft 1.20.1: the GUI font, here 6 pixels a character and 9 a line, as
// GuiGraphics paints it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;

    /** The line height, read by the files under both names. */
    public final int f_92710_ = 9;
    public final int f_92713_ = 9;

    public int m_92895_(String text) {
        String plain = Component.plain(text);
        return plain.codePointCount(0, plain.length()) * CHAR_WIDTH;
    }

    public int m_92724_(FormattedCharSequence text) {
        return m_92895_(text.text());
    }

    /** Breaks the text at spaces into lines no wider than maxWidth; a longer word keeps a line of its own. */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = null;
        for (String word : text.getString().split(" ")) {
            if (line == null) {
                line = word;
            } else if (m_92895_(line + " " + word) <= maxWidth) {
                line = line + " " + word;
            } else {
                lines.add(new FormattedCharSequence(line));
                line = word;
            }
        }
        if (line != null) lines.add(new FormattedCharSequence(line));
        return lines;
    }
}
