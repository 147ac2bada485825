// Stand-in for Minecraft 1.20.1: the server of a single-player world, run inside the client.
package net.minecraft.client.server;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(List<ResourceLocation> stems) {
        super(stems);
    }
}
