// Stand-in for Minecraft 1.20.1: a dimension a world is made with.
package net.minecraft.world.level.dimension;

public class LevelStem {
}
