package com.example.echogolem.entity;

import com.example.echogolem.evolution.Evolution;
import com.example.echogolem.registry.ModEffects;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

// Purple ball of sculk matter. Rolls and bounces across the ground under its
// own physics. Rolling into a warden, echo golem, iron crab or echo bat that
// is not yet evolved evolves it and consumes the orb; already evolved ones and
// players just kick it away.
public class SculkOrbEntity extends Entity {
    private static final double GRAVITY = 0.04;
    private static final Vector3f PURPLE = new Vector3f(0.62f, 0.20f, 1.0f);

    public float rollAngle;
    public float rollAngleO;
    public float axisX = 0.0F;
    public float axisZ = 1.0F;
    private double lastX;
    private double lastZ;
    /** Thrown orbs despawn after a while. */
    private boolean thrown;

    private int pushCooldown;
    private Vec3 anchor;

    public void setThrown(boolean thrown) {
        this.thrown = thrown;
    }

    public SculkOrbEntity(EntityType<? extends SculkOrbEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        // No synced data. The roll is derived from the entity's own movement
        // on the client (see animateRoll).
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.thrown = tag.m_128471_("Thrown");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128379_("Thrown", this.thrown);
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    // Punch it and it rolls away from the attacker; it takes no damage.
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Hits with no causing entity are refused because there is no direction to push; the orb
        // still takes no damage from any hit.
        if (source.m_7639_() == null) return false;
        if (!this.m_9236_().f_46443_) {
            Vec3 dir = this.m_20182_().m_82546_(source.m_7639_().m_20182_()).m_82542_(1.0, 0.0, 1.0);
            // Normalising is skipped when the attacker is almost directly above or below, since a
            // near-zero vector has no usable direction.
            if (dir.m_82556_() > 1.0E-4) dir = dir.m_82541_();
            this.m_20256_(this.m_20184_().m_82549_(dir.m_82490_(0.30)).m_82520_(0.0, 0.12, 0.0));
            this.f_19864_ = true;
        }
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().f_46443_) {
            this.animateRoll();
            return;
        }
        // A thrown orb doesn't lie around forever.
        if (this.thrown && this.f_19797_ > 12000) {
            this.m_146870_();
            return;
        }
        if (this.pushCooldown > 0) this.pushCooldown--;

        Vec3 v = this.m_20184_().m_82520_(0.0, -GRAVITY, 0.0);

        // Move with vanilla collision, then derive the bounce from which axes
        // the collision blocked; move() zeroes those axes of the delta movement.
        this.m_20256_(v);
        m_6478_(MoverType.SELF, v);
        Vec3 after = this.m_20184_();
        double bounce = 0.35;
        // An axis counts as blocked when move() changed its velocity; blocked horizontal axes
        // reflect at 35% speed.
        double nx = Math.abs(after.f_82479_ - v.f_82479_) > 1.0E-7 ? -v.f_82479_ * bounce : v.f_82479_;
        double nz = Math.abs(after.f_82481_ - v.f_82481_) > 1.0E-7 ? -v.f_82481_ * bounce : v.f_82481_;
        double ny;
        boolean bounced = false;
        boolean vBlocked = Math.abs(after.f_82480_ - v.f_82480_) > 1.0E-7;
        if (vBlocked) {
            if (v.f_82480_ >= 0.0) {
                ny = -v.f_82480_ * 0.5;          // hit a ceiling
            } else if (-v.f_82480_ * 0.3 < 0.1) {
                ny = 0.0;                        // small impact — just stop
            } else {
                ny = -v.f_82480_ * 0.3;          // bounce back up
                bounced = true;
            }
        } else {
            // Free fall is damped by 1% per tick, which, together with GRAVITY, limits the fall
            // speed.
            ny = v.f_82480_ * 0.99;
        }

        double fr = this.m_20096_() ? 0.90 : 0.98;
        nx *= fr;
        nz *= fr;
        // Ground creep below about 0.003 blocks per tick is zeroed, which also marks a resting
        // point for the anchor.
        if (nx * nx + nz * nz < 1.0E-5 && this.m_20096_()) {
            nx = 0.0;
            nz = 0.0;
        }

        // Damp drift once it strays more than 5 blocks from where it last rested.
        if (this.anchor == null || nx * nx + nz * nz < 1.0E-5 && this.m_20096_())
            this.anchor = this.m_20182_();
        double adx = this.m_20185_() - this.anchor.f_82479_;
        double adz = this.m_20189_() - this.anchor.f_82481_;
        // Beyond 5 blocks (25 squared) from the anchor, horizontal speed is halved each tick.
        if (adx * adx + adz * adz > 25.0) { nx *= 0.5; nz *= 0.5; }

