// Stand-in for net.minecraft.world.level.block.SculkSensorBlock: a sensor that a vibration turns ACTIVE for 30 ticks,
// then COOLDOWN for 10, then INACTIVE again.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.SculkSensorBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.SculkSensorPhase;
import net.minecraft.world.level.gameevent.vibrations.VibrationSystem;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike the game's sensor, this stub gives no redstone signal, and its phase changes notify no
 * neighbouring blocks and play no sound.
 */
public class SculkSensorBlock extends BaseEntityBlock {
    public static final EnumProperty<SculkSensorPhase> f_154391_ = BlockStateProperties.f_155999_;
    public static final IntegerProperty f_154392_ = BlockStateProperties.f_61426_;
    public static final BooleanProperty f_154393_ = BlockStateProperties.f_61362_;
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 8, 16);

    public SculkSensorBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_154391_, SculkSensorPhase.INACTIVE).m_61124_(f_154392_, 0).m_61124_(f_154393_, false));
    }

    public static SculkSensorPhase m_154487_(BlockState state) { return state.m_61143_(f_154391_); }

    public static boolean m_154489_(BlockState state) { return m_154487_(state) == SculkSensorPhase.INACTIVE; }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_154391_, f_154392_, f_154393_); }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return SHAPE; }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    /** Goes ACTIVE at the given power for 30 ticks. */
    public void m_222125_(ServerLevel level, BlockPos pos, BlockState state, int power) {
        level.m_7731_(pos, state.m_61124_(f_154391_, SculkSensorPhase.ACTIVE).m_61124_(f_154392_, power), 3);
        level.m_186460_(pos, state.m_60734_(), 30);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (m_154487_(state) == SculkSensorPhase.ACTIVE) {
            level.m_7731_(pos, state.m_61124_(f_154391_, SculkSensorPhase.COOLDOWN).m_61124_(f_154392_, 0), 3);
            level.m_186460_(pos, this, 10);
        } else if (m_154487_(state) == SculkSensorPhase.COOLDOWN) {
            level.m_7731_(pos, state.m_61124_(f_154391_, SculkSensorPhase.INACTIVE), 3);
        }
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new SculkSensorBlockEntity(pos, state); }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_ ? null : m_152132_(type, BlockEntityType.f_155246_,
                (lvl, pos, st, be) -> VibrationSystem.Ticker.m_280259_(lvl, be.m_280002_(), be.m_280445_()));
    }
}
