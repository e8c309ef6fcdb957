/*
 * A carpet block whose radioactive variant, built with the constructor flag, sends a radiation
 * pulse through RadioactivePulse while entities are inside it on the server. It shows purple dust,
 * while the plain variant shows a different, sparser particle.
 */
package com.example.echogolem.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/**
 * Flat sculk carpet. When {@code radioactive} it pulses radiation at entities inside it and emits purple dust.
 */
public class SculkCarpetBlock extends CarpetBlock {

    private static final Vector3f PURPLE = new Vector3f(0.70f, 0.25f, 1.00f);
    private final boolean radioactive;

    public SculkCarpetBlock(BlockBehaviour.Properties properties, boolean radioactive) {
        super(properties);
        this.radioactive = radioactive;
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // The game-time test limits pulses to ticks that are multiples of 10, such as 0, 10 and
        // 20, even when the entity stays inside on every tick.
        if (radioactive && !level.f_46443_ && level.m_46467_() % 10L == 0L) {
            RadioactivePulse.apply(level, pos, 1, 0);
        }
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Radioactive carpets show a particle on about 1 in 16 animation ticks and plain ones on 1
        // in 40; particles start at y + 0.15, just above the thin carpet.
        if (random.m_188503_(radioactive ? 16 : 40) != 0) {
            return;
        }
        double x = pos.m_123341_() + random.m_188500_();
        double y = pos.m_123342_() + 0.15D;
        double z = pos.m_123343_() + random.m_188500_();
        if (radioactive) {
            level.m_7106_(new DustParticleOptions(PURPLE, 0.6f), x, y, z, 0.0D, 0.02D, 0.0D);
        } else {
            level.m_7106_(ParticleTypes.f_235900_, x, y, z, 0.0D, 0.01D, 0.0D);
        }
    }
}
