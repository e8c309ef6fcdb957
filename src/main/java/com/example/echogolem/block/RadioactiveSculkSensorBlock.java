/*
 * Extends the vanilla sculk sensor so it also doses nearby mobs with radiation, scaled by the
 * sensor phase. The block creates its own block entity type. Its server ticker runs the normal
 * vibration ticking and then the pulse check, which acts once every 10 game ticks. The client
 * animation adds purple dust on top of the base particles, more often while active.
 */
package com.example.echogolem.block;

import com.example.echogolem.registry.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SculkSensorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.SculkSensorBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SculkSensorPhase;
import net.minecraft.world.level.gameevent.vibrations.VibrationSystem;

import org.joml.Vector3f;

/**
 * A sculk sensor that also irradiates nearby mobs. The pulse depends on the sensor phase:
 * small and weak otherwise, wider and stronger while active.
 */
public class RadioactiveSculkSensorBlock extends SculkSensorBlock {
    /** Pulse while not active. */
    public static final int IDLE_RADIUS = 2;
    /**
     * Amplifier 0 is the first effect level, 1 the second.
     */
    public static final int IDLE_AMPLIFIER = 0;
    /** Pulse while active. */
    public static final int ACTIVE_RADIUS = 7;
    public static final int ACTIVE_AMPLIFIER = 1;
    /**
     * Same purple as the other radioactive sculk blocks.
     */
    private static final Vector3f PURPLE = new Vector3f(0.70f, 0.25f, 1.00f);

    public RadioactiveSculkSensorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Server-side pulse, run from the block entity ticker every 10 game ticks. */
    private static void pulse(Level level, BlockPos pos, BlockState state) {
        // Uses world game time, so every sensor pulses on the same ticks, once every 10.
        if (level.m_46467_() % 10 != 0) return;
        // Only the ACTIVE phase gives the stronger pulse; any other phase uses the idle values.
        boolean active = m_154487_(state) == SculkSensorPhase.ACTIVE;
        int radius = active ? ACTIVE_RADIUS : IDLE_RADIUS;
        int amplifier = active ? ACTIVE_AMPLIFIER : IDLE_AMPLIFIER;
        RadioactivePulse.apply(level, pos, radius, amplifier);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Keeps the base sensor's own particles.
        super.m_214162_(state, level, pos, random);
        boolean active = m_154487_(state) == SculkSensorPhase.ACTIVE;
        // One call in 2 while active, one in 14 otherwise.
        if (random.m_188503_(active ? 2 : 14) != 0) return; // more frequent while active
        double x = pos.m_123341_() + random.m_188500_();
        double y = pos.m_123342_() + 0.5 + random.m_188500_() * 0.8;
        double z = pos.m_123343_() + random.m_188500_();
        level.m_7106_(new DustParticleOptions(PURPLE, active ? 1.3f : 0.8f), x, y, z, 0.0, 0.03, 0.0);
        // One active spawn in three adds an extra particle, so one call in six overall.
        if (active && random.m_188503_(3) == 0) {
            level.m_7106_(ParticleTypes.f_235898_, x, y, z, 0.0, 0.04, 0.0);
        }
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Must return this block entity, or the ticker's type match below would fail.
        return new RadioactiveSculkSensorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No client ticker: pulses and vibration handling run on the server only.
        if (level.f_46443_) return null;
        // The helper returns the lambda only when the requested type is this sensor's registered
        // type; otherwise it returns null.
        return m_152132_(type,
                ModBlockEntities.RADIOACTIVE_SCULK_SENSOR.get(),
                (lvl, pos, st, be) -> {
                    // Returning a custom ticker replaces the base one, so vibration ticking has to
                    // be called here explicitly.
                    VibrationSystem.Ticker.m_280259_(lvl, be.m_280002_(), be.m_280445_()); // listen as usual
                    pulse(lvl, pos, st);
                });
    }

    /** Block entity for this sensor, registered under its own type. */
    public static class RadioactiveSculkSensorBlockEntity extends SculkSensorBlockEntity {
        public RadioactiveSculkSensorBlockEntity(BlockPos pos, BlockState state) {
            // Passes this mod's own type rather than the vanilla sensor's.
            super(ModBlockEntities.RADIOACTIVE_SCULK_SENSOR.get(), pos, state);
        }
    }
}
