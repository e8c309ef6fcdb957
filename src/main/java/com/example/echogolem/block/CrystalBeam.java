/*
 * Links pairs of SCULK_CRYSTAL blocks with a damaging beam. tick runs on the server once every 5
 * game ticks per block and looks for a partner along +X and +Z. It passes each pair it finds to
 * fire, which draws particles and hurts living entities along the segment. Because only east and
 * south are scanned, each pair is found from its west or north end alone, so it fires once per
 * run.
 */
package com.example.echogolem.block;

import com.example.echogolem.entity.EchoGolemEntity;
import com.example.echogolem.entity.IronCrabSculkEntity;
import com.example.echogolem.registry.ModBlocks;
import com.example.echogolem.registry.ModEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * 方块化的晶体声波：幽匿晶核方块。
 *
 * 每个晶核方块每 5 tick 向 +X 和 +Z 各探测最多 24 格，直到遇到距离至少 6 格的另一个晶核方块
 * 或有碰撞箱的方块。太近的晶核会被越过。找到伙伴就发射一条蓝色光束，伤害并使路径上的生物中毒。
 */
public final class CrystalBeam {
    public static final int MIN_DIST = 6;
    public static final int MAX_DIST = 24;

    private static final Vector3f BLUE = new Vector3f(0.2F, 0.5F, 1.0F);
    private static final Vector3f WHITE_BLUE = new Vector3f(0.7F, 0.9F, 1.0F);

    private CrystalBeam() {
    }

    public static void tick(Level level, BlockPos pos) {
        // The low two bits of the packed position give a phase from 0 to 3. A block with bits 2
        // runs at game times 2, 7, 12 and so on, which spreads neighbours over different ticks.
        // Remainder 4 never matches.
        if (!(level instanceof ServerLevel sl) || level.m_46467_() % 5L != (pos.m_121878_() & 3L)) {
            return;
        }
        for (Direction d : new Direction[]{Direction.EAST, Direction.SOUTH}) {
            BlockPos partner = findPartner(level, pos, d);
            if (partner != null) {
                fire(sl, pos, partner);
            }
        }
    }

    private static BlockPos findPartner(Level level, BlockPos from, Direction dir) {
        for (int i = 1; i <= MAX_DIST; i++) {
            BlockPos p = from.m_5484_(dir, i);
            if (!level.m_46749_(p)) {
                return null;
            }
            BlockState st = level.m_8055_(p);
            if (st.m_60713_(ModBlocks.SCULK_CRYSTAL.get())) {
                // Crystals closer than MIN_DIST are passed over rather than ending the scan, so
                // one 3 blocks away does not hide one 8 away.
                if (i >= MIN_DIST) {
                    return p;
                }
            } else if (!st.m_60812_(level, p).m_83281_()) {
                return null;
            }
        }
        return null;
    }

    private static void fire(ServerLevel level, BlockPos a, BlockPos b) {
        Vec3 s = Vec3.m_82512_(a);
        Vec3 e = Vec3.m_82512_(b);
        Vec3 d = e.m_82546_(s);
        double len = d.m_82553_();
        // len is never below MIN_DIST, because findPartner returns only partners 6 or more steps
        // away, so it is never zero.
        Vec3 step = d.m_82490_(1.0D / len);

        // Places a point every 0.5 from the start, stopping short of the end: a 6-block gap gives
        // 11 points, from 0.5 to 5.5.
        for (double t = 0.5D; t < len; t += 0.5D) {
            Vec3 p = s.m_82549_(step.m_82490_(t));
            level.m_8767_(new DustParticleOptions(BLUE, 1.3F), p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.04D, 0.04D, 0.04D, 0.0D);
            if (level.f_46441_.m_188503_(6) == 0) {
                level.m_8767_(new DustParticleOptions(WHITE_BLUE, 0.8F), p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.1D, 0.1D, 0.1D, 0.0D);
            }
            if (level.f_46441_.m_188503_(25) == 0) {
                level.m_8767_(ParticleTypes.f_175830_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.15D, 0.15D, 0.15D, 0.1D);
            }
        }
        if (level.f_46441_.m_188503_(12) == 0) {
            level.m_5594_(null, BlockPos.m_274446_(s.m_82549_(d.m_82490_(0.5D))), SoundEvents.f_11737_, SoundSource.BLOCKS, 0.6F, 1.6F);
        }

        // The box spanning both block centres grows by 0.45 on each side, which makes the beam 0.9
        // thick around its line.
        AABB box = new AABB(s, e).m_82400_(0.45D);
        for (LivingEntity v : level.m_6443_(LivingEntity.class, box,
                en -> !(en instanceof EchoGolemEntity)
                        && !(en instanceof IronCrabSculkEntity)
                        && !(en instanceof Warden))) {
            // Each entity that passes the filter takes 3 damage and gets SCULK_POISON for 100
            // ticks at amplifier 0, on every run of this crystal.
            v.m_6469_(level.m_269111_().m_269425_(), 3.0F);
            v.m_7292_(new MobEffectInstance(ModEffects.SCULK_POISON.get(), 100, 0));
        }
    }
}
