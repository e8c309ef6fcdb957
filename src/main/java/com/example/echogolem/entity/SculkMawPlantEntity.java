/*
 * A rooted hostile mob whose server tick looks for the nearest living target within a size-based
 * reach of its mouth. When it finds one, it opens, winds up for six ticks and then bites. The
 * health the bite actually removes is turned into feeding points, which grow the plant through
 * stages 0 to MAX_SIZE. The stage lives in synced entity data, so max health, hitbox, reach,
 * damage, mouth height and render scales all derive from that one number. The client eases its own
 * open progress from the synced open flag and plays the chomp from an entity event. The windup,
 * cooldown and feeding counters exist only on the server.
 */
package com.example.echogolem.entity;

import com.example.echogolem.effect.RadiationEffect;
import com.example.echogolem.registry.ModEffects;
import com.example.echogolem.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

// Sculk Maw — a rooted hostile plant. It never walks; it grows by eating.
// When a living creature enters its bite range it winds up and snaps the jaws
// shut. Damage dealt feeds the plant; once fed enough it grows one PlantSize
// stage (up to 4) — bigger plants hit harder and reach further.
// The radioactive maw also applies RADIATION.
public class SculkMawPlantEntity extends Mob {
    /**
     * Synced open flag, starting false; only the server writes it through setOpen, and every tick
     * eases openProg toward it.
     */
    private static final EntityDataAccessor<Boolean> DATA_OPEN =
            SynchedEntityData.m_135353_(SculkMawPlantEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Synced growth stage, held in 0..MAX_SIZE by applySize; a change arriving on the client
     * triggers a dimension refresh in m_7350_.
     */
    private static final EntityDataAccessor<Integer> DATA_SIZE =
            SynchedEntityData.m_135353_(SculkMawPlantEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Growth stops here: bite only grows the plant while size is below this, and applySize clamps
     * to it.
     */
    public static final int MAX_SIZE = 4;
    private static final Vector3f PURPLE = new Vector3f(0.70f, 0.25f, 1.0f);
    private static final Vector3f BLUE = new Vector3f(0.10f, 0.60f, 0.95f);

    /**
     * Reset to 0 on every growth, so each stage's threshold is counted from scratch.
     */
    private int fed;          // feeding points gathered at the current size
    /**
     * 0 means idle; set to 6 when a snap starts. While it is nonzero the tick scans every tick and
     * ignores the no-player early return.
     */
    private int windup;       // ticks left before the snap lands
    /**
     * Set to 14 by each bite and counted down once per server tick; a new windup starts only at 0.
     */
    private int cooldown;
    /**
     * Set to 8 by entity event 4 and decremented every tick on both sides; biteAmount maps it onto
     * 1..0.
     */
    private int biteTime;     // client-synced jaw-chomp animation timer
    /**
     * Open progress in [0,1]; openO keeps the previous tick's value so rendering can interpolate.
     */
    private float openProg;
    private float openO;

    public SculkMawPlantEntity(EntityType<? extends SculkMawPlantEntity> type, Level level) {
        super(type, level);
        // Experience dropped on death.
        this.f_21364_ = 8;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 30.0)      // size 0 = 15 hearts; maxes at 78 (39h)
                .m_22268_(Attributes.f_22284_, 4.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 16.0);
    }

    /**
     * Every radioactive branch in bite and clientParticles keys off this; with false, the extra
     * damage, the radiation effect and the purple particles are all skipped.
     */
    public boolean isRadioactive() {
        return false;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_OPEN, false);
        this.f_19804_.m_135372_(DATA_SIZE, 0);
    }

    public int getPlantSize() {
        return this.f_19804_.m_135370_(DATA_SIZE);
    }

    /**
     * Clamps and applies the stage, then sets health to the new maximum, so each growth and each
     * worldgen spawn starts at full health.
     */
    public void setPlantSize(int size) {
        applySize(size);
        this.m_21153_(this.m_21233_());
    }

