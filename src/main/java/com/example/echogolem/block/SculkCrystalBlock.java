/*
 * A sculk sensor variant with an extra PART state and its own block entity type. The server ticker
 * runs vibration handling and then CrystalBeam.tick on each server tick. The ticker applies only
 * to SculkCrystalBlockEntity, which passes that registered type to the sensor base class. The
 * client animation tick adds cyan dust on top of the parent sensor's particles, and more of it
 * when the sensor phase is ACTIVE.
 */
package com.example.echogolem.block;

import com.example.echogolem.registry.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SculkSensorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.SculkSensorBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.SculkSensorPhase;
import net.minecraft.world.level.gameevent.vibrations.VibrationSystem;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

/**
 * A cyan sculk sensor variant with a three-part {@code PART} property. Its server-side ticker runs the
 * vibration system and the crystal beam.
 */
public class SculkCrystalBlock extends SculkSensorBlock {

    /**
     * Lowercase names used as the PART state values.
     */
    public enum Part implements StringRepresentable {
        BASE("base"), MIDDLE("middle"), TIP("tip");

        private final String name;

        Part(String name) {
            this.name = name;
        }

        @Override
        public String m_7912_() {
            return name;
        }
    }

    /**
     * Added next to the inherited sensor properties in the state builder below.
     */
    public static final EnumProperty<Part> PART = EnumProperty.m_61587_("part", Part.class);

    /** Full-height hitbox inset by two pixels on each side. */
    private static final VoxelShape SHAPE = Block.m_49796_(2, 0, 2, 14, 16, 14);
    /**
     * Cyan dust colour used for both the idle and the active hum.
     */
    private static final Vector3f CYAN = new Vector3f(0.18f, 0.89f, 0.9f);

    public SculkCrystalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Sensor particles plus a cyan dust hum, brighter and more frequent while the sensor is active.
     */
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // The parent's sensor particles run first, before this method's own random early return.
        super.m_214162_(state, level, pos, random);
        boolean active = SculkSensorBlock.m_154487_(state) == SculkSensorPhase.ACTIVE;
        // Active sensors emit dust on about 1 in 2 animation ticks at size 1.2; idle ones on about
        // 1 in 22 at size 0.7.
        int chance = active ? 2 : 22;
        if (random.m_188503_(chance) != 0) {
            return;
        }
        double x = pos.m_123341_() + random.m_188500_();
        double y = pos.m_123342_() + random.m_188500_();
        double z = pos.m_123343_() + random.m_188500_();
        level.m_7106_(new DustParticleOptions(CYAN, active ? 1.2f : 0.7f), x, y, z, 0.0D, 0.02D, 0.0D);
        // Only in the active phase, about one time in three, an extra particle rises faster from
        // the same point as the dust.
        if (active && random.m_188503_(3) == 0) {
            level.m_7106_(ParticleTypes.f_235898_, x, y, z, 0.0D, 0.04D, 0.0D);
        }
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent's properties must be added too, or the phase read above would find no such
        // property.
        super.m_7926_(builder);
        builder.m_61104_(PART);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Returns the crystal's own entity type; the ticker below expects it.
        return new SculkCrystalBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns no ticker on the client. The helper returns the lambda only when the requested
        // type is the crystal's own type, so plain sensor entities never run it.
        return !level.f_46443_ ? m_152132_(type, ModBlockEntities.SCULK_CRYSTAL.get(),
                (lvl, pos, st, be) -> {
                    // Vibration handling runs before the beam step, using the entity's listener
                    // data and user as a vanilla sensor would.
                    VibrationSystem.Ticker.m_280259_(lvl, be.m_280002_(), be.m_280445_());
                    CrystalBeam.tick(lvl, pos);
                })
                : null;
    }

    /** Sculk sensor block entity registered under the crystal's own block entity type. */
    public static class SculkCrystalBlockEntity extends SculkSensorBlockEntity {

        /**
         * Uses the crystal's registered type instead of the vanilla sensor type, so the type match
         * in the ticker succeeds.
         */
        public SculkCrystalBlockEntity(BlockPos pos, BlockState state) {
            super(ModBlockEntities.SCULK_CRYSTAL.get(), pos, state);
        }
    }
}
