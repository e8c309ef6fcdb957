/*
 * Implements a gravity-free arrow that draws a dust trail on the client and, on the server,
 * explodes on hitting an entity or block or after MAX_LIFE ticks. explode plays particles and
 * sounds, damages and knocks back living entities within BLAST_RADIUS with distance falloff and
 * poisons them. It then calls stain, which scatters sculk veins and records each placed block in
 * SculkContamination. The exploded flag lets only the first trigger act.
 */
package com.example.echogolem.projectile;

import com.example.echogolem.entity.EchoGolemEntity;
import com.example.echogolem.registry.ModEffects;
import com.example.echogolem.registry.ModEntities;
import com.example.echogolem.world.SculkContamination;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** Gravity-free bone spike that explodes on impact, poisons nearby entities and leaves sculk veins. */
public class BoneSpikeProjectile extends AbstractArrow {
    /**
     * Used both for the entity search box and the distance cutoff; the falloff divisor is 1.4
     * times this value.
     */
    private static final double BLAST_RADIUS = 3.0;
    private static final float BLAST_DAMAGE = 8.0F;
    private static final int POISON_TICKS = 200;
    private static final int MAX_LIFE = 100;

    private static final Vector3f CYAN = new Vector3f(0.18F, 0.89F, 0.90F);
    private static final Vector3f WHITE_BLUE = new Vector3f(0.75F, 0.97F, 1.0F);
    private static final Vector3f DEEP_BLUE = new Vector3f(0.05F, 0.35F, 1.0F);

    /**
     * Set by the first server-side explode; later hit or timeout triggers return early, so damage
     * and veins are applied once.
     */
    private boolean exploded;

    public BoneSpikeProjectile(EntityType<? extends BoneSpikeProjectile> type, Level level) {
        super(type, level);
        init();
    }

    public BoneSpikeProjectile(Level level, LivingEntity owner) {
        super(ModEntities.BONE_SPIKE.get(), owner, level);
        init();
    }

    /**
     * Shared by both constructors so spawned and owner-fired spikes get identical settings.
     */
    private void init() {
        this.f_36705_ = Pickup.DISALLOWED;
        m_20242_(true);
        m_36781_(0.0);
    }

    @Override
    protected ItemStack m_7941_() {
        return ItemStack.f_41583_;
    }

