package com.example.echogolem.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Harmful status marker with no per-tick behaviour of its own.
 */
public class AcousticInstabilityEffect extends MobEffect {

    /**
     * Harmful category with a cyan tint. The effect has no behaviour of its own.
     */
    public AcousticInstabilityEffect() {
        // HARMFUL + a cyan tint.
        super(MobEffectCategory.HARMFUL, 0x2DE2E6);
    }

    /** No on-tick behaviour. */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Never ticks, so the effect only marks the entity.
        return false;
    }
}
