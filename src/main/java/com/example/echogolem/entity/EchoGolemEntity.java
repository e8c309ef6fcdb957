/*
 * Implements a hostile, iron-golem-based mob whose fights are driven by a synced animation id
 * (DATA_ANIM) and a local tick counter, animTime. Each attack goal checks a distance band and a
 * cooldown, then starts its animation through setAnim. The goal's per-tick method fires the
 * attack's effect when animTime equals a fixed constant. m_8119_ advances animTime, runs timed
 * server effects through animEffects and clears the animation once ANIM_LEN is reached, which ends
 * the goal. m_8024_ counts the cooldowns down, tracks a fleeing target, enrages the mob once at
 * half health and, while a target is held, applies an effect to nearby players every 40 ticks. A
 * synced dormant flag freezes the animation and drops the target until wakeUp runs; dying replaces
 * the parent's death handling with a timed collapse.
 */
package com.example.echogolem.entity;

import com.example.echogolem.beam.VoidResonanceBeam;
import com.example.echogolem.evolution.Evolution;
import com.example.echogolem.projectile.BoneSpikeProjectile;
import com.example.echogolem.registry.ModEntities;
import com.example.echogolem.world.SculkContamination;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * The Echo Golem: a sculk-corrupted iron golem with five cooldown-gated attacks.
 */
public class EchoGolemEntity extends IronGolem {

    // === animation states ===================================================
    public static final int ANIM_NONE = 0;
    public static final int ANIM_SMASH = 1;
    public static final int ANIM_SONIC = 2;
    public static final int ANIM_GRAB = 3;
    public static final int ANIM_EMERGE = 4;
    public static final int ANIM_AWAKEN = 5;
    public static final int ANIM_SPIKES = 6;
    public static final int ANIM_VOID_BEAM = 7;
    /**
     * Animation length in ticks, indexed by animation id, so ids passed to setAnim must stay
     * within 0..7. For example, ANIM_SMASH (1) runs 36 ticks and ANIM_EMERGE (4) runs 90.
     */
    private static final int[] ANIM_LEN = {0, 36, 58, 30, 90, 80, 56, 92};

    // Moments within an attack at which effects / damage are applied.
    public static final int SMASH_IMPACT = 22;
    /**
     * The sonic blast fires on tick 40 of the 58-tick ANIM_SONIC.
     */
    public static final int SONIC_FIRE = 40;
    /**
     * Fire tick of the 92-tick beam animation; voidBeamCharge divides by the literal 62.0f, so the
     * two values must be changed together.
     */
    public static final int VOID_BEAM_FIRE = 62;
    /** Ticks before the beam fires at which the aim point is frozen. */
    private static final int VOID_AIM_LOCK = 8;

    // === void resonance beam =================================================
    private static final Vector3f VOID_DEEP = new Vector3f(0.36f, 0f, 0.78f);
    /**
     * Matches the end of the spike charge-up window in animEffects, which plays on ticks 4 to 16.
     */
    public static final int SPIKES_FIRE = 20;
    /**
     * The first three spikes use the narrow 0.02 spread in fireSpikes and the rest use 0.15, so
     * this count must stay at 3 or more for the fan to widen.
     */
    private static final int SPIKE_COUNT = 8;
    /**
     * The sweep lands on tick 13 of the 30-tick ANIM_GRAB.
     */
    public static final int GRAB_IMPACT = 13;
    /**
     * The death counter value at which m_6153_ removes the entity; DEATH_IMPACT marks the collapse
     * 12 ticks earlier.
     */
    public static final int DEATH_LEN = 50;
    public static final int DEATH_IMPACT = 38;

    /**
     * Synced integer holding the current animation id; a change reaches m_7350_, which restarts
     * animTime so every side counts from the same start.
     */
    private static final EntityDataAccessor<Integer> DATA_ANIM =
            SynchedEntityData.m_135353_(EchoGolemEntity.class, EntityDataSerializers.f_135028_);
    /** Dormant golems stand still until woken by {@link #wakeUp} or {@link #wakeNearby}. */
    private static final EntityDataAccessor<Boolean> DATA_DORMANT =
            SynchedEntityData.m_135353_(EchoGolemEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Ticks since the current animation began. setAnim and m_7350_ reset it, and it is held at 0
     * while dormant. Goals compare it with ==, so each impact or fire moment triggers once per
     * animation.
     */
    public int animTime;

    // === attack cooldowns (ticks) ===========================================
    private int sonicCooldown = 60;
    /**
     * These starting values delay each attack after spawn or load; smash is the first available,
     * after 40 ticks. Each goal's start overwrites its cooldown with a normal or enraged value.
     */
    private int smashCooldown = 40;
    private int grabCooldown = 100;
    private int spikeCooldown = 80;
    private int voidBeamCooldown = 120;

    /** Aim point frozen shortly before the beam fires. */
    private Vec3 voidAim;

    /** Ticks a target has been backing away while out of reach. */
    private int fleeTicks;
    /**
     * Distance measured at the previous non-animating update; fleeTicks grows only when the new
     * distance beats it by more than 0.03.
     */
    private double lastTargetDist;
    /**
     * Set once by enrage and never cleared; it is persisted under "Enraged" so a reloaded golem
     * neither enrages again nor loses its shorter cooldowns.
     */
    private boolean enraged = false;

    // === walk animation state (client) ======================================
    public static final float WALK_RATE = 0.33f;
    /** Jerk length in ticks. */
    public static final int JERK_LEN = 12;
    /** Smoothed walk blend and its previous-tick value. */
    public float chaseBlend, chaseBlendO;
    /** Tick a lunge started at, or -1 when none. */
    public int jerkStartTick = -1;
    /** Sideways sign of the current lunge. */
    public int jerkDir = 1;
    public int nextJerk = 60;
    /** Last footstep index already played (client side). */
    public int lastStepIndex = Integer.MIN_VALUE;

    public EchoGolemEntity(EntityType<? extends IronGolem> type, Level level) {
        super(type, level);
        this.f_21364_ = 50; // experience dropped on death
    }

    /** Base attributes: health, speed, knockback resistance, damage, armor, follow range. */
    public static AttributeSupplier.Builder m_28883_() {
        // Starts from Monster's builder and overrides six values. Attack damage 18 is what m_7327_
        // and smashImpact read. Knockback resistance 1.0 would zero the launch() formula for this
        // mob.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 200.0)
                .m_22268_(Attributes.f_22279_, 0.27)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22281_, 18.0)
                .m_22268_(Attributes.f_22284_, 8.0)
                .m_22268_(Attributes.f_22277_, 32.0);
    }

