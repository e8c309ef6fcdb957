package com.example.echogolem.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Neutral status marker with no per-tick behaviour.
 */
public class EnragedEffect extends MobEffect {

    public EnragedEffect() {
        // Neutral category with a violet tint. The effect has no behaviour of its own.
        super(MobEffectCategory.NEUTRAL, 0x8A2BE2);
    }

    /** No per-tick behaviour; see class doc. */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Never ticks, so the effect only marks the entity.
        return false;
    }
}
