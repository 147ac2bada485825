// Stand-in for Minecraft 1.20.1: the dimension the client shows, with the single-player server it
// belongs to.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final MinecraftServer server;

    public ClientLevel(ResourceKey<Level> dimension, MinecraftServer server) {
        super(dimension);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }
}
