// Stand-in for Minecraft 1.20.1: a piece of text shown to the player.
package net.minecraft.network.chat;

public final class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component m_237113_(String text) {
        return new Component(text);
    }

    public String getString() {
        return text;
    }

    /** The text without its '§' formatting codes, as it reads on screen. */
    public static String plain(String text) {
        return text.replaceAll("§.", "");
    }
}
