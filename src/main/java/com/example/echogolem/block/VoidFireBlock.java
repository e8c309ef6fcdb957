/*
 * Thin floor-layer block that needs a sturdy top face beneath it and removes itself when a
 * neighbour update finds that support gone. Placement on the server schedules one tick after a
 * random delay, and that tick deletes the block. On the server, each entity-inside callback
 * damages a living entity unless it is a sculk creature per RadiationEffect or a player in
 * creative or spectator mode. On the client it plays an occasional sound and emits dust and other
 * particles every animate call.
 */
package com.example.echogolem.block;

import com.example.echogolem.effect.RadiationEffect;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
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

import org.joml.Vector3f;

/** Short-lived void fire that hurts living entities other than sculk creatures. */
public class VoidFireBlock extends Block {
    /**
     * One pixel tall across the full block, so the outline is a flat sheet on the floor.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 1, 16);
    private static final Vector3f PURPLE = new Vector3f(0.58f, 0.12f, 1f);
    private static final Vector3f DEEP = new Vector3f(0.32f, 0f, 0.7f);
    /**
     * Lifetime in ticks is LIFE_MIN plus nextInt(LIFE_VARIANCE), giving 120 to 199.
     */
    private static final int LIFE_MIN = 120, LIFE_VARIANCE = 80;
    private static final float DAMAGE = 2f;

    public VoidFireBlock(BlockBehaviour.Properties props) { super(props); }

    @Override
    public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return SHAPE; }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // Shared by placement checks and the neighbour-update check below, so both apply the same
        // support rule.
        BlockPos below = pos.m_7495_();
        return level.m_8055_(below).m_60783_(level, below, Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Every neighbour change re-checks support; without it the block returns the default state
        // of Blocks.f_50016_ in place of itself.
        return m_7898_(state, level, pos) ? state : Blocks.f_50016_.m_49966_();
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
        // The removal tick is scheduled only on the server. Example: nextInt(80) returns 37, so
        // the block disappears 157 ticks after placement.
        if (!level.f_46443_)
            level.m_186460_(pos, this, LIFE_MIN + level.f_46441_.m_188503_(LIFE_VARIANCE));
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Removing the block outright in the scheduled tick is what ends the fire; no other code
        // path expires it.
        level.m_7471_(pos, false); // no item drop
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Stops on client levels, for non-living or dead entities, and for sculk creatures. The
        // pattern binding supplies the LivingEntity used by the later calls.
        if (level.f_46443_ || !(entity instanceof LivingEntity living) || !living.m_6084_()
                || RadiationEffect.isSculkCreature(living)) return;
        if (living instanceof Player p && (p.m_7500_() || p.m_5833_())) return;

        // Applies DAMAGE, 2 points, from the level's damage sources on every qualifying callback;
        // there is no cooldown in this block.
        living.m_6469_(level.m_269111_().m_269425_(), DAMAGE);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Effects originate at the block's horizontal centre and its base height.
        double x = pos.m_123341_() + 0.5, y = pos.m_123342_(), z = pos.m_123343_() + 0.5;
        // About 1 call in 24 plays a local sound with volume 0.7 to 1.2 and pitch 0.35 to 0.75.
        if (random.m_188503_(24) == 0)
            level.m_7785_(x, y, z, SoundEvents.f_11936_, SoundSource.BLOCKS,
                    0.7f + random.m_188501_() * 0.5f, 0.35f + random.m_188501_() * 0.4f, false);
        for (int i = 0; i < 2; i++) {
            // Two dust particles per call, coloured by a coin flip between PURPLE and DEEP, sized
            // 0.9 to 1.4, spread ±0.4 horizontally and 0.1 to 0.6 up.
            level.m_7106_(new DustParticleOptions(random.m_188499_() ? PURPLE : DEEP, 0.9f + random.m_188501_() * 0.5f),
                    x + (random.m_188500_() - 0.5) * 0.8, y + 0.1 + random.m_188500_() * 0.5, z + (random.m_188500_() - 0.5) * 0.8, 0, 0.05, 0);
        }
        // Two extra particle types appear with chances of 1 in 6 and 1 in 10 per call.
        if (random.m_188503_(6) == 0)
            level.m_7106_(ParticleTypes.f_123789_, x + (random.m_188500_() - 0.5) * 0.7, y + 0.2, z + (random.m_188500_() - 0.5) * 0.7, 0, 0.06, 0);
        if (random.m_188503_(10) == 0)
            level.m_7106_(ParticleTypes.f_235898_, x, y + 0.3, z, 0, 0.04, 0);
    }
}
