// Stand-in for Minecraft 1.20.1: a world's server, made with one level per level stem.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.dimension.LevelStem;

public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final RegistryAccess registryAccess;

    /**
     * Builds one level per given id at once; Minecraft's server creates its levels later, while
     * loading the world.
     */
    public MinecraftServer(List<ResourceLocation> stems) {
        Registry<LevelStem> stemRegistry = new Registry<>(Registries.f_256862_);
        for (ResourceLocation id : stems) {
            stemRegistry.register(ResourceKey.create(Registries.f_256862_, id));
            levels.add(new ServerLevel(ResourceKey.create(Registries.DIMENSION, id)));
        }
        registryAccess = new RegistryAccess(List.of(stemRegistry));
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels;
    }

    public RegistryAccess m_206579_() {
        return registryAccess;
    }
}
