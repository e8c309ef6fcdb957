/*
 * A cluster block that takes its height and horizontal offset from its parent class. When built as
 * radioactive it sends a radiation pulse through RadioactivePulse while entities are inside it on
 * the server, and it shows purple dust. Otherwise it shows a plainer particle.
 */
package com.example.echogolem.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/**
 * Sculk cluster. When {@code radioactive} it pulses radiation at entities inside it and emits purple dust.
 */
public class SculkClusterBlock extends AmethystClusterBlock {

    private static final Vector3f PURPLE = new Vector3f(0.70f, 0.25f, 1.00f);
    private final boolean radioactive;

    public SculkClusterBlock(int height, int xzOffset, BlockBehaviour.Properties properties, boolean radioactive) {
        super(height, xzOffset, properties);
        this.radioactive = radioactive;
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Pulses only on game ticks that are multiples of 10; the cluster passes 2 as the first
        // value where the carpet passes 1.
        if (radioactive && !level.f_46443_ && level.m_46467_() % 10L == 0L) {
            RadioactivePulse.apply(level, pos, 2, 0);
        }
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Radioactive clusters show particles on about 1 in 10 animation ticks and plain ones on 1
        // in 24.
        if (random.m_188503_(radioactive ? 10 : 24) != 0) {
            return;
        }
        // Particles spawn inside the central 0.2 to 0.8 of the block on each axis, so they stay
        // within the cluster's body.
        double x = pos.m_123341_() + 0.2D + random.m_188500_() * 0.6D;
        double y = pos.m_123342_() + 0.3D + random.m_188500_() * 0.6D;
        double z = pos.m_123343_() + 0.2D + random.m_188500_() * 0.6D;
        if (radioactive) {
            level.m_7106_(new DustParticleOptions(PURPLE, 0.7f), x, y, z, 0.0D, 0.02D, 0.0D);
        } else {
            level.m_7106_(ParticleTypes.f_235900_, x, y, z, 0.0D, 0.01D, 0.0D);
        }
    }
}