        this.m_20334_(nx, ny, nz);
        if (bounced || this.f_19862_) {
            this.f_19864_ = true;
            if (bounced) {
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_215737_, SoundSource.NEUTRAL, 0.5f, 1.4f);
            }
        }

        // Echo bats are picked up anywhere in the tall sweep box; everything
        // else has to touch the orb.
        for (Entity e : this.m_9236_().m_6249_(this, this.m_20191_().m_82377_(0.1, 1.3, 0.1),
                en -> en instanceof LivingEntity && en.m_6084_()
                        && (en instanceof EchoBatEntity
                            || this.m_20191_().m_82400_(0.1).m_82381_(en.m_20191_())))) {
            LivingEntity le = (LivingEntity) e;
            if ((le instanceof Warden) || (le instanceof EchoGolemEntity)
                    || (le instanceof IronCrabSculkEntity) || (le instanceof EchoBatEntity)) {
                if (!le.m_21023_(ModEffects.EVOLVED.get())) {
                    this.evolve(le);
                    // Only one creature evolves per orb; the early return stops any other contact
                    // from being handled.
                    this.m_146870_();
                    return;
                }
                this.kick(le, 0.40);              // already evolved: bounce off
                continue;
            }
            // Players (but not spectators) kick it away.
            if (le instanceof Player p && !p.m_5833_()) this.kick(le, 0.35);
        }
    }

    private void kick(LivingEntity from, double strength) {
        // A four-tick cooldown stops an entity that stays in contact from adding a kick every
        // tick.
        if (this.pushCooldown > 0) return;
        Vec3 dir = this.m_20182_().m_82546_(from.m_20182_()).m_82542_(1.0, 0.0, 1.0);
        // When the kicker stands almost on top of the orb, a random horizontal direction is used
        // instead.
        if (dir.m_82556_() < 1.0E-4) dir = new Vec3(this.f_19796_.m_188500_() - 0.5, 0.0, this.f_19796_.m_188500_() - 0.5);
        dir = dir.m_82541_();
        this.m_20256_(this.m_20184_().m_82549_(dir.m_82490_(strength)).m_82520_(0.0, 0.08, 0.0));
        this.f_19864_ = true;
        this.pushCooldown = 4;
    }

    private void evolve(LivingEntity le) {
        Evolution.evolve(le);
        le.m_5634_(le.m_21233_());
        if (this.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(new DustParticleOptions(PURPLE, 1.5f),
                    le.m_20185_(), le.m_20186_() + le.m_20206_() * 0.5, le.m_20189_(),
                    70, le.m_20205_() * 0.5, le.m_20206_() * 0.4, le.m_20205_() * 0.5, 0.02);
            sl.m_5594_(null, le.m_20183_(), SoundEvents.f_276532_, SoundSource.HOSTILE, 1.5f, 0.60f);
            sl.m_5594_(null, le.m_20183_(), SoundEvents.f_11739_, SoundSource.HOSTILE, 1.0f, 0.70f);
        }
    }

    // Roll state is derived from the entity's own movement on the client rather
    // than a synced field: each tick the horizontal displacement since the last
    // one (lastX/Z) rotates the sphere about the axis perpendicular to that
    // travel (axisX/Z).
    private void animateRoll() {
        // The first ticks only record the position, so a spawn far from the origin does not read
        // as a huge roll.
        if (this.f_19797_ < 2) {
            this.lastX = this.m_20185_();
            this.lastZ = this.m_20189_();
            return;
        }
        double dx = this.m_20185_() - this.lastX;
        double dz = this.m_20189_() - this.lastZ;
        this.lastX = this.m_20185_();
        this.lastZ = this.m_20189_();
        double d = Math.sqrt(dx * dx + dz * dz);
        this.rollAngleO = this.rollAngle;
        if (d > 1.0E-4) {
            // The axis is perpendicular to travel, which is the travel direction rotated 90
            // degrees in the XZ plane.
            this.axisX = (float) (dz / d);
            this.axisZ = (float) (-dx / d);
            // Distance travelled over a ball radius of 0.22 blocks.
            this.rollAngle += (float) Math.toDegrees(d / 0.22);
        }
    }

}
