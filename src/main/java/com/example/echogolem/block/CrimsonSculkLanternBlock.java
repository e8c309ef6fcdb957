/*
 * Runs a server-side timer that fires particle beams at living entities near the block. Placing
 * the block starts the timer. Each run either waits 40 ticks when no player is within 48 blocks,
 * or scans entities within RADIUS and reschedules in INTERVAL ticks. Each entity is first offered
 * to LanternPurify.revert. Damage is dealt only when that declines and
 * RadiationEffect.isSculkCreature accepts the entity, and both outcomes draw a beam. Client-side
 * ambient particles run apart from this loop.
 */
package com.example.echogolem.block;

import com.example.echogolem.effect.RadiationEffect;
import com.example.echogolem.item.LanternPurify;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

/**
 * 赤色幽匿灯笼。需立在下方方块的顶面上。附近 48 格内有玩家时，每 20 tick 向 7 格内的生物发射光束：
 * 可净化的生物被还原，幽匿生物受到最大生命 1% 的伤害（至少 1 点）。无玩家时每 40 tick 重新检查。
 */
public class CrimsonSculkLanternBlock extends Block {
    /**
     * RADIUS sizes both the entity query box and the distance cutoff below; INTERVAL is the normal
     * delay and is doubled when no player is near.
     */
    public static final int RADIUS = 7;
    public static final float PURIFY_FRACTION = 0.01F;
    public static final float MIN_DAMAGE = 1.0F;
    public static final int INTERVAL = 20;

    /**
     * Occupies 4 to 12 on x and z and 0 to 15 vertically, narrower than a full block.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(4.0D, 0.0D, 4.0D, 12.0D, 15.0D, 12.0D);

    private static final Vector3f RED = new Vector3f(1.0F, 0.1F, 0.1F);
    private static final Vector3f CRIMSON = new Vector3f(0.75F, 0.02F, 0.12F);

    public CrimsonSculkLanternBlock(Properties props) {
        super(props);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // The block below must support its upward face; the DOWN update below reuses this same
        // check.
        return Block.m_49863_(level, pos.m_7495_(), Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only an update from below can remove that support, so the check runs just for DOWN and
        // the lantern becomes the default state of Blocks.f_50016_ when it fails.
        if (dir == Direction.DOWN && !state.m_60710_(level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, dir, neighbor, level, pos, neighborPos);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
        // The timer is started only when f_46443_ is false.
        if (!level.f_46443_) {
            level.m_186460_(pos, this, INTERVAL);
        }
    }

    @Override
    public boolean m_6724_(BlockState state) {
        return true;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Queues a run 1 tick ahead only when no tick is already queued for this position, so a
        // broken chain restarts without doubling an existing one.
        if (!level.m_183326_().m_183582_(pos, this)) {
            level.m_186460_(pos, this, 1);
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // With no player within 48 blocks of the block centre there is no scan, and the next check
        // comes after INTERVAL * 2 = 40 ticks.
        if (level.m_45924_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, 48.0D, false) == null) {
            level.m_186460_(pos, this, INTERVAL * 2);
            return;
        }
        Vec3 c = Vec3.m_82512_(pos).m_82520_(0.0D, 0.3D, 0.0D);
        // The cube around the block is only a pre-filter; entities in its corners are dropped by
        // the spherical distance check below.
        for (LivingEntity e : level.m_45976_(LivingEntity.class, new AABB(pos).m_82400_(RADIUS))) {
            if (!e.m_6084_()) continue;
            Vec3 target = e.m_20182_().m_82520_(0.0D, e.m_20206_() * 0.5D, 0.0D);
            // Distance is measured from 0.3 above the centre to the entity's mid-height; the extra
            // 0.5 means 7.4 passes and 7.6 is skipped.
            if (target.m_82554_(c) > RADIUS + 0.5D) continue;
            // Reverting takes precedence: a reverted entity gets a beam but no damage.
            if (LanternPurify.revert(level, e)) {
                beam(level, c, target);
                continue;
            }
            if (!RadiationEffect.isSculkCreature(e)) continue;
            // Damage is 1% of e.m_21233_() with a floor of MIN_DAMAGE, so 500 gives 5 and 20 gives
            // 0.2, which is raised to 1.
            e.m_6469_(level.m_269111_().m_269425_(), Math.max(MIN_DAMAGE, e.m_21233_() * PURIFY_FRACTION));
            beam(level, c, target);
            level.m_8767_(ParticleTypes.f_123810_, target.f_82479_, target.f_82480_, target.f_82481_, 6, 0.3D, 0.4D, 0.3D, 0.03D);
        }
        // Reached even when nothing was hit, so the loop keeps running while a player stays near.
        level.m_186460_(pos, this, INTERVAL);
    }

    private static void beam(ServerLevel level, Vec3 from, Vec3 to) {
        Vec3 d = to.m_82546_(from);
        // Uses two points per block of length and at least 2 steps, so a 5-block beam gives 10
        // steps and 11 points including both ends.
        int steps = Math.max(2, (int) (d.m_82553_() * 2.0D));
        for (int i = 0; i <= steps; i++) {
            double k = i / (double) steps;
            double x = from.f_82479_ + d.f_82479_ * k;
            double y = from.f_82480_ + d.f_82480_ * k;
            double z = from.f_82481_ + d.f_82481_ * k;
            // Points 0, 3, 6 and 9 use RED and the rest use CRIMSON; every sixth point also gets
            // the extra particle.
            level.m_8767_(new DustParticleOptions(i % 3 == 0 ? RED : CRIMSON, 1.1F), x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            if (i % 6 == 0) {
                level.m_8767_(ParticleTypes.f_123810_, x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        double cx = pos.m_123341_() + 0.5D;
        double cy = pos.m_123342_() + 0.35D;
        double cz = pos.m_123343_() + 0.5D;

        if (random.m_188503_(3) == 0) {
            // Rotates 0.04 radians per game tick and adds one of six 60-degree slots, which places
            // the particles on a 0.5-radius ring.
            double ang = level.m_46467_() * 0.04D + random.m_188503_(6) * Math.PI / 3.0D;
            level.m_7106_(new DustParticleOptions(RED, 0.9F),
                    cx + Math.cos(ang) * 0.5D, cy + (random.m_188500_() - 0.5D) * 0.3D, cz + Math.sin(ang) * 0.5D,
                    0.0D, 0.0D, 0.0D);
        }
        if (random.m_188503_(6) == 0) {
            level.m_7106_(new DustParticleOptions(CRIMSON, 1.2F),
                    cx + (random.m_188500_() - 0.5D) * 0.3D, pos.m_123342_() + 1.1D, cz + (random.m_188500_() - 0.5D) * 0.3D,
                    0.0D, 0.03D, 0.0D);
        }
        if (random.m_188503_(20) == 0) {
            level.m_7106_(ParticleTypes.f_235900_, cx, cy + 0.6D, cz, 0.0D, 0.02D, 0.0D);
        }
    }
}
