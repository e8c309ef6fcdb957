// Stand-in for net.minecraft.world.entity.Entity: position, box from the type's size, motion with block
// collision, rotation, synced data and removal.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private EntityDimensions dimensions;
    private float yRot;
    private float xRot;
    public float f_19859_;
    public float f_19860_;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    public double f_19790_;
    public double f_19791_;
    public double f_19792_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    protected final SynchedEntityData f_19804_;
    public boolean f_19864_;
    public boolean f_19862_;
    public boolean f_19812_;
    public float f_19789_;
    public int f_19802_;
    private boolean onGround;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private Pose pose = Pose.STANDING;
    @Nullable
    private RemovalReason removalReason;
    private CompoundTag persistentData;

    /**
     * Forge's constructor also posts EntityEvent.EntityConstructing and gathers capabilities; this
     * stub does neither.
     */
    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_6034_(0.0, 0.0, 0.0);
        this.m_8097_();
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    // --- identity ---------------------------------------------------------------------------

    public EntityType<?> m_6095_() { return type; }

    public int m_19879_() { return id; }

    public void m_20234_(int id) { this.id = id; }

    public UUID m_20148_() { return uuid; }

    public Level m_9236_() { return level; }

    public void setLevel(Level level) { this.level = level; }


    /**
     * Empty in this stub; in Minecraft a change to the synced pose refreshes the dimensions.
     */
    public void m_7350_(EntityDataAccessor<?> key) {}

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public RandomSource m_217043_() { return f_19796_; }

    public DamageSources m_269291_() { return level.m_269111_(); }

    // --- position and size ------------------------------------------------------------------

    public double m_20185_() { return position.f_82479_; }

    public double m_20186_() { return position.f_82480_; }

    public double m_20189_() { return position.f_82481_; }

    public double m_20227_(double scale) { return position.f_82480_ + m_20206_() * scale; }

    public Vec3 m_20182_() { return position; }

    public Vec3 m_20318_(float partial) {
        return new Vec3(Mth.m_14139_(partial, f_19790_, m_20185_()), Mth.m_14139_(partial, f_19791_, m_20186_()),
                Mth.m_14139_(partial, f_19792_, m_20189_()));
    }

    public BlockPos m_20183_() { return BlockPos.m_274446_(position); }

    public int m_146903_() { return Mth.m_14107_(m_20185_()); }


    public int m_146907_() { return Mth.m_14107_(m_20189_()); }

    public void m_6034_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.bb = dimensions.m_20393_(x, y, z);
    }

    public void m_146884_(Vec3 v) { m_6034_(v.f_82479_, v.f_82480_, v.f_82481_); }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.f_19790_ = this.f_19854_ = x;
        this.f_19791_ = this.f_19855_ = y;
        this.f_19792_ = this.f_19856_ = z;
        m_146922_(yRot);
        this.xRot = xRot;
    }

    public AABB m_20191_() { return bb; }

    public float m_20205_() { return dimensions.f_20377_; }

    public float m_20206_() { return dimensions.f_20378_; }

    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }

    public void m_6210_() {
        this.dimensions = m_6972_(pose);
        m_6034_(m_20185_(), m_20186_(), m_20189_());
    }

    public Pose m_20089_() { return pose; }

    public void m_20124_(Pose pose) {
        this.pose = pose;
        m_6210_();
    }

    public float m_20236_(Pose pose) { return m_20206_() * 0.85F; }

    public double m_20188_() { return m_20186_() + m_20236_(pose); }

    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }

    // --- rotation ----------------------------------------------------------------------------

    public float m_146908_() { return yRot; }

    /**
     * Takes any value here; Minecraft's rotation setters discard a non-finite angle and keep the
     * old one.
     */
    public void m_146922_(float yRot) { this.yRot = yRot; }

    public float m_146909_() { return xRot; }

    public void m_146926_(float xRot) { this.xRot = xRot; }

    public float m_6080_() { return 0.0F; }

    /** Unit vector of where the entity looks. */
    public Vec3 m_20154_() {
        float p = xRot * ((float) Math.PI / 180F), y = -yRot * ((float) Math.PI / 180F);
        float cy = Mth.m_14089_(y), sy = Mth.m_14031_(y), cp = Mth.m_14089_(p), sp = Mth.m_14031_(p);
        return new Vec3(sy * cp, -sp, cy * cp);
    }

    // --- distances ---------------------------------------------------------------------------

    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }

    public double m_20280_(Entity e) { return m_20238_(e.m_20182_()); }

    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    // --- motion ------------------------------------------------------------------------------

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 v) { this.deltaMovement = v; }

    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public void m_5997_(double x, double y, double z) {
        m_20256_(deltaMovement.m_82520_(x, y, z));
        this.f_19812_ = true;
    }

    public boolean m_20096_() { return onGround; }


    public boolean m_20068_() { return noGravity; }

    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    /**
     * Moves by the vector as far as block collision boxes let it, Y first, then X and Z. Blocked
     * components of the entity's own motion become zero; a landing ends the fall.
     */
    public void m_6478_(MoverType type, Vec3 mov) {
        // Ignores the mover type and collides only with blocks; Minecraft also collides with
        // entities and the world border, steps up, and orders X and Z by size.
        List<AABB> boxes = new ArrayList<>();
        AABB reach = bb.m_82369_(mov).m_82400_(1.0E-7);
        for (int x = Mth.m_14107_(reach.f_82288_); x <= Mth.m_14107_(reach.f_82291_); x++)
            for (int y = Mth.m_14107_(reach.f_82289_) - 1; y <= Mth.m_14107_(reach.f_82292_); y++)
                for (int z = Mth.m_14107_(reach.f_82290_); z <= Mth.m_14107_(reach.f_82293_); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    for (AABB b : level.m_8055_(p).m_60812_(level, p).m_83299_()) boxes.add(b.m_82386_(x, y, z));
                }
        AABB box = bb;
        double dy = mov.f_82480_;
        for (AABB b : boxes) dy = clipY(b, box, dy);
        box = box.m_82386_(0, dy, 0);
        double dx = mov.f_82479_;
        for (AABB b : boxes) dx = clipX(b, box, dx);
        box = box.m_82386_(dx, 0, 0);
        double dz = mov.f_82481_;
        for (AABB b : boxes) dz = clipZ(b, box, dz);

        m_6034_(m_20185_() + dx, m_20186_() + dy, m_20189_() + dz);
        boolean xBlocked = dx != mov.f_82479_, yBlocked = dy != mov.f_82480_, zBlocked = dz != mov.f_82481_;
        this.f_19862_ = xBlocked || zBlocked;
        this.onGround = yBlocked && mov.f_82480_ < 0.0;
        if (onGround) {
            if (f_19789_ > 0.0F) m_142535_(f_19789_, 1.0F, m_269291_().m_268989_());
            f_19789_ = 0.0F;
        } else if (dy < 0.0) {
            f_19789_ -= (float) dy;
        }
        Vec3 d = deltaMovement;
        m_20334_(xBlocked ? 0.0 : d.f_82479_, yBlocked ? 0.0 : d.f_82480_, zBlocked ? 0.0 : d.f_82481_);
    }

    private static double clipY(AABB b, AABB e, double d) {
        if (d == 0 || b.f_82291_ <= e.f_82288_ || b.f_82288_ >= e.f_82291_ || b.f_82293_ <= e.f_82290_ || b.f_82290_ >= e.f_82293_) return d;
        if (d > 0 && b.f_82289_ >= e.f_82292_) return Math.min(d, b.f_82289_ - e.f_82292_);
        if (d < 0 && b.f_82292_ <= e.f_82289_) return Math.max(d, b.f_82292_ - e.f_82289_);
        return d;
    }

    private static double clipX(AABB b, AABB e, double d) {
        if (d == 0 || b.f_82292_ <= e.f_82289_ || b.f_82289_ >= e.f_82292_ || b.f_82293_ <= e.f_82290_ || b.f_82290_ >= e.f_82293_) return d;
        if (d > 0 && b.f_82288_ >= e.f_82291_) return Math.min(d, b.f_82288_ - e.f_82291_);
        if (d < 0 && b.f_82291_ <= e.f_82288_) return Math.max(d, b.f_82291_ - e.f_82288_);
        return d;
    }

    private static double clipZ(AABB b, AABB e, double d) {
        if (d == 0 || b.f_82292_ <= e.f_82289_ || b.f_82289_ >= e.f_82292_ || b.f_82291_ <= e.f_82288_ || b.f_82288_ >= e.f_82291_) return d;
        if (d > 0 && b.f_82290_ >= e.f_82293_) return Math.min(d, b.f_82290_ - e.f_82293_);
        if (d < 0 && b.f_82293_ <= e.f_82290_) return Math.max(d, b.f_82293_ - e.f_82290_);
        return d;
    }

    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    // --- ticking -----------------------------------------------------------------------------

    public void m_8119_() { m_6075_(); }

    /**
     * Only the previous position and rotation are recorded here; Minecraft's base tick also
     * handles portals, fluids, fire, lava and falling below the world.
     */
    public void m_6075_() {
        this.f_19854_ = m_20185_();
        this.f_19855_ = m_20186_();
        this.f_19856_ = m_20189_();
        this.f_19859_ = xRot;
        this.f_19860_ = yRot;
    }

    // --- state flags -------------------------------------------------------------------------

    public boolean m_6084_() { return !m_213877_(); }

    public boolean m_5833_() { return false; }

    /**
     * Always false here; Minecraft reads the invisible flag from the synced data.
     */
    public boolean m_20145_() { return false; }


    public boolean m_6144_() { return shiftKeyDown; }

    public void m_20260_(boolean down) { this.shiftKeyDown = down; }

    public boolean m_20161_() { return m_6144_(); }

    /**
     * Always false here; Minecraft reads the sprinting flag from the synced data.
     */
    public boolean m_20142_() { return false; }


    public boolean m_6087_() { return false; }

    public boolean m_6094_() { return false; }

    protected void m_7324_(Entity other) {}

    /**
     * Always false here; Minecraft treats entities on the same scoreboard team as allies.
     */
    public boolean m_7307_(Entity other) { return false; }



    /**
     * Only removal makes the entity invulnerable here; Minecraft also checks the invulnerable
     * flag, fire immunity for fire damage and fall immunity for fall damage.
     */
    public boolean m_6673_(DamageSource source) {
        return m_213877_();
    }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public void m_7822_(byte id) {}

    /**
     * Plays nothing here; Minecraft plays the sound at the entity through the level unless it is
     * silent.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {}

    public void m_19970_(LivingEntity attacker, Entity target) {}

    // --- removal -----------------------------------------------------------------------------

    public boolean m_213877_() { return removalReason != null; }

    @Nullable
    public RemovalReason m_146911_() { return removalReason; }

    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        this.removalReason = reason;
        level.removeEntity(this);
    }

    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    // --- saving ------------------------------------------------------------------------------

    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128347_("PosX", m_20185_());
        tag.m_128347_("PosY", m_20186_());
        tag.m_128347_("PosZ", m_20189_());
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        m_6034_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"));
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + type + "'/" + id + ", x=" + m_20185_() + ", y=" + m_20186_() + ", z=" + m_20189_() + "]";
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