    /**
     * Registers both synced values after the parent's entries: the animation at ANIM_NONE (0) and
     * dormant at false. getAnim and isDormant read these entries.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_ANIM, 0);
        this.f_19804_.m_135372_(DATA_DORMANT, false);
    }

    public boolean isDormant() {
        return this.f_19804_.m_135370_(DATA_DORMANT);
    }

    /** @param dormant true keeps the golem still until {@link #wakeUp} or {@link #wakeNearby}
     * and starts the emerge animation. */
    public void setDormant(boolean dormant) {
        // Only setting dormant to true touches the animation. Because m_8119_ holds animTime at 0
        // while dormant, ANIM_EMERGE waits on its first frame and plays in full after waking.
        this.f_19804_.m_135381_(DATA_DORMANT, dormant);
        if (dormant) setAnim(ANIM_EMERGE);
    }

    /** Wakes a dormant golem and targets the culprit if it is an enemy. */
    public void wakeUp(@Nullable LivingEntity culprit) {
        // Returns early for an awake golem, so repeated triggers don't restart an emerge that is
        // already playing.
        if (!isDormant()) return;
        setDormant(false);
        // Rewinds the emerge that setDormant started so it plays from tick 0; the culprit becomes
        // the target only when isEnemy accepts it.
        this.animTime = 0;
        if (culprit != null && isEnemy(culprit)) m_6710_(culprit);
    }

    /** Wakes every dormant golem within {@code radius} of {@code pos}. */
    public static void wakeNearby(Level level, BlockPos pos, double radius,
                                  @Nullable LivingEntity culprit) {
        // The box query is a cube, and the squared check trims it to a sphere. With radius 8, r2
        // is 64, so a golem near a box corner, about 13.9 away, is skipped.
        AABB box = new AABB(pos).m_82400_(radius);
        double r2 = radius * radius;
        for (EchoGolemEntity g : level.m_6443_(EchoGolemEntity.class, box,
                EchoGolemEntity::isDormant)) {
            if (g.m_20238_(Vec3.m_82512_(pos)) <= r2) g.wakeUp(culprit);
        }
    }

    public int getAnim() {
        return this.f_19804_.m_135370_(DATA_ANIM);
    }

    /**
     * Writing the synced value also zeroes animTime locally, even when the id is unchanged, so
     * re-setting the same animation restarts its timeline.
     */
    public void setAnim(int anim) {
        this.f_19804_.m_135381_(DATA_ANIM, anim);
        this.animTime = 0;
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // Either synced key changing zeroes the counter, so a side that learns of a new animation
        // or a dormancy change restarts timing instead of continuing the old count.
        if (DATA_ANIM.equals(key) || DATA_DORMANT.equals(key)) this.animTime = 0;
    }

    /**
     * Emerging or awakening: m_6673_, m_6094_ and EmergeGoal all key off this.
     */
    private boolean isRising() {
        int anim = getAnim();
        return anim == ANIM_EMERGE || anim == ANIM_AWAKEN;
    }

    /** Valid targets: living non-creative players and other mobs; never echo golems,
     * animals, water animals or ambient creatures. */
    public boolean isEnemy(LivingEntity e) {
        // The order of checks matters. Players are judged by m_7500_ before the Animal check.
        // Anything that is neither a Player nor a Mob falls through to false. Other iron golems
        // pass as Mobs, which lets grabSweep reach them.
        if (e == this || !e.m_6084_() || e.m_5833_()) return false;
        if (e instanceof EchoGolemEntity) return false;
        if (e instanceof Player p) return !p.m_7500_();
        if (e instanceof Animal || e instanceof WaterAnimal || e instanceof AmbientCreature) return false;
        return e instanceof Mob;
    }

    @Override
    public boolean m_6549_(EntityType<?> type) {
        // Answers true for every type passed in, replacing the parent's answer.
        return true;
    }

