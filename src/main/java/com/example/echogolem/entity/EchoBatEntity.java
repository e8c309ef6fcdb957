/*
 * Defines a flying hostile mob that circles its target in a group, makes short dive attacks and,
 * on a 120-step cycle shared through the level's game time, charges and releases a scream. The
 * server-side part of m_8107_ decides the swarm, scream and dive state and stores it in synced
 * entity data. Public getters and the static weight curves read that state back with a partial
 * value for smooth interpolation. tickDive advances the dive counter that SwarmGoal also reads to
 * pick movement targets. screech fires once per cycle, and isLeader limits the ring, area damage
 * and player effects to the lowest-id bat near the player.
 */
package com.example.echogolem.entity;

import com.example.echogolem.effect.RadiationEffect;
import com.example.echogolem.registry.ModEffects;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.ShriekParticleOption;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class EchoBatEntity extends Monster {
    /**
     * Synced flag, true while the target is alive and closer than SWARM_DIST.
     */
    private static final EntityDataAccessor<Boolean> DATA_SWARM =
            SynchedEntityData.m_135353_(EchoBatEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Synced flag, true while swarming and the cycle phase is at or past CHARGE_START.
     */
    private static final EntityDataAccessor<Boolean> DATA_SCREAM =
            SynchedEntityData.m_135353_(EchoBatEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Synced dive step: 0 means not diving, and 1 through DIVE_LEN count the steps of a dive.
     */
    private static final EntityDataAccessor<Integer> DATA_DIVE =
            SynchedEntityData.m_135353_(EchoBatEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Timings are steps within the CYCLE phase: the charge runs 98 to 110 (12 steps) and the
     * screech lands at 110. The release fades over the last 10 phases before wrapping at 120. Dive
     * steps 1 to 6 are wind-up, the claw lands on step 9, and the strike pose holds through step
     * 11.
     */
    public static final int CYCLE = 120;
    public static final int CHARGE_START = 98;
    public static final int SCREECH_AT = 110;
    public static final int DIVE_LEN = 18;
    public static final int DIVE_WINDUP_END = 6;
    public static final int DIVE_HIT = 9;
    public static final int DIVE_STRIKE_END = 11;

    private static final boolean CLAWS_HURT = true;

    /**
     * Compared with m_20270_ to the target to decide swarming.
     */
    private static final double SWARM_DIST = 5.0;
    /**
     * Number of steps the shockwave ring expands for, starting at RING_LEN and counting down.
     */
    private static final int RING_LEN = 12;

    /**
     * Effect colours: PURPLE when the EVOLVED effect is present, otherwise CYAN.
     */
    private static final Vector3f CYAN = new Vector3f(0.18F, 0.89F, 0.9F);
    private static final Vector3f PURPLE = new Vector3f(0.68F, 0.25F, 1.0F);

    private boolean evolved() {
        return m_21023_(ModEffects.EVOLVED.get());
    }

    private Vector3f tint() {
        return evolved() ? PURPLE : CYAN;
    }

    /**
     * Set to RING_LEN by the leader's screech and counted down once per m_8107_ call while
     * positive.
     */
    private int ringTicks;
    private Vec3 ringCenter = Vec3.f_82478_;
    /**
     * Steps left before a new dive may start. tickDive decrements it, and a dive only starts once
     * it reaches 0.
     */
    private int diveCooldown;
    /**
     * Previous and current dive step, copied from DATA_DIVE at the start of every m_8107_ call so
     * diveProgress can interpolate.
     */
    private int diveO;
    private int diveNow;

    public EchoBatEntity(EntityType<? extends EchoBatEntity> type, Level level) {
        super(type, level);
        this.f_21342_ = new FlyingMoveControl(this, 20, true);
        this.m_20242_(true);
        this.f_21364_ = 3;
        // Randomised start so bats spawned together do not all dive on the same step.
        this.diveCooldown = 20 + this.f_19796_.m_188503_(60);
    }


    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 12.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22280_, 0.8)
                .m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22277_, 28.0);
    }

    public static boolean checkSpawnRules(EntityType<EchoBatEntity> type,
                                          ServerLevelAccessor level, MobSpawnType reason,
                                          BlockPos pos, RandomSource random) {
        // Adds a cap of 7 on the m_45524_ value at the spawn position on top of the standard Mob
        // spawn check.
        return Mob.m_217057_(type, level, reason, pos, random)
                && level.m_45524_(pos, 0) <= 7;
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.m_26440_(false);
        nav.m_7008_(true);
        nav.m_26443_(true);
        return nav;
    }

    @Override
    protected void m_8099_() {
        // SwarmGoal gets priority 1, ahead of wandering (4) and looking around (5).
        this.f_21345_.m_25352_(1, new EchoBatEntity.SwarmGoal(this));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomFlyingGoal(this, 1.0));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));

        // Targets only players within 24 blocks, checked as squared distance below 576, and only
        // if m_6047_, m_5833_ and m_7500_ are all false.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, 10, false, false,
                p -> p instanceof Player pl
                        && !pl.m_6047_() && !pl.m_5833_() && !pl.m_7500_()
                        && pl.m_20280_(this) < 24.0 * 24.0));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Defaults: not swarming, not screaming, dive step 0.
        this.f_19804_.m_135372_(DATA_SWARM, false);
        this.f_19804_.m_135372_(DATA_SCREAM, false);
        this.f_19804_.m_135372_(DATA_DIVE, 0);
    }

    public boolean isSwarming() {
        return this.f_19804_.m_135370_(DATA_SWARM);
    }

    public boolean isScreaming() {
        return this.f_19804_.m_135370_(DATA_SCREAM);
    }

    public int getDive() {
        return this.f_19804_.m_135370_(DATA_DIVE);
    }

    public boolean isDiving() {
        return getDive() > 0;
    }

    public float diveProgress(float partial) {
        // Returns 0 when not diving. On the first dive step diveO is still 0, so the current step
        // is returned directly instead of blending up from 0.
        if (this.diveNow <= 0) return 0f;
        return this.diveO <= 0 ? this.diveNow
                : Mth.m_14179_(partial, this.diveO, this.diveNow);
    }

    // Blend weight of the wind-up pose: eases in until the wind-up ends, then fades out over two ticks.
    public static float windWeight(float t) {
        // Uses a smoothstep curve, so t = 3 gives k = 0.5 and 0.5·0.5·(3 − 1) = 0.5. After the
        // wind-up it falls linearly, so t = 7 gives 1 − 1/2 = 0.5, and it reaches 0 at t = 8.
        if (t <= 0f) return 0f;
        if (t < DIVE_WINDUP_END) {
            float k = t / DIVE_WINDUP_END;
            return k * k * (3f - 2f * k);
        } else if (t < DIVE_WINDUP_END + 2) {
            return 1f - (t - DIVE_WINDUP_END) / 2f;
        } else {
            return 0f;
        }
    }

    /**
     * Strike pose weight: 0 below step 5, rising linearly to 1 by step 7 (t = 6 gives 0.5), held
     * at 1 through step 12, then falling quadratically to 0 at DIVE_LEN. For example t = 15 gives
     * k = 0.5 and a weight of 0.25. It overlaps windWeight between steps 5 and 8.
     */
    public static float strikeWeight(float t) {
        if (t < DIVE_HIT - 4) return 0f;
        if (t < DIVE_HIT - 2) return (t - (DIVE_HIT - 4)) / 2f;
        if (t <= DIVE_STRIKE_END + 1) return 1f;
        if (t < DIVE_LEN) {
            float k = 1f - (t - (DIVE_STRIKE_END + 1)) / 6f;
            return k * k;
        }
        return 0f;
    }

    // Position within the shared scream cycle, driven by world time so all bats stay in sync.
    private float screamPhase(float partial) {
        // Ranges from 0 up to just below CYCLE plus partial.
        return (this.m_9236_().m_46467_() % CYCLE) + partial;
    }

    /**
     * Ramps from 0 at phase 98 to 1 at phase 110, so phase 104 gives (104 − 98) / 12 = 0.5. It is
     * 0 from the screech onward and whenever the bat is not screaming.
     */
    public float screamCharge(float partial) {
        if (!isScreaming()) {
            return 0f;
        }
        float ph = screamPhase(partial);
        if (ph >= SCREECH_AT) {
            return 0f;
        }
        return Mth.m_14036_((ph - CHARGE_START) / (SCREECH_AT - CHARGE_START), 0f, 1f);
    }

    /**
     * After the screech, fades quadratically over 10 phases, so phase 115 gives k = 0.5 and 0.25.
     * It is 0 before SCREECH_AT.
     */
    public float screamRelease(float partial) {
        if (!isScreaming()) {
            return 0f;
        }
        float ph = screamPhase(partial);
        if (ph < SCREECH_AT) {
            return 0f;
        }
        float k = 1f - (ph - SCREECH_AT) / 10f;
        return Mth.m_14036_(k, 0f, 1f) * Mth.m_14036_(k, 0f, 1f);
    }


    @Override
    public void m_8107_() {
        super.m_8107_();
        // Dive history is shifted before the server check, so this also runs on a client level
        // where DATA_DIVE arrives synced.
        this.diveO = this.diveNow;
        this.diveNow = getDive();
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        final long gametime = level.m_46467_();

        LivingEntity target = this.m_5448_();
        boolean swarm = target != null && target.m_6084_()
                && this.m_20270_(target) < SWARM_DIST;
        // Entity data is written only on change, which avoids re-sending unchanged values.
        if (swarm != isSwarming()) {
            this.f_19804_.m_135381_(DATA_SWARM, swarm);
        }
        boolean scream = swarm && (gametime % CYCLE) >= CHARGE_START;
        if (scream != isScreaming()) {
            this.f_19804_.m_135381_(DATA_SCREAM, scream);
        }

        if (scream) {
            // The charge orb sits 0.3 above the bat. t is the same 0 to 1 charge fraction that
            // screamCharge computes, taken from the whole-step phase.
            Vec3 orb = this.m_20182_().m_82520_(0, 0.3, 0);
            float t = Mth.m_14036_((float) ((gametime % CYCLE) - CHARGE_START) / (SCREECH_AT - CHARGE_START), 0f, 1f);
            int motes = evolved() ? 3 : 2;
            for (int i = 0; i < motes; i++) {
                // a is a random longitude and b a random latitude in the range −π/2 to π/2, giving
                // a direction on a sphere. The radius shrinks from 1.8 to 1.0 as the charge fills,
                // so t = 0.5 gives 1.3. The count of 0 goes with the negated direction as the last
                // vector, pointing each mote back at the bat.
                double a = this.f_19796_.m_188500_() * Math.PI * 2;
                double b = (this.f_19796_.m_188500_() - 0.5) * Math.PI;
                double r = 1.8 - 0.8 * t;
                double dx = Math.cos(a) * Math.cos(b);
                double dy = Math.sin(b);
                double dz = Math.sin(a) * Math.cos(b);
                level.m_8767_(evolved() ? ParticleTypes.f_123789_ : ParticleTypes.f_175830_,
                        this.m_20185_() + dx * r, orb.f_82480_ + dy * r, this.m_20189_() + dz * r,
                        0, -dx, -dy, -dz, 0.12 + 0.2 * t);
            }
            // Dust is added on every other f_19797_ value, and it grows from size 0.7 to 1.3 as t
            // goes from 0 to 1.
            if (this.f_19797_ % 2 == 0) {
                level.m_8767_(new DustParticleOptions(tint(), 0.7F + t * 0.6F),
                        this.m_20185_(), orb.f_82480_, this.m_20189_(), 1, 0.25, 0.25, 0.25, 0);
            }
            // t > 0.6 means phase 106 or later, so the sound plays in the last few charge steps,
            // on every third f_19797_, with pitch rising with t.
            if (t > 0.6f && this.f_19797_ % 3 == 0) {
                level.m_5594_(null, this.m_20183_(), SoundEvents.f_144212_,
                        SoundSource.HOSTILE, 0.5f, 0.7f + t);
            }
        }

        if (this.ringTicks > 0) {
            // k runs 1 to 12 as ringTicks counts down from 12, so the radius grows from 0.55 to
            // 6.6.
            int k = RING_LEN - this.ringTicks + 1;
            double r = k * 0.55;
            for (int i = 0; i < 28; i++) {
                // 28 points at steps of 2π/28 ≈ 0.2244 rad make one full horizontal circle.
                double ang = i * 0.2243994752564138;
                double rx = Math.cos(ang);
                double rz = Math.sin(ang);
                level.m_8767_(new DustParticleOptions(tint(), 1.4F),
                        this.ringCenter.f_82479_ + rx * r, this.ringCenter.f_82480_,
                        this.ringCenter.f_82481_ + rz * r, 1, 0.0, 0.0, 0.0, 0.0);
                if (i % 4 == 0) {
                    // Every fourth point also adds a dust point on a vertical ellipse in the x–y
                    // plane at half height scale, plus a rising particle on the ring.
                    level.m_8767_(new DustParticleOptions(tint(), 1.1F),
                            this.ringCenter.f_82479_ + rx * r, this.ringCenter.f_82480_ + rz * r * 0.5,
                            this.ringCenter.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
                    level.m_8767_(ParticleTypes.f_235898_,
                            this.ringCenter.f_82479_ + rx * r, this.ringCenter.f_82480_ + 0.2,
                            this.ringCenter.f_82481_ + rz * r, 1, 0.0, 0.02, 0.0, 0.0);
                }
            }
            this.ringTicks--;
        }

        tickDive(level, target, swarm, scream);

        // Every 20 steps, any bat within 18 blocks that has no target is given this bat's target.
        if (target != null && this.f_19797_ % 20 == 0) {
            for (EchoBatEntity b : level.m_45976_(EchoBatEntity.class, this.m_20191_().m_82400_(18))) {
                if (b.m_5448_() == null) {
                    b.m_6710_(target);
                }
            }
        }

        if (swarm && target instanceof Player player) {
            long ph = gametime % CYCLE;

            // A single game event from the leader every 30 steps, rather than one from each bat.
            if (this.f_19797_ % 30 == 0 && isLeader(level, player)) {
                level.m_142346_(player, GameEvent.f_157815_, player.m_20183_());
            }

            // ph is a whole number, so this matches on exactly one step per cycle, and only if the
            // bat is still swarming then.
            if (ph == SCREECH_AT) {
                screech(level, player);
            }
        }
    }

    private void tickDive(ServerLevel level, LivingEntity target, boolean swarm, boolean scream) {
        // The cooldown ticks down even while a dive is running.
        if (this.diveCooldown > 0) {
            this.diveCooldown--;
        }
        int d = getDive();
        if (d > 0) {
            // A dive is cut short with a 30-step cooldown if the target is lost or dies, or if the
            // scream charge has started.
            if (target == null || !target.m_6084_() || scream) {
                this.f_19804_.m_135381_(DATA_DIVE, 0);
                this.diveCooldown = 30;
                return;
            }
            // Sounds play on step 1, the dive's start, and step 7, the first step after the
            // wind-up.
            if (d == 1) {
                level.m_5594_(null, this.m_20183_(), SoundEvents.f_11735_,
                        SoundSource.HOSTILE, 0.9f, evolved() ? 0.6f : 0.8f);
            }
            if (d == 7) {
                level.m_5594_(null, this.m_20183_(), SoundEvents.f_12317_,
                        SoundSource.HOSTILE, 0.8f, 1.6f);
            }
            if (d == DIVE_HIT) {
                clawAttack(level, target);
            }
            // A trail is drawn for steps 7 through 12, covering the strike part of the dive.
            if (d > DIVE_WINDUP_END && d <= DIVE_STRIKE_END + 1) {
                level.m_8767_(new DustParticleOptions(tint(), 1.0F),
                        this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(), 3, 0.15, 0.15, 0.15, 0);
                level.m_8767_(evolved() ? ParticleTypes.f_123789_ : ParticleTypes.f_235898_,
                        this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(), 1, 0.1, 0.1, 0.1, 0.02);
            }
            // The dive ends after step 18 with a cooldown of 50 plus a random amount. Otherwise
            // the counter advances by one per call.
            if (d >= DIVE_LEN) {
                this.f_19804_.m_135381_(DATA_DIVE, 0);
                this.diveCooldown = 50 + this.f_19796_.m_188503_(50);
            } else {
                this.f_19804_.m_135381_(DATA_DIVE, d + 1);
            }
        } else if (swarm && !scream && this.diveCooldown == 0 && target != null) {
            long ph = level.m_46467_() % CYCLE;
            // Only start a dive if it can finish before the scream charge begins.
            if (ph < CHARGE_START - 20) {
                this.f_19804_.m_135381_(DATA_DIVE, 1);
            }
        }
    }

    private void clawAttack(ServerLevel level, LivingEntity target) {
        // Aims at 60% of the target's height and does nothing if that point is farther than 3.2
        // (10.24 squared).
        Vec3 chest = target.m_20182_().m_82520_(0, target.m_20206_() * 0.6, 0);
        if (this.m_20238_(chest) > 3.2 * 3.2) return;

        // Horizontal direction to the target. If the bat is almost straight above, it falls back
        // to +x so that normalising does not divide by zero.
        Vec3 toT = chest.m_82546_(this.m_20182_()).m_82542_(1, 0, 1);
        if (toT.m_82556_() < 1.0e-4) {
            toT = new Vec3(1, 0, 0);
        }
        toT = toT.m_82541_();
        // side is toT turned 90° in the horizontal plane. Five rows (i = −2 to 2) of three dust
        // points each form a slash that slants across the chest, moving 0.22 sideways and 0.18 up
        // per row.
        Vec3 side = new Vec3(-toT.f_82481_, 0, toT.f_82479_);
        for (int i = -2; i <= 2; i++) {
            for (int s = 0; s < 3; s++) {
                Vec3 p = chest.m_82549_(side.m_82490_(i * 0.22)).m_82520_(0, i * 0.18 + (s - 1) * 0.04, 0);
                level.m_8767_(new DustParticleOptions(tint(), 0.9F),
                        p.f_82479_, p.f_82480_, p.f_82481_, 1, 0, 0, 0, 0);
            }
        }
        level.m_8767_(ParticleTypes.f_235898_, chest.f_82479_, chest.f_82480_, chest.f_82481_, 3, 0.2, 0.2, 0.2, 0.03);
        level.m_8767_(ParticleTypes.f_123797_, chest.f_82479_, chest.f_82480_, chest.f_82481_, 4, 0.2, 0.2, 0.2, 0.2);
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_12317_,
                SoundSource.HOSTILE, 0.9F, 1.9F);

        // Players for which m_7500_ or m_5833_ is true get the visuals and sound but no damage.
        boolean skipImmune = target instanceof Player p
                && (p.m_7500_() || p.m_5833_());

        if (!skipImmune) {
            // Starts from the f_22281_ attribute, which createAttributes sets to 1.0. It is
            // multiplied by 1.6 when evolved, so 1.0 becomes 1.6. Knockback is applied only if
            // m_6469_ returns true.
            float dmg = (float) this.m_21133_(Attributes.f_22281_) * (evolved() ? 1.6f : 1.0f);
            if (target.m_6469_(this.m_269291_().m_269333_(this), dmg)) {
                target.m_147240_(0.3,
                        this.m_20185_() - target.m_20185_(),
                        this.m_20189_() - target.m_20189_());
            }
        }
    }

    // The bat with the lowest entity id among those targeting the player acts as leader.
    private boolean isLeader(ServerLevel level, Player player) {
        // Only bats inside the player's box grown by 6 are compared. If none has a lower id,
        // including when none are found, this bat counts as leader.
        for (EchoBatEntity b : level.m_6443_(EchoBatEntity.class,
                player.m_20191_().m_82400_(6),
                e -> e.m_5448_() == player)) {
            if (b.m_19879_() < this.m_19879_()) {
                return false;
            }
        }
        return true;
    }

    private void screech(ServerLevel level, Player target) {
        // Every bat that reaches its screech plays the sounds and particles; only the leader goes
        // on to the ring and the area effects.
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_215750_, SoundSource.HOSTILE, 1.2f, 1.9f);
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_11734_, SoundSource.HOSTILE, 2.0f, 0.6f);

        level.m_8767_(new ShriekParticleOption(0),
                this.m_20185_(), this.m_20186_() + 0.4, this.m_20189_(), 1, 0, 0, 0, 0);
        level.m_8767_(ParticleTypes.f_235902_,
                this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(), 1, 0, 0, 0, 0);
        level.m_8767_(new DustParticleOptions(tint(), 1.6f),
                this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(), 14, 0.5, 0.5, 0.5, 0.1);

        if (!isLeader(level, target)) return;

        Vec3 center = target.m_20182_().m_82520_(0, 1.0, 0);
        // Starts the expanding ring that m_8107_ draws, centred 1 above the target's feet.
        this.ringCenter = center;
        this.ringTicks = RING_LEN;
        level.m_8767_(ParticleTypes.f_235902_,
                center.f_82479_, center.f_82480_, center.f_82481_, 1, 0, 0, 0, 0);

        // Counts every bat in the box, targeting or not. The result is 2 + 0.5 per bat, limited to
        // 3..8, so 1 bat gives 3, 4 bats give 4, and 14 or more give 8. Evolved bats multiply this
        // by 1.6, up to 12.8.
        int bats = level.m_45976_(EchoBatEntity.class, target.m_20191_().m_82400_(6)).size();
        float dmg = 2.0f + 0.5f * bats;
        dmg = Mth.m_14036_(dmg, 3.0f, 8.0f);
        if (evolved()) {
            dmg *= 1.6f;
        }

        AABB hearBox = target.m_20191_().m_82400_(6);
        // Hits every living entity in the box except these bats and those for which
        // RadiationEffect.isSculkCreature is true.
        for (LivingEntity e : level.m_6443_(LivingEntity.class, hearBox,
                ent -> !(ent instanceof EchoBatEntity) && !RadiationEffect.isSculkCreature(ent))) {
            if (e instanceof Player p && (p.m_7500_() || p.m_5833_())) continue;
            e.m_6469_(level.m_269111_().m_269285_(this), dmg);
            // Pushes each entity horizontally away from the ring centre at 0.5, plus 0.15 upward.
            // An entity at the centre gets a random horizontal direction so normalising has a
            // non-zero vector.
            Vec3 kb = e.m_20182_().m_82546_(center).m_82542_(1, 0, 1);
            if (kb.m_82556_() < 1.0e-4) {
                kb = new Vec3(this.f_19796_.m_188500_() - 0.5, 0, this.f_19796_.m_188500_() - 0.5);
            }
            kb = kb.m_82541_().m_82490_(0.5);
            e.m_20256_(e.m_20184_().m_82520_(kb.f_82479_, 0.15, kb.f_82481_));
            e.f_19864_ = true;
        }
        for (Player p : level.m_45976_(Player.class, hearBox)) {
            if (p.m_5833_() || p.m_7500_()) continue;
            // Durations are in ticks. Evolved bats give a longer instability effect (400 instead
            // of 260) and add 120 ticks of RADIATION.
            p.m_7292_(new MobEffectInstance(ModEffects.ACOUSTIC_INSTABILITY.get(), evolved() ? 400 : 260, 0, false, true));
            if (evolved()) {
                p.m_7292_(new MobEffectInstance(ModEffects.RADIATION.get(), 120, 0));
            }
            p.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 280, 0, false, false));
            level.m_142346_(p, GameEvent.f_223700_, p.m_20183_());
            level.m_142346_(p, GameEvent.f_223701_, p.m_20183_());
            level.m_5594_(null, p.m_20183_(), SoundEvents.f_215772_,
                    SoundSource.HOSTILE, 1.5f, 1.8f);
        }
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_11731_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_11733_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_11732_;
    }


    /**
     * Movement goal that runs while the bat has a live target, steering toward dive waypoints
     * during a dive and an orbit point otherwise.
     */
    private static class SwarmGoal extends Goal {
        private final EchoBatEntity bat;

        SwarmGoal(EchoBatEntity bat) {
            this.bat = bat;
            // Claims only the MOVE flag, so the look-around goal is not blocked.
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity t = this.bat.m_5448_();
            return t != null && t.m_6084_();
        }

        @Override
        public boolean m_8045_() {
            return m_8036_();
        }

        @Override
        public void m_8037_() {
            LivingEntity target = this.bat.m_5448_();
            if (target == null) {
                return;
            }
            int id = this.bat.m_19879_();
            int d = this.bat.getDive();
            if (d > 0) {
                Vec3 chest = target.m_20182_().m_82520_(0, target.m_20206_() * 0.6, 0);
                // out points from the target toward the bat. If the bat is directly above, the
                // id's cosine and sine give a fixed per-bat direction.
                Vec3 out = this.bat.m_20182_().m_82546_(target.m_20182_()).m_82542_(1, 0, 1);
                if (out.m_82556_() < 1.0e-4) {
                    out = new Vec3(Math.cos(id), 0, Math.sin(id));
                }
                out = out.m_82541_();
                Vec3 p;
                double sp;
                // Steps 1 to 6 climb to 2.8 out and 1.4 above the target's head. Steps 7 to 11
                // rush to 1.2 short of the chest at speed 2.8. Later steps pull back up and away
                // from the bat's own position.
                if (d <= DIVE_WINDUP_END) {
                    p = target.m_20182_().m_82549_(out.m_82490_(2.8))
                            .m_82520_(0, target.m_20206_() + 1.4, 0);
                    sp = 1.5;
                } else if (d <= DIVE_STRIKE_END) {
                    p = chest.m_82549_(out.m_82490_(1.2));
                    sp = 2.8;
                } else {
                    p = this.bat.m_20182_().m_82549_(out.m_82490_(1.0)).m_82520_(0, 2.0, 0);
                    sp = 1.8;
                }
                this.bat.m_21566_().m_6849_(p.f_82479_, p.f_82480_, p.f_82481_, sp);
                this.bat.m_21563_().m_24960_(target, 60.0f, 60.0f);
                return;
            }
            // Circle the target; the entity id spreads bats over different angles, radii and heights.
            double angle = id * 2.39996 + this.bat.f_19797_ * 0.2;
            double r = 1.5 + (id % 3) * 0.45;
            double yBase = 0.3 + Math.abs(Mth.m_14031_(this.bat.f_19797_ * 0.35F + id)) * 1.0 + (id % 3) * 0.35;
            double tx = target.m_20185_() + Math.cos(angle) * r;
            double ty = target.m_20186_() + yBase;
            double tz = target.m_20189_() + Math.sin(angle) * r;
            double dist = this.bat.m_20270_(target);
            // Closes in faster when more than 4 blocks from the target.
            double speed = dist > 4 ? 2.2 : 1.4;
            this.bat.m_21566_().m_6849_(tx, ty, tz, speed);
            this.bat.m_21563_().m_24960_(target, 30.0f, 30.0f);
        }
    }
}