    // Pure stat/visual write — safe to call during loading (no heal).
    private void applySize(int size) {
        // Out-of-range stages are pulled in, e.g. 7 becomes 4 and -1 becomes 0.
        size = Mth.m_14045_(size, 0, MAX_SIZE);
        this.f_19804_.m_135381_(DATA_SIZE, size);
        // Max health tracks the plant size; healing lives only in setPlantSize.
        this.m_21051_(Attributes.f_22276_).m_22100_(30.0 + 12.0 * size);
        // Keeps the collision hitbox in sync with the visual scale.
        this.m_6210_();
    }

    public boolean isOpen() {
        return this.f_19804_.m_135370_(DATA_OPEN);
    }

    private void setOpen(boolean open) {
        this.f_19804_.m_135381_(DATA_OPEN, open);
    }

    /**
     * Stage 0 gives 0.62 and stage 4 gives 1.10; this feeds the hitbox, the mouth height and the
     * particle spread.
     */
    public float visualScale() {
        return 0.62f + 0.12f * this.getPlantSize();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Scaling the base dimensions here is what makes the m_6210_ refreshes pick up the new
        // size.
        return super.m_6972_(pose).m_20388_(visualScale());
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        // Clients learn the stage only through this synced value, so they must refresh dimensions
        // here to match the server hitbox.
        if (DATA_SIZE.equals(key)) this.m_6210_();
        super.m_7350_(key);
    }

    public float openAmount(float partial) {
        // Interpolates between last and current progress by partial tick, then applies smoothstep;
        // e.g. o = 0.2 gives 0.04 * 2.6 = 0.104, while 0.5 stays 0.5.
        float o = Mth.m_14179_(partial, this.openO, this.openProg);
        return o * o * (3.0f - 2.0f * o); // smoothstep
    }

    public float biteAmount(float partial) {
        // Runs from 1 just after the event down to 0 over 8 ticks; e.g. biteTime 4 with partial
        // 0.5 gives 3.5 / 8 = 0.4375.
        return Mth.m_14036_((this.biteTime - partial) / 8.0f, 0.0f, 1.0f);
    }

    private double reach() {
        // Stage 0 reaches 1.9 blocks and stage 4 reaches 3.7.
        return 1.9 + 0.45 * this.getPlantSize();
    }

    private Vec3 mouthPos() {
        // Mouth height grows with scale: 1.736 above the feet at stage 0, 3.08 at stage 4.
        return new Vec3(this.m_20185_(), this.m_20186_() + 2.8 * this.visualScale(), this.m_20189_());
    }

    // Mindless hostile — bites anything except armor stands, sculk creatures
    // and creative/spectator players, closest target first.
    private LivingEntity findTarget() {
        double reach = this.reach();
        Vec3 mouth = this.mouthPos();
        LivingEntity best = null;
        double bestD = Double.MAX_VALUE;
        // A coarse box around the mouth, padded by 1.5 beyond reach; the exact range test follows
        // per entity.
        for (LivingEntity e : this.m_9236_().m_45976_(LivingEntity.class,
                new AABB(mouth, mouth).m_82400_(reach + 1.5))) {
            if (e == this || !e.m_6084_() || e instanceof ArmorStand) continue;
            if (RadiationEffect.isSculkCreature(e)) continue;
            if (e instanceof Player p && (p.m_5833_() || p.m_7500_())) continue;
            // Squared distance from the mouth to the target's box centre, compared with the
            // squared limit to avoid a square root. A 0.6-wide target at stage 0 has limit 2.2, so
            // d must be at most 4.84.
            double d = e.m_20191_().m_82399_().m_82557_(mouth);
            double lim = reach + e.m_20205_() * 0.5;
            if (d <= lim * lim && d < bestD) {
                bestD = d;
                best = e;
            }
        }
        return best;
    }

