package com.example.echogolem.effect;

import com.example.echogolem.entity.EchoGolemEntity;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.warden.Warden;

/**
 * Damage-over-time poison that never harms the Echo Golem or the Warden and never
 * takes its victim below one health point. Higher levels tick more often.
 */
public class SculkPoisonEffect extends MobEffect {

    public SculkPoisonEffect() {
        super(MobEffectCategory.HARMFUL, 0x1FD0D8);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Skips the Echo Golem, the Warden, and any entity at or below one health.
        if (!(entity instanceof EchoGolemEntity) && !(entity instanceof Warden) && entity.m_21223_() > 1.0F) {
            entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Interval halves with each level; once it reaches zero the effect ticks every tick. The
        // shift stops at 31, as Java would wrap a longer one.
        int interval = 12 >> Math.min(amplifier, 31);
        // The zero check comes first because duration % 0 would throw.
        return interval <= 0 || duration % interval == 0;
    }
}
