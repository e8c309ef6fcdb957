// Stand-in for net.minecraft.world.item.alchemy.Potion: a named set of effects.
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    private final List<MobEffectInstance> effects;

    public Potion(MobEffectInstance... effects) { this.effects = List.of(effects); }

    public List<MobEffectInstance> m_43488_() { return effects; }

    /** The prefix followed by the potion's registry path. */
    public String m_43492_(String prefix) {
        ResourceLocation id = BuiltInRegistries.f_256980_.m_7981_(this);
        return prefix + (id == null ? "empty" : id.m_135815_());
    }
}
