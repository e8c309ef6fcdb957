// Stand-in for net.minecraft.core.registries.BuiltInRegistries: the game's registries, in the game's order.
package net.minecraft.core.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class BuiltInRegistries {
    /** Every registry, in the order the game creates them. */
    public static final List<Registry<?>> REGISTRIES = new ArrayList<>();

    public static final Registry<GameEvent> f_256708_ = make(Registries.f_256827_, null);
    public static final Registry<MobEffect> f_256974_ = make(Registries.f_256929_, null);
    public static final Registry<Block> f_256975_ = make(Registries.f_256747_, new ResourceLocation("air"));
    /**
     * No default id here, so an unknown id gives null; the game's entity type registry falls back
     * to pig.
     */
    public static final Registry<EntityType<?>> f_256780_ = make(Registries.f_256939_, null);
    public static final Registry<Item> f_257033_ = make(Registries.f_256913_, new ResourceLocation("air"));
    public static final Registry<Potion> f_256980_ = make(Registries.f_256973_, new ResourceLocation("empty"));
    public static final Registry<BlockEntityType<?>> f_257049_ = make(Registries.f_256922_, null);
    public static final Registry<Feature<?>> f_256810_ = make(Registries.f_256933_, null);
    public static final Registry<CreativeModeTab> f_279662_ = make(Registries.f_279569_, null);

    private BuiltInRegistries() {}

    private static <T> Registry<T> make(ResourceKey<Registry<T>> key, ResourceLocation defaultId) {
        Registry<T> r = new Registry<>(key, defaultId);
        REGISTRIES.add(r);
        return r;
    }

    /** The registry under the key, or null. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<?>> key) {
        for (Registry<?> r : REGISTRIES) if (r.getRegistryKey() == key) return (Registry<T>) r;
        return null;
    }
}
