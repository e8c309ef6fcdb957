/*
 * A rotatable pillar block that only adds client-side particles above its top. The radioactive
 * variant, set by the constructor flag, emits purple dust more often, while the plain variant
 * emits a different particle less often.
 */
package com.example.echogolem.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/**
 * Axis-aligned sculk pillar. Radioactive variants emit purple dust above the block, others sculk souls.
 */
public class SculkPillarBlock extends RotatedPillarBlock {

    private static final Vector3f PURPLE = new Vector3f(0.70f, 0.25f, 1.00f);
    private final boolean radioactive;

    public SculkPillarBlock(BlockBehaviour.Properties properties, boolean radioactive) {
        super(properties);
        this.radioactive = radioactive;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Radioactive pillars show a particle on about 1 in 14 animation ticks and plain ones on 1
        // in 40.
        if (random.m_188503_(radioactive ? 14 : 40) != 0) {
            return;
        }
        double x = pos.m_123341_() + random.m_188500_();
        // Particles start between y + 1.0 and y + 1.3, just above the top face, whatever the
        // pillar's axis.
        double y = pos.m_123342_() + 1.0D + random.m_188500_() * 0.3D;
        double z = pos.m_123343_() + random.m_188500_();
        if (radioactive) {
            level.m_7106_(new DustParticleOptions(PURPLE, 0.8f), x, y, z, 0.0D, 0.02D, 0.0D);
        } else {
            level.m_7106_(ParticleTypes.f_235900_, x, y, z, 0.0D, 0.01D, 0.0D);
        }
    }
}