    private void faceTo(LivingEntity t) {
        double dx = t.m_20185_() - this.m_20185_();
        double dz = t.m_20189_() - this.m_20189_();
        // Converts the atan2 angle to degrees and shifts it by 90 to the entity's yaw convention;
        // the next line moves 35% of the way there per call.
        float yaw = (float) (Mth.m_14136_(dz, dx) * 180.0 / Math.PI) - 90.0f;
        float newYaw = Mth.m_14189_(0.35f, this.m_146908_(), yaw);
        this.m_146922_(newYaw);
        // Body and head take the same yaw because the body rotation control does nothing.
        this.f_20883_ = newYaw;
        this.f_20885_ = newYaw;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Saved before the update for interpolation. Opening takes 5 ticks at 0.20 per tick;
        // closing takes 7 at 0.15.
        this.openO = this.openProg;
        this.openProg = Mth.m_14036_(this.openProg + (this.isOpen() ? 0.20f : -0.15f), 0.0f, 1.0f);
        // Counted down before the client return so both sides run the chomp timer.
        if (this.biteTime > 0) this.biteTime--;

        // Everything below, including targeting, biting and feeding, runs only on the server.
        if (this.m_9236_().f_46443_) {
            this.clientParticles();
            return;
        }

        if (this.cooldown > 0) this.cooldown--;

        // Rooted — skip target scans entirely while no player is near.
        if (this.windup == 0
                && !this.m_9236_().m_45914_(this.m_20185_(), this.m_20186_(), this.m_20189_(), 24.0)) {
            // While idle with no player near, the mouth is closed only on 20-tick boundaries.
            if (this.isOpen() && this.f_19797_ % 20 == 0) this.setOpen(false);
            return;
        }

        // Throttle expensive scans unless mid-windup (needs live tracking).
        LivingEntity tgt = (this.windup > 0 || this.f_19797_ % 4 == 0) ? this.findTarget() : null;

        if (this.windup > 0) {
            if (tgt != null) this.faceTo(tgt);
            // The bite uses whatever this tick's scan found, possibly null, six ticks after the
            // windup began.
            if (--this.windup == 0) this.bite(tgt);
        } else if (this.cooldown == 0 && tgt != null) {
            this.setOpen(true);
            this.windup = 6;
            this.faceTo(tgt);
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_215734_, SoundSource.HOSTILE, 0.9f, 0.6f);
        } else if (tgt == null && this.f_19797_ % 4 == 0 && this.isOpen()) {
            this.setOpen(false);
        }
    }

    private void bite(LivingEntity target) {
        this.setOpen(false);
        this.cooldown = 14;
        // Closing and the cooldown apply even when the target left or died during windup.
        if (target == null || !target.m_6084_()) return;

        int size = this.getPlantSize();
        float before = target.m_21223_();
        // Stage 0 hits for 3 and stage 4 for 9, plus 1 when radioactive.
        float damage = 3.0f + 1.5f * size + (this.isRadioactive() ? 1.0f : 0.0f);
        target.m_6469_(this.m_269291_().m_269333_(this), damage);
        // Counts the health actually removed, floored at zero, so reduced or blocked hits feed
        // less.
        float dealt = Math.max(0.0f, before - Math.max(0.0f, target.m_21223_()));

        if (this.isRadioactive() && target.m_6084_()) {
            // Lasts 100 ticks, at amplifier 1 from stage 3 upward and 0 below.
            target.m_7292_(new MobEffectInstance(ModEffects.RADIATION.get(), 100, size >= 3 ? 1 : 0, false, true));
        }

        // Event 4 reaches clients, where m_7822_ starts the 8-tick chomp.
        this.m_9236_().m_7605_(this, (byte) 4);
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11912_, SoundSource.HOSTILE, 1.1f, 0.55f);
        if (this.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(this.isRadioactive() ? new DustParticleOptions(PURPLE, 1.2f)
                    : new DustParticleOptions(BLUE, 1.2f),
                    target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                    10, 0.3, 0.3, 0.3, 0.02);
        }

        // Feed — every bite's damage counts toward growth; bigger plants need more.
        this.fed += dealt > 0.0f ? Math.max(1, (int) Math.ceil(dealt / 2.0f)) : 0;
        // Points are ceil(dealt / 2), at least 1 for any damage; e.g. 3 damage gives 2 points. The
        // thresholds are 6, 9, 12 and 15 for stages 0 to 3, so a stage-0 plant grows after three
        // such bites.
        if (size < MAX_SIZE && this.fed >= 6 + 3 * size) {
            // Surplus points beyond the threshold are dropped, not carried into the next stage.
            this.fed = 0;
            this.setPlantSize(size + 1);
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_215740_, SoundSource.HOSTILE, 1.0f, 0.7f);
            if (this.m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_235898_, this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(),
                        16, 0.4, 0.8, 0.4, 0.03);
            }
        }
    }

    private void clientParticles() {
        var r = this.f_19796_;
        // Emits on about 1 tick in 3 while open and 1 in 14 while closed.
        if (r.m_188503_(this.isOpen() ? 3 : 14) != 0) return;
        double s = this.visualScale();
        double x = this.m_20185_() + (r.m_188500_() - 0.5) * 0.9 * s;
        // Spawn height lies between 1.4 and 3.0 times the visual scale, so particles rise with the
        // plant's size.
        double y = this.m_20186_() + (1.4 + r.m_188500_() * 1.6) * s;
        double z = this.m_20189_() + (r.m_188500_() - 0.5) * 0.9 * s;
        if (this.isRadioactive()) {
            this.m_9236_().m_7106_(new DustParticleOptions(PURPLE, 0.8f), x, y, z, 0.0, 0.02, 0.0);
        } else {
            this.m_9236_().m_7106_(ParticleTypes.f_235900_, x, y, z, 0.0, 0.01, 0.0);
        }
    }

    @Override
    public void m_7822_(byte id) {
        // Matches the byte broadcast by bite; other events go to the default handling.
        if (id == 4) {
            this.biteTime = 8;
        } else {
            super.m_7822_(id);
        }
    }

    // ---- Rooted emplacement: never walks, is never pushed or knocked back, breathes underwater. ----
    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7324_(Entity entity) {}

    @Override
    public boolean m_6040_() {
        return true;
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        super.m_7023_(Vec3.f_82478_); // travel with no input; existing motion still applies
    }

    @Override
    public void m_147240_(double strength, double x, double z) {}

    public static boolean checkSpawnRules(EntityType<? extends SculkMawPlantEntity> type,
                                          ServerLevelAccessor level, MobSpawnType reason,
                                          BlockPos pos, RandomSource random) {
        // Defers to the base Mob spawn rule with no extra conditions.
        return Mob.m_217057_(type, level, reason, pos, random);
    }

    public float headScale() {
        // The head grows more slowly than the body: 0.80 at stage 0 up to 1.00 at stage 4.
        return 0.80f + 0.05f * this.getPlantSize();
    }

    // Keep the head turning to face targets without ever swaying the tall body.
    @Override
    protected BodyRotationControl m_7560_() {
        // The empty tick keeps this control from ever rotating the body; faceTo sets the rotations
        // directly.
        return new BodyRotationControl(this) {
            @Override
            public void m_8121_() {}
        };
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_215737_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_215735_;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // These keys must match those read in m_7378_.
        tag.m_128405_("PlantSize", this.getPlantSize());
        tag.m_128405_("Fed", this.fed);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Restore size first (which resets max health from the stage), then
        // clamp the saved health.
        float health = this.m_21223_();
        this.applySize(tag.m_128451_("PlantSize"));
        this.m_21153_(Math.min(health, this.m_21233_()));
        // A missing key reads as 0, so older saves resume with no feeding points.
        this.fed = tag.m_128451_("Fed");
    }

    // Worldgen helper — spawn a maw of a given stage directly.
    public static void spawnAt(WorldGenLevel level, BlockPos pos, boolean radioactive, int size, RandomSource r) {
        // The flag only chooses the entity type; the stage is clamped and health filled by
        // setPlantSize.
        EntityType<? extends SculkMawPlantEntity> type = radioactive
                ? ModEntities.RADIOACTIVE_SCULK_MAW_PLANT.get() : ModEntities.SCULK_MAW_PLANT.get();
        SculkMawPlantEntity e = type.m_20615_(level.m_6018_());
        // If creation fails, nothing is placed.
        if (e == null) return;
        // Centres the plant on the block with a random facing.
        e.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, r.m_188501_() * 360.0f, 0.0f);
        e.setPlantSize(size);
        e.m_21530_();
        level.m_7967_(e);
    }
}
