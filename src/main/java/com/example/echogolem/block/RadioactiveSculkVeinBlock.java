/*
 * Makes a multiface vein that doses living entities touching it with radiation on the server. The
 * dose is topped up while an entity stays inside, and the short duration lets it run out soon
 * after the entity leaves. The block also returns a spreader bound to itself and draws sparse
 * purple dust on the client.
 */
package com.example.echogolem.block;

import com.example.echogolem.effect.RadiationEffect;
import com.example.echogolem.registry.ModEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.MultifaceSpreader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/**
 * Radioactive sculk vein. Living entities inside it, except sculk creatures and
 * spectator or creative players, get a mild dose of radiation.
 */
public class RadioactiveSculkVeinBlock extends MultifaceBlock {
    private static final Vector3f PURPLE = new Vector3f(0.70f, 0.25f, 1.00f);
    /**
     * Spreader built over this block and returned by the override below.
     */
    private final MultifaceSpreader spreader = new MultifaceSpreader(this);

    public RadioactiveSculkVeinBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MultifaceSpreader m_213612_() {
        return this.spreader;
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Runs only on the server, and only for living entities that are alive.
        if (level.f_46443_ || !(entity instanceof LivingEntity living) || !living.m_6084_()) return;
        if (RadiationEffect.isSculkCreature(living)) return;
        if (living instanceof Player p && (p.m_5833_() || p.m_7500_())) return;
        // Top the effect up while inside; the short duration lets it lapse once out of the vein.
        MobEffectInstance current = living.m_21124_(ModEffects.RADIATION.get());
        // Re-applies the effect when it is absent or has under 40 ticks left, so an entity inside
        // keeps 40 to 80 ticks. After leaving, the effect lasts at most 80 ticks (4 seconds).
        if (current == null || current.m_19557_() < 40) {
            // Always the first level. A stronger effect with 40 or more ticks left is left alone.
            living.m_7292_(new MobEffectInstance(ModEffects.RADIATION.get(), 80, 0, false, true));
        }
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // One call in 14 spawns a particle.
        if (random.m_188503_(14) != 0) return;
        // Small dust placed within the block, between 0.2 and 0.8 up.
        level.m_7106_(new DustParticleOptions(PURPLE, 0.6f),
                pos.m_123341_() + random.m_188500_(),
                pos.m_123342_() + 0.2 + random.m_188500_() * 0.6,
                pos.m_123343_() + random.m_188500_(), 0, 0.02, 0);
    }
}
