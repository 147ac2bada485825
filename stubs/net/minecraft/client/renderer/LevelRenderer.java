// Stand-in for Minecraft 1.20.1: the level renderer, which here reports its reload on standard output.
package net.minecraft.client.renderer;

public class LevelRenderer {
    public void m_109818_() {
        System.out.println("[renderer] Level renderer reloaded (allChanged)");
    }
}
