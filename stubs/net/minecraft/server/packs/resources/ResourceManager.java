// Stand-in for Minecraft 1.20.1: the client's resources, handed on but never read here.
package net.minecraft.server.packs.resources;

public class ResourceManager {
}