    // === AI =================================================================
    @Override
    protected void m_8099_() {
        // The first argument is the priority. EmergeGoal and every ActionGoal claim MOVE, LOOK and
        // JUMP, so only one runs at a time and each blocks melee and strolling. The distance bands
        // are: smash under 4 blocks, grab 2 to 5, sonic 5 to 20, spikes 5 to 30 and void beam 7 to
        // 30.
        this.f_21345_.m_25352_(0, new EmergeGoal());
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new SmashGoal());
        this.f_21345_.m_25352_(2, new SpikeGoal());
        this.f_21345_.m_25352_(3, new GrabGoal());
        this.f_21345_.m_25352_(3, new VoidBeamGoal());
        this.f_21345_.m_25352_(4, new SonicGoal());
        this.f_21345_.m_25352_(5, new MeleeAttackGoal(this, 1.35d, true));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.8d));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 12.0f));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));

        // Retaliation comes first, then the nearest player; the mob selector is filtered by
        // isEnemy, so it never picks animals, other echo golems or non-Mob entities.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Mob.class, 5, true, false, this::isEnemy));
    }

    /** Spawns other than world generation, structures and conversion play the emerge animation. */
    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType type, @Nullable SpawnGroupData data,
                                  @Nullable CompoundTag tag) {
        // The parent's result is kept and returned unchanged; only the emerge animation is added,
        // for spawn types other than the three excluded.
        SpawnGroupData result = super.m_6518_(level, difficulty, type, data, tag);
        if (type != MobSpawnType.CHUNK_GENERATION && type != MobSpawnType.STRUCTURE
                && type != MobSpawnType.CONVERSION) {
            setAnim(ANIM_EMERGE);
        }
        return result;
    }

    /** Converts an existing iron golem in place. */
    public static void corrupt(IronGolem golem) {
        // Does nothing for a golem that is already an echo golem or that is not in a ServerLevel;
        // if m_21406_ returns null, no animation or particles follow.
        if (golem instanceof EchoGolemEntity || !(golem.m_9236_() instanceof ServerLevel serverLevel)) return;
        EchoGolemEntity echo = golem.m_21406_(ModEntities.ECHO_GOLEM.get(), true);
        if (echo != null) {
            // The 80-tick awaken animation makes isRising true, so the converted golem ignores
            // most damage and pushing while it plays.
            echo.setAnim(ANIM_AWAKEN);
            serverLevel.m_8767_(ParticleTypes.f_235898_, echo.m_20185_(), echo.m_20186_() + 1.5,
                    echo.m_20189_(), 30, 0.6, 1.0, 0.6, 0.04);
        }
    }

    // === rising: ignores most damage and cannot be pushed ===================
    @Override
    public boolean m_6673_(DamageSource source) {
        // && binds tighter than ||, so this reads (rising and not in the f_268738_ tag) or the
        // parent's answer. While rising, only damage in that tag can get through.
        return isRising() && !source.m_269533_(DamageTypeTags.f_268738_) || super.m_6673_(source);
    }

    @Override
    public boolean m_6094_() {
        // No pushing while rising.
        return !isRising() && super.m_6094_();
    }

    // === animation engine ===================================================
    @Override
    public void m_8119_() {
        super.m_8119_();
        // The f_20919_ == 0 test stops ambient particles once the death counter starts, and % 4
        // limits them to every fourth tick.
        if (this.m_9236_().f_46443_ && this.f_20919_ == 0 && this.f_19797_ % 4 == 0) {
            ambientParticles();
        }
        // A dormant golem holds its animation at the first frame.
        if (isDormant()) {
            // Returning here skips animEffects and the end check, so no scheduled effect fires and
            // no animation finishes while dormant.
            this.animTime = 0;
            return;
        }
        int s = getAnim();
        if (s != ANIM_NONE) {
            if (!this.m_9236_().f_46443_) {
                // Effects run before the increment, so the first call after setAnim sees t = 0 and
                // the timed entries in animEffects line up with the goal constants.
                animEffects(s);
            }
            this.animTime++;
            // Only the side where f_46443_ is false ends the animation; the other side learns of
            // the end through the synced value.
            if (!this.m_9236_().f_46443_ && this.animTime >= ANIM_LEN[s]) {
                setAnim(ANIM_NONE);
            }
        }
    }

    /** Ambient sculk particles around the body (client side). */
    private void ambientParticles() {
        // Combined with the every-fourth-tick gate in m_8119_, a dormant golem tries a spawn every
        // 12 ticks within 0.8 blocks of its feet. An awake golem tries every 8 ticks, anywhere
        // from 0.4 to 3.0 blocks up the body.
        if (isDormant()) {
            // Dormant: sparse particles at the feet.
            if (this.f_19796_.m_188503_(3) == 0) {
                this.m_9236_().m_7106_(ParticleTypes.f_235898_,
                        this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 1.6,
                        this.m_20186_() + 0.1,
                        this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 1.6,
                        0.0D, 0.03D, 0.0D);
            }
        } else if (this.f_19796_.m_188503_(2) == 0) {
            this.m_9236_().m_7106_(ParticleTypes.f_235898_,
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 1.4,
                    this.m_20186_() + 0.4 + this.f_19796_.m_188500_() * 2.6,
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 1.4,
                    0.0D, 0.02D + this.f_19796_.m_188500_() * 0.02D, 0.0D);
        }
    }

    @Override
    protected void m_8024_() {
        // The parent runs first; a dormant golem then clears its target and skips the cooldowns,
        // flee tracking, enrage and the player effect entirely.
        super.m_8024_();
        // Dormant golems drop any target.
        if (isDormant()) {
            if (this.m_5448_() != null) m_6710_(null);
            return;
        }
        this.m_21561_(this.m_5448_() != null);

        // Each cooldown drops by one per call and stops at 0, which is the value the goals test.
        if (this.sonicCooldown > 0) this.sonicCooldown--;
        if (this.smashCooldown > 0) this.smashCooldown--;
        if (this.grabCooldown > 0) this.grabCooldown--;
        if (this.spikeCooldown > 0) this.spikeCooldown--;
        if (this.voidBeamCooldown > 0) this.voidBeamCooldown--;

        // Track how long the target keeps moving away; used by the spike attack.
        LivingEntity tg = this.m_5448_();
        // Only non-animating updates are measured, so an attack freezes both fleeTicks and
        // lastTargetDist. For example, a target 6 blocks away that backs off 0.1 per update
        // reaches the 15 that SpikeGoal needs after 15 updates. Updates that fail the test
        // subtract 2, down to 0.
        if (tg != null && getAnim() == ANIM_NONE) {
            double d = this.m_20270_(tg);
            if (d > 4.0 && d > this.lastTargetDist + 0.03) {
                this.fleeTicks++;
            } else {
                this.fleeTicks = Math.max(0, this.fleeTicks - 2);
            }
            this.lastTargetDist = d;
        } else if (tg == null) {
            this.fleeTicks = 0;
        }

        // With the 200 base health, this triggers at 100 or below; the flag keeps it to a single
        // call.
        if (!this.enraged && this.m_21223_() <= this.m_21233_() * 0.5f) {
            enrage();
        }

        // While fighting, apply Darkness to nearby players every 40 ticks.
        if (this.f_19797_ % 40 == 0 && this.m_5448_() != null) {
            for (Player p : this.m_9236_().m_6443_(Player.class, this.m_20191_().m_82400_(16.0),
                    pl -> !pl.m_7500_() && !pl.m_5833_())) {
                p.m_147207_(new MobEffectInstance(MobEffects.f_216964_, 120, 0, false, false), this);
            }
        }
    }

    private void enrage() {
        this.enraged = true;
        this.m_5496_(SoundEvents.f_215769_, 4.0f, 0.8f);
        // Both effects last Integer.MAX_VALUE ticks at amplifier 0 with the two flags off. The
        // enraged flag also shortens every goal's cooldown.
        this.m_7292_(new MobEffectInstance(MobEffects.f_19596_, Integer.MAX_VALUE, 0, false, false));
        this.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, 0, false, false));
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_235898_, this.m_20185_(), this.m_20186_() + 1.5,
                    this.m_20189_(), 40, 1.0, 1.5, 1.0, 0.05);
        }
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Broadcasts byte 4 before dealing damage, so it is sent whether or not the hit lands.
        this.m_9236_().m_7605_(this, (byte) 4);
        float damage = (float) this.m_21133_(Attributes.f_22281_);
        boolean hit = target.m_6469_(this.m_269291_().m_269333_(this), damage);
        if (hit) {
            if (target instanceof LivingEntity living) {
                // The upward push is 0.5 times (1 minus knockback resistance), floored at 0; a
                // victim with resistance 0.6 gets 0.2. The 60-tick effect at amplifier 1 is
                // applied only when the damage went through.
                double resist = Math.max(0.0, 1.0 - living.m_21133_(Attributes.f_22278_));
                living.m_20256_(living.m_20184_().m_82520_(0.0, 0.5 * resist, 0.0));
                living.m_147207_(new MobEffectInstance(MobEffects.f_19597_, 60, 1), this);
            }
            this.m_19970_(this, target);
        }
        return hit;
    }

    private Vec3 forward() {
        // Converts the body yaw from degrees. Yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0, 0);
        // leftVec gives (1, 0, 0) at yaw 0.
        float yaw = this.f_20883_ * ((float) Math.PI / 180f);
        return new Vec3(-Mth.m_14031_(yaw), 0.0, Mth.m_14089_(yaw));
    }

    /** Horizontal unit vector to the golem's left. */
    private Vec3 leftVec() {
        float yaw = this.f_20883_ * ((float) Math.PI / 180f);
        return new Vec3(Mth.m_14089_(yaw), 0.0, Mth.m_14031_(yaw));
    }

    /** Chest/arm origin projected forward, where attack effects emanate from. */
    private Vec3 chestPos() {
        // A point 1.85 above the feet and 0.8 ahead along forward(); the sonic blast, void beam
        // and charge particles start here.
        return new Vec3(this.m_20185_(), this.m_20186_() + 1.85, this.m_20189_())
                .m_82549_(forward().m_82490_(0.8));
    }

    private void blockDust(ServerLevel serverLevel, Vec3 pos, int count, double spread) {
        // Samples the block under pos. When m_60795_ is true for it, the default state of
        // Blocks.f_50069_ is used instead, so the particle always carries a block state.
        BlockState state = serverLevel.m_8055_(BlockPos.m_274446_(pos).m_7495_());
        if (state.m_60795_()) state = Blocks.f_50069_.m_49966_();
        serverLevel.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state),
                pos.f_82479_, pos.f_82480_ + 0.1, pos.f_82481_, count, spread, 0.1, spread, 0.08);
    }

    /** Squared distance from point {@code p} to segment a-b. */
    private static double distSegSqr(Vec3 p, Vec3 a, Vec3 b) {
        // Projects p onto a-b and clamps the parameter to 0..1. For a=(0,0,0), b=(10,0,0) and
        // p=(12,1,0), t is 1.2, clamped to 1, giving 4 + 1 = 5. A near-zero segment uses the
        // distance to a and avoids dividing by about 0.
        Vec3 ab = b.m_82546_(a);
        double l2 = ab.m_82556_();
        if (l2 < 1.0E-6) return p.m_82557_(a);
        double t = Mth.m_14008_(p.m_82546_(a).m_82526_(ab) / l2, 0.0, 1.0);
        return p.m_82557_(a.m_82549_(ab.m_82490_(t)));
    }

    /** Adds knockback, scaled down by the victim's knockback resistance. */
    private void launch(LivingEntity e, Vec3 horizontal, double hStrength, double vStrength) {
        // res is 1 minus resistance, floored at 0, so full resistance cancels both parts. The push
        // adds to current velocity rather than replacing it, and f_19864_ is set afterwards.
        double res = Math.max(0.0, 1.0 - e.m_21133_(Attributes.f_22278_));
        e.m_20256_(e.m_20184_().m_82520_(horizontal.f_82479_ * hStrength * res, vStrength * res,
                horizontal.f_82481_ * hStrength * res));
        e.f_19864_ = true;
    }

    /** Time-scheduled server effects of the current animation. */
    private void animEffects(int s) {
        // Only a ServerLevel runs these. The timelines are: emerge with sounds at 0, 12, 16 and 70
        // and ground dust every 3 ticks from 14 to 71; spikes with charge sounds at 4, 8, 12 and
        // 16, rising in pitch from 0.62 to 0.98; awaken with sounds at 0, 24, 28, 30, 44 and 62
        // and chest particles on even ticks 24 to 42. Smash, sonic and grab have none here; their
        // goals drive them.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        int t = this.animTime;
        if (s == ANIM_EMERGE) {
            if (t == 0) this.m_5496_(SoundEvents.f_215781_, 3.0f, 0.8f);
            if (t == 12) this.m_5496_(SoundEvents.f_215780_, 2.5f, 0.7f);
            if (t == 16) {
                // Ground breaks in front of the golem.
                this.m_5496_(SoundEvents.f_12057_, 2.0f, 0.4f);
                this.m_5496_(SoundEvents.f_12442_, 2.0f, 0.6f);
                blockDust(serverLevel, this.m_20182_().m_82549_(forward().m_82490_(1.7))
                        .m_82549_(leftVec().m_82490_(-0.9)), 24, 0.35);
            }
            if (t >= 14 && t < 72 && t % 3 == 0) blockDust(serverLevel, this.m_20182_(), 6, 0.8);
            if (t == 70) this.m_5496_(SoundEvents.f_215769_, 3.0f, 0.9f);
        } else if (s == ANIM_VOID_BEAM) {
            voidBeamCharge(serverLevel, t);
        } else if (s == ANIM_SPIKES) {
            // Charge-up: rising-pitch sounds and particles above the chest.
            if (t >= 4 && t < 20 && t % 4 == 0) {
                this.m_5496_(SoundEvents.f_11708_, 2.0f, 0.5f + t * 0.03f);
                Vec3 c = chestPos().m_82520_(0.0, 0.9, 0.0);
                serverLevel.m_8767_(ParticleTypes.f_235898_, c.f_82479_, c.f_82480_, c.f_82481_,
                        4, 0.5, 0.4, 0.5, 0.03);
            }
        } else if (s == ANIM_AWAKEN) {
            if (t == 0) this.m_5496_(SoundEvents.f_215762_, 3.0f, 0.5f);
            if (t == 24 || t == 28) this.m_5496_(SoundEvents.f_12058_, 2.5f, 0.4f);
            if (t == 30) this.m_5496_(SoundEvents.f_215740_, 2.5f, 0.7f);
            if (t >= 24 && t < 44 && t % 2 == 0) {
                Vec3 c = chestPos();
                serverLevel.m_8767_(ParticleTypes.f_235898_, c.f_82479_, c.f_82480_, c.f_82481_,
                        3, 0.4, 0.4, 0.4, 0.03);
            }
            if (t == 44) this.m_5496_(SoundEvents.f_215775_, 3.0f, 0.8f);
            if (t == 62) this.m_5496_(SoundEvents.f_215769_, 3.0f, 0.8f);
        }
    }

    /** True while the entity is below full health and eating or drinking a potion. */
    private static boolean isHealing(LivingEntity t) {
        // Requires m_6117_ and health below maximum, and then the stack in use must pass m_41614_
        // or hold a PotionItem.
        if (!t.m_6117_() || t.m_21223_() >= t.m_21233_()) return false;
        ItemStack use = t.m_21211_();
        return use.m_41614_() || use.m_41720_() instanceof PotionItem;
    }

    /** Ground slam in front: particle rings, area damage and knock-up, then sculk veins. */
    private void smashImpact() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        // The impact point is 2.4 blocks ahead at foot height. The rings place 9 times the radius
        // points each, so radii 1 to 4 give 9 + 18 + 27 + 36 = 90 particles.
        Vec3 impact = this.m_20182_().m_82549_(forward().m_82490_(2.4));
        this.m_5496_(SoundEvents.f_215778_, 3.0f, 0.6f);
        this.m_5496_(SoundEvents.f_12058_, 2.0f, 0.5f);
        this.m_5496_(SoundEvents.f_11668_, 1.5f, 0.5f);

        serverLevel.m_8767_(ParticleTypes.f_123813_, impact.f_82479_, impact.f_82480_ + 0.2,
                impact.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        // Particle rings out to radius 4.
        for (int radius = 1; radius <= 4; radius++) {
            int points = radius * 9;
            for (int i = 0; i < points; i++) {
                double a = Math.PI * 2.0 * i / points;
                serverLevel.m_8767_(ParticleTypes.f_235898_,
                        impact.f_82479_ + Math.cos(a) * radius, impact.f_82480_ + 0.1,
                        impact.f_82481_ + Math.sin(a) * radius, 1, 0.0, 0.06, 0.0, 0.02);
            }
        }
        blockDust(serverLevel, impact, 40, 1.5);

        LivingEntity main = this.m_5448_();
        AABB area = new AABB(impact, impact).m_82377_(5.0, 2.5, 5.0);
        for (LivingEntity e : serverLevel.m_6443_(LivingEntity.class, area, this::isEnemy)) {
            double dist = e.m_20182_().m_82554_(impact);
            // Bystanders must be within 4 of the impact point, but the main target is tested by
            // its distance to the golem (5.5), so it can be hit while outside the ring.
            if ((e != main && dist > 4.0) || (e == main && this.m_20270_(e) > 5.5f)) continue;
            boolean isMain = (e == main);
            // The main target takes 0.9 of attack damage (16.2 at the base 18) and a 1.05 vertical
            // launch; others take a flat 8 and 0.75.
            float dmg = isMain ? (float) this.m_21133_(Attributes.f_22281_) * 0.9f : 8.0f;
            if (e.m_6469_(this.m_269291_().m_269333_(this), dmg)) {
                Vec3 out = e.m_20182_().m_82546_(impact).m_82542_(1.0, 0.0, 1.0);
                // A victim standing exactly on the impact has no outward direction, so it is
                // pushed along the golem's facing instead.
                out = out.m_82556_() < 1.0E-4 ? forward() : out.m_82541_();
                launch(e, out, 0.35, isMain ? 1.05 : 0.75);
            }
        }

        // Spread sculk veins around the impact.
        contaminate(serverLevel, impact);
    }

    /** Places sculk veins on solid ground around the center and registers each with a future game time. */
    private void contaminate(ServerLevel serverLevel, Vec3 center) {
        // Scans a 7x7 area. Only cells with dx² + dz² ≤ 10 count: (3,1) qualifies and (3,2), at
        // 13, doesn't. A cell is also skipped when m_188501_() exceeds 0.65.
        BlockPos c = BlockPos.m_274446_(center);
        SculkContamination data = SculkContamination.get(serverLevel);
        RandomSource random = serverLevel.f_46441_;
        BlockState vein = Blocks.f_220856_.m_49966_()
                .m_61124_(MultifaceBlock.m_153933_(Direction.DOWN), true);
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                if (dx * dx + dz * dz > 10 || random.m_188501_() > 0.65f) continue;
                // Searches from 1 above down to 2 below and stops at the first spot where p passes
                // m_60795_ and the block below passes the UP-face check, so each column gets at
                // most one vein.
                for (int dy = 1; dy >= -2; dy--) {
                    BlockPos p = c.m_7918_(dx, dy, dz);
                    BlockPos below = p.m_7495_();
                    if (serverLevel.m_8055_(p).m_60795_()
                            && serverLevel.m_8055_(below).m_60783_(serverLevel, below, Direction.UP)) {
                        serverLevel.m_7731_(p, vein, 3);
                        // Placed with flag 3 and recorded with the current game time plus 200 plus
                        // m_188503_(120).
                        data.add(p, serverLevel.m_46467_() + 200L + random.m_188503_(120));
                        break;
                    }
                }
            }
        }
    }

    /** Fling-sweep: enemies in front are flung sideways; iron golems are corrupted instead. */
    private void grabSweep() {
        // The box reaches 5 horizontally and 1.5 vertically beyond the bounding box. The
        // horizontal distance must be within 1e-3 to 5.2, and the dot product of at least 0.34
        // keeps only entities within about 70 degrees of facing.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        this.m_5496_(SoundEvents.f_12057_, 2.5f, 0.5f);
        this.m_5496_(SoundEvents.f_215778_, 2.0f, 0.8f);
        Vec3 fwd = forward();
        Vec3 right = leftVec().m_82490_(-1.0);
        for (LivingEntity e : serverLevel.m_6443_(LivingEntity.class,
                this.m_20191_().m_82377_(5.0, 1.5, 5.0), this::isEnemy)) {
            Vec3 to = e.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0, 0.0, 1.0);
            double dist = to.m_82553_();
            if (dist > 5.2 || dist < 1.0E-3) continue;
            Vec3 dir = to.m_82541_();
            if (dir.m_82526_(fwd) < 0.34) continue;
            // An iron golem in the arc is converted instead of damaged or launched; echo golems
            // never get here because isEnemy rejects them.
            if (e instanceof IronGolem ig) {
                corrupt(ig);
            } else {
                if (e.m_6469_(this.m_269291_().m_269333_(this), 10.0f)) {
                    // The push direction normalizes 0.5 forward plus 0.9 right. A target straight
                    // ahead gets about 0.49 forward and 0.87 right, so the fling is mostly
                    // sideways to the golem's right.
                    launch(e, dir.m_82490_(0.5).m_82549_(right.m_82490_(0.9)).m_82541_(), 1.7, 0.35);
                    if (e instanceof Player) {
                        e.m_147207_(new MobEffectInstance(MobEffects.f_216964_, 240, 0), this);
                    }
                }
            }
        }
        Vec3 c = this.m_20182_().m_82549_(fwd.m_82490_(2.2)).m_82520_(0.0, 1.6, 0.0);
        serverLevel.m_8767_(ParticleTypes.f_235898_, c.f_82479_, c.f_82480_, c.f_82481_,
                20, 1.2, 0.5, 1.2, 0.05);
        serverLevel.m_8767_(ParticleTypes.f_123766_, c.f_82479_, c.f_82480_, c.f_82481_,
                3, 1.0, 0.2, 1.0, 0.0);
    }

    /** Fires a fan of bone spikes at the target's predicted position. */
    private void fireSpikes(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        this.m_5496_(SoundEvents.f_215778_, 3.0f, 0.8f);
        this.m_5496_(SoundEvents.f_11708_, 3.0f, 0.6f);
        this.m_5496_(SoundEvents.f_12382_, 3.0f, 0.5f);
        // Spikes launch from above the golem's left side.
        Vec3 left = leftVec();
        // Launch point is 2.7 above the feet and 0.7 to the left.
        Vec3 base = new Vec3(this.m_20185_(), this.m_20186_() + 2.7, this.m_20189_())
                .m_82549_(left.m_82490_(0.7));
        // Lead the target by its horizontal velocity over the flight time.
        Vec3 aim = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);
        double speed = 1.9;
        // Leads by horizontal velocity times distance / speed. At 19 blocks the lead is 10 ticks,
        // so a target moving 0.2 per tick is aimed 2 blocks ahead. The 1.9 here must match the
        // speed passed to m_6686_.
        aim = aim.m_82549_(target.m_20184_().m_82542_(1.0, 0.0, 1.0)
                .m_82490_(base.m_82554_(aim) / speed));
        for (int i = 0; i < SPIKE_COUNT; i++) {
            // The first three spikes fly nearly true; the rest spread wider.
            Vec3 from = base.m_82549_(left.m_82490_((this.f_19796_.m_188500_() - 0.3) * 1.4))
                    .m_82520_(0.0, this.f_19796_.m_188500_() * 0.8 - 0.2, 0.0);
            double spread = i < 3 ? 0.02 : 0.15;
            // Each spike gets its own jittered origin and a random offset scaled by the spread,
            // with the vertical part scaled by 0.6, then the direction is renormalized to unit
            // length.
            Vec3 dir = aim.m_82546_(from).m_82541_()
                    .m_82520_(this.f_19796_.m_188583_() * spread,
                            this.f_19796_.m_188583_() * spread * 0.6,
                            this.f_19796_.m_188583_() * spread)
                    .m_82541_();
            BoneSpikeProjectile spike = new BoneSpikeProjectile(this.m_9236_(), this);
            spike.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
            spike.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, 1.9f, 0.0f);
            serverLevel.m_7967_(spike);
        }
        serverLevel.m_8767_(ParticleTypes.f_235898_, base.f_82479_, base.f_82480_, base.f_82481_,
                30, 0.6, 0.5, 0.6, 0.08);
        serverLevel.m_8767_(ParticleTypes.f_123797_, base.f_82479_, base.f_82480_, base.f_82481_,
                20, 0.6, 0.5, 0.6, 0.3);
    }

    /** Charge-up effects: particles converging on the chest and above the head, growing
     * denser as the beam nears release. */
    private void voidBeamCharge(ServerLevel serverLevel, int t) {
        // u runs from 0 toward 1 over the 62 charge ticks. The radius shrinks from 3.55 at t=0 to
        // about 0.40 at t=61. Core particles grow from 2 to 6 and head particles from 1 to 3. The
        // dust size grows from 0.8 to about 2.37, and every 8 ticks a sound rises in pitch from
        // 0.5 to about 1.68.
        if (t >= VOID_BEAM_FIRE) return; // nothing after release
        float u = t / 62.0f;
        double radius = 3.2 * (1.0 - u) + 0.35;
        Vec3 core = chestPos();
        Vec3 head = new Vec3(this.m_20185_(), this.m_20186_() + 3.15, this.m_20189_())
                .m_82549_(forward().m_82490_(0.2));
        int nCore = 2 + (int) (u * 5.0f);
        int nHead = 1 + (int) (u * 3.0f);
        for (int i = 0; i < nCore; i++) converge(serverLevel, core, radius);
        for (int i = 0; i < nHead; i++) converge(serverLevel, head, radius * 0.7);
        serverLevel.m_8767_(new DustParticleOptions(
                VOID_DEEP, 0.8f + 1.6f * u), core.f_82479_, core.f_82480_, core.f_82481_,
                2, 0.12, 0.12, 0.12, 0.0);
        if (t % 8 == 0) this.m_5496_(SoundEvents.f_276532_, 3.0f, 0.5f + u * 1.2f);
    }

    /** Server-side convergence particle at a random offset on a shell of the given radius. */
    private void converge(ServerLevel serverLevel, Vec3 target, double radius) {
        // Three random components are scaled so their vector has length radius; components (1, 2,
        // 2) have length 3, so radius 3 gives exactly (1, 2, 2). Near-zero vectors are skipped to
        // avoid dividing by about 0.
        double x = this.f_19796_.m_188583_();
        double y = this.f_19796_.m_188583_();
        double z = this.f_19796_.m_188583_();
        double len = Math.sqrt(x * x + y * y + z * z);
        if (len < 1.0E-3) return;
        double k = radius / len;
        serverLevel.m_8767_(ParticleTypes.f_123760_, target.f_82479_, target.f_82480_,
                target.f_82481_, 0, x * k, y * k, z * k, 1.0);
    }

    /** The release: spawn the beam toward the frozen aim, or the live target if none was set. */
    private void fireVoidBeam(@Nullable LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        Vec3 chest = chestPos();
        // Aim priority is the point frozen by VoidBeamGoal, then the live target's m_146892_(),
        // then one block straight ahead of the chest.
        Vec3 aim = this.voidAim != null ? this.voidAim
                : target != null ? target.m_146892_() : chest.m_82549_(forward());
        Vec3 dir = aim.m_82546_(chest);
        // An aim on top of the chest has no direction, so forward() is used instead.
        dir = dir.m_82556_() < 1.0E-4 ? forward() : dir.m_82541_();
        // Cleared before firing, so a later beam cannot reuse this aim.
        this.voidAim = null;
        VoidResonanceBeam.fire(serverLevel, this, chest, dir, this::isEnemy);
    }

    /** Sonic blast along a line to the target, damaging and knocking back enemies near it. */
    private void fireSonic(LivingEntity target) {
        // The path is min(26, distance + 4): a target 10 away gives 14, and particles go at 1 to
        // 13 blocks along it. A target 24 away hits the 26 cap.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        Vec3 chest = chestPos();
        Vec3 toTarget = target.m_146892_().m_82546_(chest);
        Vec3 n = toTarget.m_82541_();
        // The blast runs 4 blocks past the target, capped at 26 blocks.
        double len = Math.min(26.0, toTarget.m_82553_() + 4.0);
        Vec3 stop = chest.m_82549_(n.m_82490_(len));
        int steps = Mth.m_14107_(len);
        for (int i = 1; i < steps; i++) {
            Vec3 p = chest.m_82549_(n.m_82490_(i));
            serverLevel.m_8767_(ParticleTypes.f_235902_, p.f_82479_, p.f_82480_, p.f_82481_,
                    1, 0.0, 0.0, 0.0, 0.0);
        }
        this.m_5496_(SoundEvents.f_215771_, 3.0f, 1.0f);

        // The box is only a broad query; 2.25 is 1.5 squared, so a victim counts when its
        // mid-height point is within 1.5 blocks of the segment.
        AABB lane = new AABB(chest, stop).m_82400_(1.5);
        for (LivingEntity v : serverLevel.m_6443_(LivingEntity.class, lane, this::isEnemy)) {
            double dsq = distSegSqr(v.m_20182_().m_82520_(0.0, v.m_20206_() * 0.5, 0.0), chest, stop);
            if (dsq > 2.25) continue;
            // This blast uses m_269285_ for its damage source, unlike the other attacks, which use
            // m_269333_.
            if (v.m_6469_(this.m_269291_().m_269285_(this), 12.0f)) {
                // The horizontal push uses n's x and z without renormalizing, so steep shots push
                // less. The vertical push is 0.5 times max(-0.2, n.y + 0.4): a level shot gives
                // 0.2 and a straight-down shot gives -0.1.
                launch(v, new Vec3(n.f_82479_, 0.0, n.f_82481_), 2.5,
                        0.5 * Math.max(-0.2, n.f_82480_ + 0.4));
            }
        }
    }

    // === death ===============================================================
    @Override
    public void m_6667_(DamageSource source) {
        // Clears any attack animation on the side where f_46443_ is false before the parent runs,
        // so goals stop and no impact tick fires during the death sequence.
        if (!this.m_9236_().f_46443_) setAnim(ANIM_NONE);
        super.m_6667_(source);
    }

    @Override
    protected void m_6153_() {
        // Custom death sequence: collapse effects, then removal after DEATH_LEN ticks.
        this.f_20919_++;
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 c = chestPos();
            // At count 38 come the collapse sounds, dust 1.2 blocks ahead and a ground burst.
            // Particles follow on even counts 38 to 48, with a larger burst at 39, one tick after
            // DEATH_IMPACT.
            if (f_20919_ == DEATH_IMPACT) {
                this.m_5496_(SoundEvents.f_11668_, 3.0f, 0.45f);
                this.m_5496_(SoundEvents.f_12059_, 3.0f, 0.5f);
                blockDust(serverLevel, this.m_20182_().m_82549_(forward().m_82490_(1.2)),
                        30, 1.3);
                serverLevel.m_8767_(ParticleTypes.f_123759_, this.m_20185_(),
                        this.m_20186_() + 0.2, this.m_20189_(), 20, 1.2, 0.1, 1.2, 0.05);
            }
            if (f_20919_ >= DEATH_IMPACT && f_20919_ < DEATH_LEN && f_20919_ % 2 == 0) {
                serverLevel.m_8767_(ParticleTypes.f_235898_, c.f_82479_, this.m_20186_() + 0.9,
                        c.f_82481_, 4, 0.3, 0.15, 0.3, 0.05);
            }
            if (f_20919_ == 39) {
                serverLevel.m_8767_(ParticleTypes.f_235898_, c.f_82479_, this.m_20186_() + 0.9,
                        c.f_82481_, 25, 0.3, 0.4, 0.3, 0.06);
            }
        }
        // At count 50, byte 60 is broadcast and the entity is removed as KILLED; the m_213877_
        // check stops removal from repeating.
        if (this.f_20919_ >= DEATH_LEN && !this.m_9236_().m_5776_() && !this.m_213877_()) {
            this.m_9236_().m_7605_(this, (byte) 60);
            this.m_142687_(RemovalReason.KILLED);
        }
    }

    /** Player interaction is ignored (no iron golem repair). */
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // === audio ===============================================================
    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_215776_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_215763_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_215779_;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // Plays one fixed sound at volume 1 and pitch 1, whatever block is stepped on.
        this.m_5496_(SoundEvents.f_215773_, 1.0f, 1.0f);
    }

    // === NBT =================================================================
    @Override
    public void m_7380_(CompoundTag tag) {
        // These key names must match the ones read back in m_7378_.
        super.m_7380_(tag);
        tag.m_128379_("Enraged", this.enraged);
        tag.m_128379_("Dormant", isDormant());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.enraged = tag.m_128471_("Enraged");
        // Restore dormancy, which also restarts the emerge animation.
        if (tag.m_128471_("Dormant")) setDormant(true);
    }

    // === goals ===============================================================
    private abstract class ActionGoal extends Goal {
        private final int anim;

        ActionGoal(int anim) {
            this.anim = anim;
            // All attack goals claim MOVE, LOOK and JUMP, so while one runs the melee, stroll and
            // look goals are held off.
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
        }

        @Override
        public boolean m_6767_() {
            return false;
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public boolean m_8045_() {
            // Continues only while the synced animation is still this goal's own. It ends when
            // m_8119_ resets the animation after ANIM_LEN or when death clears it.
            return EchoGolemEntity.this.getAnim() == this.anim;
        }

        @Override
        public void m_8056_() {
            // Halts navigation through m_21573_().m_26573_() before starting the animation;
            // subclasses call this first and then set their cooldown.
            EchoGolemEntity.this.m_21573_().m_26573_();
            EchoGolemEntity.this.setAnim(this.anim);
        }

        @Override
        public void m_8041_() {
            // Clears the animation only when it is still this goal's own, so an animation set
            // elsewhere, such as emerge, is not wiped.
            if (EchoGolemEntity.this.getAnim() == this.anim) {
                EchoGolemEntity.this.setAnim(ANIM_NONE);
            }
        }

        protected boolean ready() {
            LivingEntity t = EchoGolemEntity.this.m_5448_();
            // Requiring ANIM_NONE keeps attacks from overlapping: no goal can start while any
            // animation, including emerge or awaken, is playing.
            return t != null && t.m_6084_() && EchoGolemEntity.this.getAnim() == ANIM_NONE;
        }

        protected void faceTarget() {
            LivingEntity t = EchoGolemEntity.this.m_5448_();
            // Turns toward the target with 40-degree limits on both axes per call.
            if (t != null) EchoGolemEntity.this.m_21563_().m_24960_(t, 40.0f, 40.0f);
        }
    }

    /**
     * Holds the golem in place at top priority for as long as isRising is true. It never ends the
     * animation itself; m_8119_ does that on the ANIM_LEN timer.
     */
    private class EmergeGoal extends Goal {
        EmergeGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
        }

        @Override
        public boolean m_6767_() {
            return false;
        }

        @Override
        public boolean m_8036_() {
            return EchoGolemEntity.this.isRising();
        }

        @Override
        public boolean m_8045_() {
            return EchoGolemEntity.this.isRising();
        }

        @Override
        public void m_8056_() {
            EchoGolemEntity.this.m_21573_().m_26573_();
        }
    }

    private class SmashGoal extends ActionGoal {
        SmashGoal() {
            super(ANIM_SMASH);
        }

        @Override
        public boolean m_8036_() {
            if (!ready() || EchoGolemEntity.this.smashCooldown > 0) return false;
            LivingEntity t = EchoGolemEntity.this.m_5448_();
            // dist² < 16 means within 4 blocks, with line of sight.
            return EchoGolemEntity.this.m_20280_(t) < 16.0 && EchoGolemEntity.this.m_142582_(t);
        }

        @Override
        public void m_8056_() {
            super.m_8056_();
            // Set at start, so the cooldown also runs down during the 36-tick animation; at 110,
            // about 74 ticks pass between the end of one smash and the next.
            EchoGolemEntity.this.smashCooldown = EchoGolemEntity.this.enraged ? 70 : 110;
            EchoGolemEntity.this.m_5496_(SoundEvents.f_215778_, 1.5f, 0.5f);
        }

        @Override
        public void m_8037_() {
            faceTarget();
            if (EchoGolemEntity.this.animTime == SMASH_IMPACT) smashImpact();
        }
    }

    private class SonicGoal extends ActionGoal {
        SonicGoal() {
            super(ANIM_SONIC);
        }

        @Override
        public boolean m_8036_() {
            if (!ready() || EchoGolemEntity.this.sonicCooldown > 0) return false;
            LivingEntity t = EchoGolemEntity.this.m_5448_();
            double d = EchoGolemEntity.this.m_20280_(t);
            // Squared bounds 25 and 400 mean 5 to 20 blocks.
            return d > 25.0 && d < 400.0 && EchoGolemEntity.this.m_142582_(t);
        }

        @Override
        public void m_8056_() {
            super.m_8056_();
            EchoGolemEntity.this.sonicCooldown = EchoGolemEntity.this.enraged ? 140 : 220;
            EchoGolemEntity.this.m_5496_(SoundEvents.f_215772_, 3.0f, 1.0f);
        }

        @Override
        public void m_8037_() {
            // Stops turning at the fire tick, so the blast follows the facing reached just before.
            if (EchoGolemEntity.this.animTime < SONIC_FIRE) faceTarget();
            if (EchoGolemEntity.this.animTime == SONIC_FIRE) {
                LivingEntity t = EchoGolemEntity.this.m_5448_();
                if (t != null) fireSonic(t);
            }
        }
    }

    private class GrabGoal extends ActionGoal {
        GrabGoal() {
            super(ANIM_GRAB);
        }

        @Override
        public boolean m_8036_() {
            if (!ready() || EchoGolemEntity.this.grabCooldown > 0) return false;
            LivingEntity t = EchoGolemEntity.this.m_5448_();
            double d = EchoGolemEntity.this.m_20280_(t);
            // Squared bounds 4 and 25 mean 2 to 5 blocks.
            return d > 4.0 && d < 25.0 && EchoGolemEntity.this.m_142582_(t);
        }

        @Override
        public void m_8056_() {
            super.m_8056_();
            EchoGolemEntity.this.grabCooldown = EchoGolemEntity.this.enraged ? 140 : 220;
            EchoGolemEntity.this.m_5496_(SoundEvents.f_215778_, 1.5f, 0.4f);
        }

        @Override
        public void m_8037_() {
            if (EchoGolemEntity.this.animTime < GRAB_IMPACT) faceTarget();
            if (EchoGolemEntity.this.animTime == GRAB_IMPACT) grabSweep();
        }
    }

    private class SpikeGoal extends ActionGoal {
        SpikeGoal() {
            super(ANIM_SPIKES);
        }

        @Override
        public boolean m_8036_() {
            if (!ready() || EchoGolemEntity.this.spikeCooldown > 0) return false;
            LivingEntity t = EchoGolemEntity.this.m_5448_();
            double d = EchoGolemEntity.this.m_20280_(t);
            // Needs 5 to 30 blocks and line of sight, then either 15 fleeTicks of retreat or a
            // target that is healing.
            if (d < 25.0 || d > 900.0 || !EchoGolemEntity.this.m_142582_(t)) return false;
            return EchoGolemEntity.this.fleeTicks >= 15 || isHealing(t);
        }

        @Override
        public void m_8056_() {
            super.m_8056_();
            EchoGolemEntity.this.spikeCooldown = EchoGolemEntity.this.enraged ? 160 : 260;
            // Resets the retreat count so the next volley needs a fresh run of fleeing.
            EchoGolemEntity.this.fleeTicks = 0;
            EchoGolemEntity.this.m_5496_(SoundEvents.f_215777_, 3.0f, 0.9f);
        }

        @Override
        public void m_8037_() {
            if (EchoGolemEntity.this.animTime < SPIKES_FIRE) faceTarget();
            if (EchoGolemEntity.this.animTime == SPIKES_FIRE) {
                LivingEntity t = EchoGolemEntity.this.m_5448_();
                if (t != null) fireSpikes(t);
            }
        }
    }

    private class VoidBeamGoal extends ActionGoal {
        VoidBeamGoal() {
            super(ANIM_VOID_BEAM);
        }

        @Override
        public boolean m_8036_() {
            // Also requires Evolution.isEvolved to return true for this golem.
            if (!ready() || EchoGolemEntity.this.voidBeamCooldown > 0
                    || !Evolution.isEvolved(EchoGolemEntity.this)) return false;
            LivingEntity t = EchoGolemEntity.this.m_5448_();
            double d = EchoGolemEntity.this.m_20280_(t);
            // Squared bounds 49 and 900 mean 7 to 30 blocks.
            return d > 49.0 && d < 900.0 && EchoGolemEntity.this.m_142582_(t);
        }

        @Override
        public void m_8056_() {
            super.m_8056_();
            EchoGolemEntity.this.voidBeamCooldown = EchoGolemEntity.this.enraged ? 260 : 380;
            // Dropping any leftover aim ensures fireVoidBeam only uses a point frozen during this
            // cast.
            EchoGolemEntity.this.voidAim = null;
            EchoGolemEntity.this.m_5496_(SoundEvents.f_215772_, 4.0f, 0.55f);
        }

        @Override
        public void m_8037_() {
            // Tracks the target until tick 54. At 54 its eye position is frozen, and the beam
            // fires on that point at 62, so movement in the last 8 ticks is not followed. With no
            // target at 54, voidAim stays null and fireVoidBeam falls back.
            if (EchoGolemEntity.this.animTime < VOID_BEAM_FIRE - VOID_AIM_LOCK) faceTarget();
            // Freeze the aim point where the target's eyes were shortly before release.
            if (EchoGolemEntity.this.animTime == VOID_BEAM_FIRE - VOID_AIM_LOCK) {
                LivingEntity t = EchoGolemEntity.this.m_5448_();
                if (t != null) EchoGolemEntity.this.voidAim = t.m_146892_();
            }
            if (EchoGolemEntity.this.animTime == VOID_BEAM_FIRE) {
                fireVoidBeam(EchoGolemEntity.this.m_5448_());
            }
        }
    }
}
