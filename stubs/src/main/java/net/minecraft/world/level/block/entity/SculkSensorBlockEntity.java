// Stand-in for net.minecraft.world.level.block.entity.SculkSensorBlockEntity: hears vibrations within 8 blocks
// while its sensor is INACTIVE, and activates the sensor when one arrives.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.SculkSensorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gameevent.vibrations.VibrationSystem;

public class SculkSensorBlockEntity extends BlockEntity implements VibrationSystem {
    private final VibrationSystem.Data vibrationData = new VibrationSystem.Data();
    private final VibrationSystem.User vibrationUser = new VibrationUser();

    public SculkSensorBlockEntity(BlockPos pos, BlockState state) { this(BlockEntityType.f_155246_, pos, state); }

    public SculkSensorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Override
    public VibrationSystem.Data m_280002_() { return vibrationData; }

    @Override
    public VibrationSystem.User m_280445_() { return vibrationUser; }

    protected class VibrationUser implements VibrationSystem.User {
        @Override
        public int m_280351_() { return 8; }

        @Override
        public boolean m_280080_(ServerLevel level, BlockPos pos, GameEvent event, @Nullable Entity source) {
            BlockState state = m_58900_();
            return state.m_60734_() instanceof SculkSensorBlock && SculkSensorBlock.m_154489_(state);
        }

        @Override
        public void m_280271_(ServerLevel level, BlockPos pos, GameEvent event, @Nullable Entity source, @Nullable Entity owner, float distance) {
            BlockState state = m_58900_();
            // Power falls by one per whole block, so 15 - 3 = 12 at distance 3.4; the game scales
            // by 15/8 per block over the 8-block radius, giving 15 - floor(6.375) = 9.
            if (state.m_60734_() instanceof SculkSensorBlock sensor && SculkSensorBlock.m_154489_(state))
                sensor.m_222125_(level, f_58858_, state, Math.max(1, 15 - (int) distance));
        }
    }
}
