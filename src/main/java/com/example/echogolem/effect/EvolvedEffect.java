package com.example.echogolem.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Neutral status marker for an evolved creature, with no per-tick behaviour.
 */
public class EvolvedEffect extends MobEffect {

    /**
     * Only the effect's presence counts; because it never ticks, its amplifier changes nothing.
     */
    public EvolvedEffect() {
        // Neutral category with the evolved purple tint. The effect has no behaviour of its own.
        super(MobEffectCategory.NEUTRAL, 0x9E33FF);
    }

    /** No per-tick behaviour; see class doc. */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Never ticks, so the effect only marks the entity.
        return false;
    }
}
