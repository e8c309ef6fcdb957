/*
 * Multiface tendril block: when a player who is not sneaking or spectating is inside it on the
 * server, it bursts the nearest cocoon through ParasiticCocoonBlock.triggerNear. On clients, it
 * occasionally shows a faint dust particle.
 */
package com.example.echogolem.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.MultifaceSpreader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/**
 * 寄生触须：可附着在多个面上的紫色菌须。
 * 非潜行、非旁观的玩家踩在上面时，会让附近最近的蚀菌茧裂开。
 */
public class ParasiticTendrilBlock extends MultifaceBlock {
    private static final Vector3f PURPLE = new Vector3f(0.7F, 0.25F, 1.0F);
    /**
     * MultifaceBlock obtains its spreader through the override below, and one instance per block
     * is kept here.
     */
    private final MultifaceSpreader spreader = new MultifaceSpreader(this);

    public ParasiticTendrilBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MultifaceSpreader m_213612_() {
        return this.spreader;
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Only contact from players on the server counts; other entities and client calls return
        // at once.
        if (!(level instanceof ServerLevel serverLevel) || !(entity instanceof Player player)) return;
        if (player.m_5833_() || player.m_6144_()) return;
        // 每 4 tick 才检查一次，避免频繁扫描方块
        if (serverLevel.m_46467_() % 4 != 0) return;
        // With r = 3, any cocoon up to three blocks away on each axis can burst. Since game time
        // is global, all tendrils check on the same ticks.
        ParasiticCocoonBlock.triggerNear(serverLevel, pos, 3);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // One call in 20 spawns a particle anywhere across the block's x and z, at a height of 0.2
        // to 0.9.
        if (random.m_188503_(20) != 0) return;
        level.m_7106_(new DustParticleOptions(PURPLE, 0.45F),
                pos.m_123341_() + random.m_188500_(),
                pos.m_123342_() + 0.2 + random.m_188500_() * 0.7,
                pos.m_123343_() + random.m_188500_(),
                0, 0.015, 0);
    }
}
