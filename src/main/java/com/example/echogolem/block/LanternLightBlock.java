package com.example.echogolem.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Invisible light that LanternLightEvents puts at the eyes of a player holding a Crimson Sculk
 * Light. It lasts until the tick scheduled with it, so it follows the holder and is gone once the
 * lantern is put away.
 */
public class LanternLightBlock extends Block {

    /**
     * Plain block; all of its behaviour comes from the three overrides below.
     */
    public LanternLightBlock(Properties properties) {
        super(properties);
    }

    /**
     * Invisible: nothing is drawn, and the block only gives light.
     */
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    /**
     * The empty shape leaves nothing to target or bump into at the holder's eyes.
     */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return Shapes.m_83040_();
    }

    /**
     * The scheduled tick clears the light, so it stays only while LanternLightEvents keeps placing
     * it.
     */
    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        level.m_7471_(pos, false);
    }
}
