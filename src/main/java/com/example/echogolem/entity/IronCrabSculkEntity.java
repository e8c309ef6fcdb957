/*
 * Implements a tamable crab mob whose synced hidden flag drives its hitbox, its ambient silence,
 * its goal blocking and a client-side hide animation. Wild crabs switch between hiding and roaming
 * on random timers. They also hide when a non-sneaking player is near, and come out to fight when
 * stepped on or hurt. Tamed crabs follow their owner and hide while sitting or when a Warden
 * threatens the owner or the crab. They use ClampGoal to grip mobs that fight the owner. The
 * server AI tick and the damage handler set the flags and timers, and the goals read them every
 * tick.
 */
package com.example.echogolem.entity;

import com.example.echogolem.registry.ModEffects;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Tämjbar järnkrabba som gömmer sig i skalet och klamrar fast fiender.
 */
public class IronCrabSculkEntity extends TamableAnimal {

    /**
     * Synced so clients see the shell state; m_8097_ registers it as false, and both the dimension
     * code and the hide animation read it on each side.
     */
    private static final EntityDataAccessor<Boolean> DATA_HIDDEN =
            SynchedEntityData.m_135353_(IronCrabSculkEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Raised by clamp when a grip lands and lowered when ClampGoal stops; inside this class only
     * isClamping reads it.
     */
    private static final EntityDataAccessor<Boolean> DATA_CLAMPING =
            SynchedEntityData.m_135353_(IronCrabSculkEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Hitbox while out of the shell; m_6972_ switches to the smaller SIZE_HIDDEN whenever the
     * hidden flag is set.
     */
    private static final EntityDimensions SIZE_ACTIVE =
            EntityDimensions.m_20398_(1.3f, 1.0f);
    private static final EntityDimensions SIZE_HIDDEN =
            EntityDimensions.m_20398_(0.8f, 0.75f);

    /**
     * Health restored per healing item the owner feeds; at 25 of 40 health one feed gives 35.
     */
    private static final float IRON_HEAL = 10f;
    /**
     * Ticks a wild crab keeps chasing, counted down once per server AI tick, so about 15 seconds
     * at 20 ticks a second.
     */
    private static final int ANGER_TICKS = 300;
    /**
     * Both the length of the clamped effect and the longest a grip is held in ClampGoal.
     */
    private static final int CLAMP_TICKS = 60;
    /**
     * Ticks ClampGoal must wait after a grip that actually landed.
     */
    private static final int CLAMP_COOLDOWN = 200;
    /**
     * Multiplier on Warden damage while panicHideTicks runs: 20 damage becomes 5.
     */
    private static final float SHELL_DAMAGE_FACTOR = 0.25f;

    /**
     * Animation value from 0 (out) to 1 (hidden), eased in m_8107_; hideO keeps the previous
     * tick's value so rendering can interpolate between them.
     */
    public float hide;
    public float hideO;
    /**
     * Set to 36 by entity event 100 when tamed and counted down on the client only.
     */
    public int flickerTicks;

    /**
     * Ticks a hidden wild crab stays in; it only counts down while the crab is not spooked.
     */
    private int hideTimer;
    /**
     * Ticks a wild crab stays out before hiding: 200 at first, 400 after provoke, 100 when a chase
     * ends.
     */
    private int activeTimer = 200;
    private int angerTicks;
    /**
     * Tick counter used so the stomp check runs on every fourth tick.
     */
    private int stompCheck;
    /**
     * Counted down each server AI tick; ClampGoal can only start at zero.
     */
    private int clampCooldown;
    /** Tid kvar att gömma sig i skalet efter ett Warden-hot. */
    private int panicHideTicks;
    /** En spelare som inte smyger är nära krabban. */
    private boolean spooked;

    public IronCrabSculkEntity(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
        this.f_21364_ = 5;
    }

    /**
     * Max health 40 is the base getCrackLevel divides by, and the attack damage of 4 is read back
     * in m_7327_.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22279_, 0.24D)
                .m_22268_(Attributes.f_22281_, 4.0D)
                .m_22268_(Attributes.f_22284_, 6.0D)
                .m_22268_(Attributes.f_22278_, 0.4D)
                .m_22268_(Attributes.f_22277_, 20.0D);
    }

    /**
     * Allows a spawn only where the usual mob checks pass and the raw light level at the position,
     * with nothing subtracted for sky darkening, is 7 or less.
     */
    public static boolean checkSpawnRules(EntityType<IronCrabSculkEntity> type,
                                          ServerLevelAccessor level,
                                          MobSpawnType reason, BlockPos pos, RandomSource random) {
        return Mob.m_217057_(type, level, reason, pos, random)
                && level.m_45524_(pos, 0) <= 7;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Both flags start false, so a crab is out of the shell until m_6518_ or setHidden changes
        // it.
        this.f_19804_.m_135372_(DATA_HIDDEN, false);
        this.f_19804_.m_135372_(DATA_CLAMPING, false);
    }

    public boolean isClamping() {
        return this.f_19804_.m_135370_(DATA_CLAMPING);
    }

    public void setClamping(boolean clamping) {
        this.f_19804_.m_135381_(DATA_CLAMPING, clamping);
    }

    public boolean isHidden() {
        return this.f_19804_.m_135370_(DATA_HIDDEN);
    }

    public void setHidden(boolean hidden) {
        // Acts only on a real change, so the tame branch of m_8024_ can call it every tick without
        // replaying the sound; hiding also stops the current path.
        if (this.f_19804_.m_135370_(DATA_HIDDEN) != hidden) {
            this.f_19804_.m_135381_(DATA_HIDDEN, hidden);
            if (hidden) {
                this.m_21573_().m_26573_();
            }
            this.m_5496_(hidden ? SoundEvents.f_12011_ : SoundEvents.f_12012_, 0.6f, 0.6f);
        }
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // Runs on both sides when a synced value changes; recomputing dimensions here makes the
        // client hitbox follow DATA_HIDDEN too.
        if (DATA_HIDDEN.equals(key)) {
            this.m_6210_();
        }
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return this.isHidden() ? SIZE_HIDDEN : SIZE_ACTIVE;
    }

    /** Sprickkaraktären: 0 helt = oskadd, högre = mer ärr. */
    public int getCrackLevel() {
        // Example: 15 of 40 health gives 0.375, which fails the 0.25 test and passes the 0.50
        // test, so the level is 2; health at three quarters or more gives 0.
        float f = this.m_21223_() / this.m_21233_();
        if (f < 0.25f) return 3;
        if (f < 0.50f) return 2;
        if (f < 0.75f) return 1;
        return 0;
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // HideInShellGoal outranks ClampGoal and melee, so a hidden crab neither grips nor fights.
        this.f_21345_.m_25352_(1, new HideInShellGoal(this));
        this.f_21345_.m_25352_(2, new ClampGoal(this));
        this.f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.2D, true));
        this.f_21345_.m_25352_(4, new FollowOwnerGoal(this, 1.0D, 6.0f, 2.0f, false));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.7D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 6.0f));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        // Owner-based targeting comes first, and HurtByTargetGoal also lets a wild crab strike
        // back; m_6779_ keeps Wardens out of all of them.
        this.f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
        this.f_21346_.m_25352_(3, new HurtByTargetGoal(this));
    }

    // ── Klamp ────────────────────────────────────────────────────────

    private boolean isClampable(LivingEntity target) {
        // Bosses are never gripped. Otherwise the target must be an Enemy or an EchoGolemEntity
        // that is aiming at the owner or was the last to hurt the owner. With no owner, as for a
        // wild crab, nothing qualifies.
        if (target instanceof Warden || target instanceof WitherBoss
                || target instanceof EnderDragon) {
            return false;
        }
        if (!(target instanceof Enemy || target instanceof EchoGolemEntity)) {
            return false;
        }
        LivingEntity owner = this.m_269323_();
        if (owner == null) return false;
        // Bara fiendskap mot ägaren.
        return (target instanceof Mob m && m.m_5448_() == owner) || owner.m_21188_() == target;
    }

    private void clamp(LivingEntity victim) {
        // Applies the clamped effect with the crab as its source and raises the synced flag that
        // ClampGoal clears on stop; particles are sent only from a server level.
        victim.m_147207_(new MobEffectInstance(ModEffects.CLAMPED.get(), CLAMP_TICKS, 0), this);
        this.setClamping(true);
        this.m_6674_(InteractionHand.MAIN_HAND);
        this.m_5496_(SoundEvents.f_12057_, 1.0f, 0.8f);
        this.m_5496_(SoundEvents.f_12344_, 1.0f, 0.5f);
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123797_, victim.m_20185_(),
                    victim.m_20227_(0.5), victim.m_20189_(),
                    15, 0.4, 0.5, 0.4, 0.2);
        }
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // Krabban angriper aldrig en Warden.
        return !(target instanceof Warden) && super.m_6779_(target);
    }

    // ── Warden-terror ────────────────────────────────────────────────

    private void checkWardenThreat() {
        LivingEntity owner = this.m_269323_();
        if (owner == null) return;
        // Any Warden within 24 blocks of the box counts if it targets the owner or the crab, or
        // last hurt the owner.
        boolean threat = !this.m_9236_().m_6443_(Warden.class,
                this.m_20191_().m_82400_(24.0D),
                w -> w.m_5448_() == owner || w.m_5448_() == this
                        || owner.m_21188_() == w).isEmpty();
        if (threat) {
            // The target is cleared only when a panic starts; each later sighting, checked every
            // 10 ticks, refills the 60 ticks, so hiding ends about 60 ticks after the last
            // detection.
            if (this.panicHideTicks <= 0) {
                this.m_6710_(null);
            }
            this.panicHideTicks = 60;
        }
    }

    @Override
    public float m_5610_(BlockPos pos, LevelReader level) {
        // Every position gets the same value, so wandering has no preferred block.
        return 0.0f;
    }

    // ── Runtime ──────────────────────────────────────────────────────

    @Override
    public void m_8107_() {
        super.m_8107_();
        this.hideO = this.hide;
        // Moves hide at most 0.1 per tick toward 1 when hidden and toward 0 when not, so a full
        // change takes 10 ticks; from 0.35 while hidden it goes to 0.45.
        this.hide += Mth.m_14036_((this.isHidden() ? 1.0f : 0.0f) - this.hide, -0.1f, 0.1f);

        if (this.m_9236_().f_46443_) {
            if (this.flickerTicks > 0) {
                this.flickerTicks--;
            }
        } else if (!this.m_21824_() && this.m_5448_() == null) {
            if (++this.stompCheck % 4 == 0) {
                this.checkStompedOn();
            }
        }
    }

    private void checkStompedOn() {
        AABB box = this.m_20191_();
        // A thin slab over the shell, inset 0.1 on each side, running from 0.1 below the top to
        // 0.6 above it.
        AABB top = new AABB(box.f_82288_ + 0.1, box.f_82292_ - 0.1, box.f_82290_ + 0.1,
                box.f_82291_ - 0.1, box.f_82292_ + 0.6, box.f_82293_ - 0.1);
        List<Player> players = this.m_9236_().m_6443_(Player.class, top,
                p -> !p.m_5833_() && p.m_20186_() >= box.f_82292_ - 0.2);
        if (!players.isEmpty()) {
            // Only the first match is provoked.
            this.provoke(players.get(0));
        }
    }

    /** Störd eller attackerad: kommer ut ur skalet och går till anfall. */
    private void provoke(LivingEntity attacker) {
        // Tamed crabs, the crab itself and dead attackers are ignored. Otherwise the crab targets
        // the attacker with ANGER_TICKS of chase and 400 ticks before it may hide, and leaves the
        // shell at once.
        if (this.m_21824_() || attacker == this || !attacker.m_6084_()) {
            return;
        }
        this.m_6710_(attacker);
        this.angerTicks = ANGER_TICKS;
        this.activeTimer = 400;
        this.setHidden(false);
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (this.clampCooldown > 0) {
            this.clampCooldown--;
        }

        // Tame crabs skip the wild timers below; their hidden flag is recomputed every tick from
        // sitting and panic.
        if (this.m_21824_()) {
            // Tam: gömmer sig när den sitter eller när en Warden hotar.
            if (this.f_19797_ % 10 == 0 && !this.m_21827_()) {
                this.checkWardenThreat();
            }
            if (this.panicHideTicks > 0) {
                this.panicHideTicks--;
            }
            this.setHidden(this.m_21827_() || this.panicHideTicks > 0);
            return;
        }

        LivingEntity target = this.m_5448_();
        if (target != null) {
            // A chase ends when the target dies, angerTicks runs out or the distance passes 24
            // blocks (576 squared); activeTimer 100 then gives a short stay out before hiding.
            // While the chase lasts, the crab stays out and skips the timers.
            if (!target.m_6084_() || --this.angerTicks <= 0
                    || this.m_20280_(target) > 24.0 * 24.0) {
                this.m_6710_(null);
                this.activeTimer = 100;
            } else {
                this.setHidden(false);
                return;
            }
        }

        // En spelare i närheten som inte smyger skrämmer krabban.
        if (this.f_19797_ % 10 == 0) {
            // Refreshed only every 10 ticks and kept in between: any non-spectator, non-sneaking
            // player within 5 blocks across and 2 up or down counts.
            this.spooked = !this.m_9236_().m_6443_(Player.class,
                    this.m_20191_().m_82377_(5.0, 2.0, 5.0),
                    p -> !p.m_5833_() && !p.m_6144_()).isEmpty();
        }

        if (this.isHidden()) {
            // While spooked the crab stays in and hideTimer does not run; once out it stays 160 to
            // 359 ticks.
            if (!this.spooked && --this.hideTimer <= 0) {
                this.setHidden(false);
                this.activeTimer = 160 + this.f_19796_.m_188503_(200);
            }
        } else {
            if (this.spooked || --this.activeTimer <= 0) {
                // Spooking hides the crab at once; the hidden spell lasts 200 to 499 ticks.
                this.setHidden(true);
                this.hideTimer = 200 + this.f_19796_.m_188503_(300);
            }
        }
    }

    // ── Skada ────────────────────────────────────────────────────────

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_6673_(source)) return false;
        // On the server, a hit makes a sitting tame crab stand. It makes a wild crab hide for
        // ANGER_TICKS if the source is a Warden, and otherwise provokes it against a living
        // attacker.
        if (!this.m_9236_().f_46443_) {
            if (this.m_21824_()) {
                if (this.m_21827_()) {
                    this.m_21839_(false);
                    this.m_21837_(false);
                }
            } else if (source.m_7639_() instanceof Warden) {
                // En Warden får den vilda krabban att gömma sig.
                this.setHidden(true);
                this.hideTimer = ANGER_TICKS;
            } else if (source.m_7639_() instanceof LivingEntity attacker) {
                this.provoke(attacker);
            }
        }
        // Nära Warden: skalet absorberar.
        if (this.panicHideTicks > 0 && source.m_7639_() instanceof Warden) {
            amount *= SHELL_DAMAGE_FACTOR;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Uses the attack damage attribute as mob damage from the crab. The post-hit effects, the
        // 60-tick effect and the sound happen only on a landed hit, and the return value reports
        // whether it landed.
        boolean hit = target.m_6469_(this.m_269291_().m_269333_(this),
                (float) this.m_21133_(Attributes.f_22281_));
        if (hit) {
            this.m_19970_(this, target);
            if (target instanceof LivingEntity living) {
                living.m_147207_(new MobEffectInstance(MobEffects.f_19597_, 60, 0), this);
            }
            this.m_5496_(SoundEvents.f_12344_, 1.0f, 0.7f);
        }
        return hit;
    }

    // ── Interaktion ──────────────────────────────────────────────────

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        boolean client = this.m_9236_().f_46443_;

        // Tame crabs answer only their owner: the healing item heals when below max health, and an
        // empty main hand toggles sitting. The client returns a sided success without changing any
        // state.
        if (this.m_21824_()) {
            if (!this.m_21830_(player)) {
                return InteractionResult.PASS;
            }
            if (stack.m_150930_(Items.f_42416_)) {
                if (this.m_21223_() >= this.m_21233_()) {
                    return InteractionResult.PASS;
                }
                if (!client) {
                    this.m_5634_(IRON_HEAL);
                    if (!player.m_150110_().f_35937_) {
                        stack.m_41774_(1);
                    }
                    this.m_5496_(SoundEvents.f_12009_, 1.0f,
                            1.0f + (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2f);
                    ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_235900_,
                            this.m_20185_(), this.m_20227_(0.6), this.m_20189_(),
                            8, 0.4, 0.3, 0.4, 0.02);
                }
                return InteractionResult.m_19078_(client);
            }
            if (hand == InteractionHand.MAIN_HAND && stack.m_41619_()) {
                if (!client) {
                    // Sitting state and pose are set together, and jumping, path and target are
                    // cleared so the crab stops where it is.
                    boolean sit = !this.m_21827_();
                    this.m_21839_(sit);
                    this.m_21837_(sit);
                    this.f_20899_ = false;
                    this.f_21344_.m_26573_();
                    this.m_6710_(null);
                }
                return InteractionResult.m_19078_(client);
            }
            return InteractionResult.PASS;
        }

        // Vild: tämjs med rätt föremål och ett smygklick.
        if (!stack.m_150930_(Items.f_151050_) && !stack.m_150930_(Items.f_220224_)) {
            return InteractionResult.PASS;
        }
        if (this.isHidden() || this.m_5448_() != null) {
            return InteractionResult.PASS;
        }
        if (!player.m_6144_()) {
            if (!client) {
                player.m_5661_(Component.m_237115_("message.echogolem.iron_crab.sneak"), true);
            }
            return InteractionResult.m_19078_(client);
        }
        if (!client) {
            // Players with instant build keep the item.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            this.tameBy(player);
        }
        return InteractionResult.m_19078_(client);
    }

    private void tameBy(Player player) {
        // Sets the owner, clears target and path, makes the crab stand and heals it fully, then
        // broadcasts events 7 and 100. Runs only on the server, which the ServerLevel cast below
        // depends on.
        this.m_21828_(player);
        this.m_21530_();
        this.m_6710_(null);
        this.f_21344_.m_26573_();
        this.m_21839_(false);
        this.m_21837_(false);
        this.m_21153_(this.m_21233_());
        this.m_9236_().m_7605_(this, (byte) 7);
        this.m_9236_().m_7605_(this, (byte) 100);
        this.m_5496_(SoundEvents.f_12009_, 1.0f, 1.5f);
        this.m_5496_(SoundEvents.f_144212_, 1.0f, 1.2f);
        ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_235900_,
                this.m_20185_(), this.m_20227_(0.6), this.m_20189_(),
                20, 0.5, 0.4, 0.5, 0.03);
    }

    @Override
    public void m_7822_(byte id) {
        // Turns event 100 from tameBy into the client flicker; every other id goes to super.
        if (id == 100) {
            this.flickerTicks = 36;
        } else {
            super.m_7822_(id);
        }
    }

    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason, @Nullable SpawnGroupData data,
                                  @Nullable CompoundTag tag) {
        SpawnGroupData result = super.m_6518_(level, difficulty, reason, data, tag);
        // New spawns start at age 0 and hidden for 100 to 299 ticks.
        this.m_146762_(0);
        this.setHidden(true);
        this.hideTimer = 100 + this.f_19796_.m_188503_(200);
        return result;
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob other) {
        // No offspring is ever made, and m_6898_ accepts no food item.
        return null;
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        return false;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        // Only wild crabs may be removed far from players.
        return !this.m_21824_();
    }

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        // Silent while hidden.
        return this.isHidden() ? null : SoundEvents.f_144212_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12008_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12059_;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        this.m_5496_(SoundEvents.f_12010_, 0.25f, 1.7f);
    }

    // ── AI ───────────────────────────────────────────────────────────

    private static class HideInShellGoal extends Goal {
        /**
         * Holds MOVE, LOOK and JUMP for as long as the crab is hidden and stops navigation on
         * start, so movement goals cannot run while it is in the shell.
         */
        private final IronCrabSculkEntity crab;

        HideInShellGoal(IronCrabSculkEntity crab) {
            this.crab = crab;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        @Override
        public boolean m_8036_() {
            return this.crab.isHidden();
        }

        @Override
        public boolean m_8045_() {
            return this.crab.isHidden();
        }

        @Override
        public boolean m_6767_() {
            // Not interruptible, so no other goal can take its flags until the crab comes out.
            return false;
        }

        @Override
        public void m_8056_() {
            this.crab.m_21573_().m_26573_();
        }
    }

    /** Närmar sig målet och klamrar fast det. */
    private static class ClampGoal extends Goal {
        private final IronCrabSculkEntity crab;
        /**
         * Fixed when the goal starts, so a later target change does not redirect a grip in
         * progress.
         */
        private LivingEntity victim;
        private int holdTicks;
        private int approachTicks;
        private boolean clamped;

        ClampGoal(IronCrabSculkEntity crab) {
            this.crab = crab;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity t = this.crab.m_5448_();
            // Starts only for a tame, standing, unhidden crab off cooldown whose target passes
            // isClampable.
            return this.crab.clampCooldown <= 0 && this.crab.m_21824_()
                    && !this.crab.m_21827_() && !this.crab.isHidden()
                    && t != null && this.crab.isClampable(t);
        }

        @Override
        public boolean m_8045_() {
            if (this.victim == null || !this.victim.m_6084_()
                    || this.crab.isHidden() || this.crab.m_21827_()) {
                return false;
            }
            // A grip is held up to CLAMP_TICKS while the victim stays within 5 blocks (25
            // squared); an approach may take 200 ticks.
            return this.clamped
                    // Greppet håller så länge offret är nära.
                    ? this.holdTicks < CLAMP_TICKS && this.crab.m_20280_(this.victim) <= 25.0
                    : this.approachTicks < 200;
        }

        @Override
        public void m_8056_() {
            this.victim = this.crab.m_5448_();
            this.holdTicks = 0;
            this.approachTicks = 0;
            this.clamped = false;
        }

        @Override
        public void m_8037_() {
            this.crab.m_21563_().m_24960_(this.victim, 60.0f, 60.0f);
            if (!this.clamped) {
                this.approachTicks++;
                // Grips within 3 blocks (9 squared) and under 2 blocks of height difference;
                // otherwise it re-paths at speed 1.4 on approach ticks 1, 9, 17 and so on, not
                // every tick.
                if (this.crab.m_20280_(this.victim) <= 9.0
                        && Math.abs(this.victim.m_20186_() - this.crab.m_20186_()) < 2.0) {
                    this.clamped = true;
                    this.crab.m_21573_().m_26573_();
                    this.crab.clamp(this.victim);
                } else if (this.approachTicks % 8 == 1) {
                    this.crab.m_21573_().m_5624_(this.victim, 1.4);
                }
                return;
            }
            this.holdTicks++;
            // Krabban står still medan greppet håller.
            this.crab.m_21573_().m_26573_();
            // During the hold, a few particles go out every 10 ticks.
            if (this.holdTicks % 10 == 0 && this.crab.m_9236_() instanceof ServerLevel server) {
                server.m_8767_(ParticleTypes.f_235900_, this.victim.m_20185_(),
                        this.victim.m_20227_(0.5), this.victim.m_20189_(),
                        3, 0.3, 0.4, 0.3, 0.01);
            }
        }

        @Override
        public void m_8041_() {
            // The flag and the path are always cleared, but the cooldown starts only if a grip
            // landed, so a failed approach can retry at once.
            this.crab.setClamping(false);
            if (this.clamped) {
                this.crab.clampCooldown = CLAMP_COOLDOWN;
            }
            this.crab.m_21573_().m_26573_();
            this.victim = null;
            this.clamped = false;
        }
    }
}
