/*
 * Crystal block that must rest on a sturdy top face. canSurvive checks the block below, and
 * updateShape turns the block into air when that support changes and fails. On clients,
 * animateTick sometimes emits a rising particle.
 */
package com.example.echogolem.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * 净化共鸣晶块：需要下方方块顶面坚固才能存在，并会随机向上飘出粒子。
 */
public class PurifiedResonantFragmentBlock extends Block {
    /**
     * Measured in sixteenths: 2 to 14 on x and z, and 0 to 15 in height.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(2, 0, 2, 14, 15, 14);

    public PurifiedResonantFragmentBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        // Only the top face of the block directly below counts; side supports are never
        // considered.
        return level.m_8055_(below).m_60783_(level, below, Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Updates from any other direction go to the default handling without a survival check.
        if (dir == Direction.DOWN && !state.m_60710_(level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, dir, neighbor, level, pos, neighborPos);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // One call in 8 spawns a particle at x and z within 0.3–0.7 and at height 0.6–1.2, partly
        // above the block, rising at 0.01.
        if (random.m_188503_(8) == 0) {
            level.m_7106_(ParticleTypes.f_123810_,
                    pos.m_123341_() + 0.3 + random.m_188500_() * 0.4,
                    pos.m_123342_() + 0.6 + random.m_188500_() * 0.6,
                    pos.m_123343_() + 0.3 + random.m_188500_() * 0.4,
                    0, 0.01, 0);
        }
    }
}
