// Stand-in for net.minecraft.core.Registry: ids to values and back, in registration order.
package net.minecraft.core;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

public class Registry<T> implements IForgeRegistry<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final ResourceLocation defaultId;

    public Registry(ResourceKey<Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + registry.key);
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        return value;
    }

    /**
     * Gives null for an unregistered value even when a default id is set; the game's defaulted
     * registries give the default id.
     */
    public ResourceLocation m_7981_(T value) { return byValue.get(value); }

    /** The value under the id, or the registry's default (air for blocks) when it has one. */
    public T m_7745_(ResourceLocation id) {
        T v = byId.get(id);
        return v != null || defaultId == null ? v : byId.get(defaultId);
    }


    public Set<ResourceLocation> m_6566_() { return byId.keySet(); }


    @Override
    public ResourceKey<Registry<T>> getRegistryKey() { return key; }

    @Override
    public ResourceLocation getKey(T value) { return m_7981_(value); }

    @Override
    public T getValue(ResourceLocation id) { return byId.get(id); }

    @Override
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    @Override
    public Set<ResourceLocation> getKeys() { return byId.keySet(); }

    @Override
    public Collection<T> getValues() { return byId.values(); }

    @Override
    public void register(ResourceLocation id, T value) { m_122965_(this, id, value); }
}
