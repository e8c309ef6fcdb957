// Stand-in for net.minecraft.world.level.block.AmethystClusterBlock: a cluster growing out of the face it faces away
// from.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class AmethystClusterBlock extends Block {
    public static final BooleanProperty f_152005_ = BlockStateProperties.f_61362_;
    public static final DirectionProperty f_152006_ = BlockStateProperties.f_61372_;

    private final int height;
    private final int xzOffset;

    public AmethystClusterBlock(int height, int xzOffset, Properties properties) {
        super(properties);
        this.height = height;
        this.xzOffset = xzOffset;
        m_49959_(m_49966_().m_61124_(f_152005_, false).m_61124_(f_152006_, Direction.UP));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_152005_, f_152006_); }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        int lo = xzOffset, hi = 16 - xzOffset;
        return switch (state.m_61143_(f_152006_)) {
            case DOWN -> Block.m_49796_(lo, 16 - height, lo, hi, 16, hi);
            case NORTH -> Block.m_49796_(lo, lo, 16 - height, hi, hi, 16);
            case SOUTH -> Block.m_49796_(lo, lo, 0, hi, hi, height);
            case EAST -> Block.m_49796_(0, lo, lo, height, hi, hi);
            case WEST -> Block.m_49796_(16 - height, lo, lo, 16, hi, hi);
            default -> Block.m_49796_(lo, 0, lo, hi, height, hi);
        };
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.m_61143_(f_152006_);
        BlockPos support = pos.m_121945_(facing.m_122424_());
        return level.m_8055_(support).m_60783_(level, support, facing);
    }

    /**
     * Unlike the game, a waterlogged cluster schedules no water tick here.
     */
    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return dir == state.m_61143_(f_152006_).m_122424_() && !state.m_60710_(level, pos) ? Blocks.f_50016_.m_49966_() : state;
    }

    /**
     * Waterlogged is never set on placement here; the game sets it when the spot holds water.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_().m_61124_(f_152006_, context.m_43719_()); }
}
