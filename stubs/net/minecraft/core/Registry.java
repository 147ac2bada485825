// Stand-in for Minecraft 1.20.1: a registry, here only the set of its keys.
package net.minecraft.core;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceKey;

/**
 * Unlike Minecraft's interface, this registry holds only keys, no values.
 */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Set<ResourceKey<T>> keys = new LinkedHashSet<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public void register(ResourceKey<T> entry) {
        keys.add(entry);
    }

    public Set<ResourceKey<T>> m_214010_() {
        return Collections.unmodifiableSet(keys);
    }
}
