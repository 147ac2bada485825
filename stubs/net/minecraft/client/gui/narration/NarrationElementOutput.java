// Stand-in for Minecraft 1.20.1: what a widget tells the narrator; nothing is narrated here.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
