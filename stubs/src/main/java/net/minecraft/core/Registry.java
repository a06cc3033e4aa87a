// Stand-in for Minecraft (host): an id <-> value registry; a defaulted one (items, blocks) gives air for unknown ids.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public Registry(ResourceLocation defaultId) {
        this.defaultId = defaultId;
    }

    public T get(ResourceLocation id) {
        T value = id == null ? null : byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    public ResourceLocation getKey(T value) {
        return byValue.getOrDefault(value, defaultId);
    }

    /** Registering an id again replaces the old value (a host that loads the mod twice in one JVM, e.g. tests). */
    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        V old = registry.byId.put(id, value);
        if (old != null) {
            registry.byValue.remove(old);
        }
        registry.byValue.put(value, id);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, ResourceLocation.parse(id), value);
    }
}