    /** Echo Golems are never hit by bone spikes. */
    @Override
    protected boolean m_5603_(Entity target) {
        if (target instanceof EchoGolemEntity) return false;
        return super.m_5603_(target);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The client branch only draws the trail; the lifetime check runs on the server, where
        // explode can act.
        if (m_9236_().f_46443_) {
            Vec3 motion = m_20184_();
            // t takes 0, 1/3 and 2/3, spacing three dust particles along the last motion step
            // behind the spike so the trail stays continuous at speed.
            for (int i = 0; i < 3; i++) {
                double t = i / 3.0;
                m_9236_().m_7106_(new DustParticleOptions(CYAN, 1.3F),
                        m_20185_() - motion.f_82479_ * t, m_20186_() - motion.f_82480_ * t, m_20189_() - motion.f_82481_ * t,
                        0, 0, 0);
            }
            if (f_19796_.m_188503_(3) == 0) {
                m_9236_().m_7106_(ParticleTypes.f_235898_, m_20185_(), m_20186_(), m_20189_(), 0, 0.02, 0);
            }
        } else if (f_19797_ > MAX_LIFE) {
            explode(m_20182_(), null);
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        explode(result.m_82450_(), null);
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        explode(result.m_82450_(), result.m_82434_());
    }

    private void explode(Vec3 pos, @Nullable Direction face) {
        // Returns on client calls, where the ServerLevel cast below would fail, and on any second
        // trigger.
        if (m_9236_().f_46443_ || exploded) return;
        exploded = true;
        ServerLevel server = (ServerLevel) m_9236_();
        // For block hits, moves the centre 0.3 along the struck face's direction, shifting it off
        // the block surface.
        if (face != null) {
            pos = pos.m_82520_(face.m_122429_() * 0.3, face.m_122430_() * 0.3, face.m_122431_() * 0.3);
        }

        server.m_8767_(ParticleTypes.f_123747_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0);
        server.m_8767_(new DustColorTransitionOptions(WHITE_BLUE, DEEP_BLUE, 3.5F),
                pos.f_82479_, pos.f_82480_, pos.f_82481_, 50, 1.3, 1.0, 1.3, 0.05);
        server.m_8767_(new DustParticleOptions(CYAN, 2.5F),
                pos.f_82479_, pos.f_82480_, pos.f_82481_, 35, 1.0, 0.8, 1.0, 0.05);
        server.m_8767_(ParticleTypes.f_123745_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 25, 0.5, 0.5, 0.5, 0.15);
        server.m_8767_(ParticleTypes.f_235898_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 25, 0.8, 0.6, 0.8, 0.1);
        server.m_8767_(ParticleTypes.f_235900_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 20, 1.0, 0.7, 1.0, 0.08);
        server.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_11913_, SoundSource.HOSTILE, 1.2F, 1.5F);
        server.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_215771_, SoundSource.HOSTILE, 1.0F, 1.8F);
        server.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_215740_, SoundSource.HOSTILE, 1.5F, 0.8F);

        Entity owner = m_19749_();
        // The box is a cube of half-width BLAST_RADIUS; the distance check below trims it to a
        // sphere measured to each entity's mid-height.
        for (LivingEntity hit : server.m_45976_(LivingEntity.class,
                new AABB(pos, pos).m_82400_(BLAST_RADIUS))) {
            if (hit == owner || hit instanceof EchoGolemEntity) continue;
            Vec3 center = hit.m_20182_().m_82520_(0, hit.m_20206_() * 0.5, 0);
            double dist = center.m_82554_(pos);
            if (dist > BLAST_RADIUS) continue;
            // Dividing by 4.2 rather than 3 keeps damage above zero inside the radius: 8 at
            // distance 0, 4 at 2.1, about 2.3 at 3.
            float falloff = (float) (1.0 - dist / (BLAST_RADIUS * 1.4));
            // Knockback applies only when damage is accepted; resist is one minus the attribute,
            // floored at zero, scaling a horizontal push of 0.5 along the unit direction from the
            // blast plus 0.25 upward.
            if (hit.m_6469_(server.m_269111_().m_269104_(this, owner), BLAST_DAMAGE * falloff)) {
                double resist = Math.max(0.0, 1.0 - hit.m_21133_(Attributes.f_22278_));
                Vec3 push = hit.m_20182_().m_82546_(pos).m_82541_();
                hit.m_20256_(hit.m_20184_()
                        .m_82520_(push.f_82479_ * 0.5 * resist, 0.25 * resist, push.f_82481_ * 0.5 * resist));
                hit.f_19864_ = true;
            }
            // Poison is applied to every entity that passed the distance check, whether or not the
            // damage landed.
            hit.m_147207_(new MobEffectInstance(ModEffects.SCULK_POISON.get(), POISON_TICKS, 0), owner);
        }

        stain(server, BlockPos.m_274446_(pos));
        m_146870_();
    }

    /** Places sculk veins in air blocks near the blast against sturdy neighbour faces and records them with a future game time. */
    private static void stain(ServerLevel level, BlockPos center) {
        SculkContamination data = SculkContamination.get(level);
        long time = level.m_46467_();
        // Scans a 7x7x7 cube but keeps offsets with squared length up to 10, so (3,1,0) is
        // included while (3,1,1) and (2,2,2) are not.
        for (int dx = -3; dx <= 3; dx++)
            for (int dy = -3; dy <= 3; dy++)
                for (int dz = -3; dz <= 3; dz++) {
                    if (dx * dx + dy * dy + dz * dz > 10) continue;
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    // Only air positions are tried, and one whose random draw exceeds 0.75 is
                    // skipped.
                    if (!level.m_8055_(pos).m_60795_() || level.f_46441_.m_188501_() > 0.75F) continue;
                    BlockState veins = Blocks.f_220856_.m_49966_();
                    boolean any = false;
                    // Each direction whose neighbour has a sturdy face toward this block turns on
                    // the matching vein face; with no such neighbour nothing is placed.
                    for (Direction dir : Direction.values()) {
                        BlockPos neighbor = pos.m_121945_(dir);
                        if (level.m_8055_(neighbor).m_60783_(level, neighbor, dir.m_122424_())) {
                            veins = veins.m_61124_(MultifaceBlock.m_153933_(dir), true);
                            any = true;
                        }
                    }
                    if (any) {
                        level.m_7731_(pos, veins, 3);
                        // Records the position with a game time 400 ticks ahead plus a random
                        // extra from m_188503_(200).
                        data.add(pos, time + 400 + level.f_46441_.m_188503_(200));
                    }
                }
    }
}
