/*
 * Static helper that gives radiation to living entities near a block. It gathers entities from a
 * box, skips dead, sculk, spectator and creative ones, and keeps those whose mid-body lies within
 * radius + 0.5 of the block center. Their effect is renewed only when it is weaker or running low.
 */
package com.example.echogolem.block;

import com.example.echogolem.effect.RadiationEffect;
import com.example.echogolem.registry.ModEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 辐射脉冲：对 pos 周围 radius 范围内的存活生物施加 Radiation 效果；
 * 幽匿生物、旁观者与创造模式玩家不受影响。
 */
public final class RadioactivePulse {
    private RadioactivePulse() {
    }

    public static void apply(Level level, BlockPos pos, int radius, int amplifier) {
        Vec3 center = Vec3.m_82512_(pos);

        for (LivingEntity entity : level.m_45976_(
                LivingEntity.class,
                new AABB(pos).m_82400_(radius))) {
            if (!entity.m_6084_() || RadiationEffect.isSculkCreature(entity)) {
                continue;
            }
            if (entity instanceof Player player && (player.m_5833_() || player.m_7500_())) {
                continue;
            }
            Vec3 mid = entity.m_20182_().m_82520_(0.0, entity.m_20206_() * 0.5, 0.0);
            // With radius 2, a mid-body 2.4 from the center passes and 2.6 is skipped.
            if (mid.m_82554_(center) > radius + 0.5) {
                continue;
            }

            // 已有足够时长且等级不低的辐射效果时不重复施加
            MobEffectInstance current = entity.m_21124_(ModEffects.RADIATION.get());
            // An amplifier-0 effect with 40 ticks left is renewed to 100 ticks. An amplifier-1
            // effect with 80 ticks left is kept when an amplifier-0 pulse arrives.
            if (current != null && current.m_19557_() >= 50 && current.m_19564_() >= amplifier) {
                continue;
            }
            entity.m_7292_(new MobEffectInstance(ModEffects.RADIATION.get(), 100, amplifier, false, true));
        }
    }
}
