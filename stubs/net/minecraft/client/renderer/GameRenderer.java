// Stand-in for Minecraft 1.20.1: the game renderer, here only the type of Minecraft's field.
package net.minecraft.client.renderer;

public class GameRenderer {
}
