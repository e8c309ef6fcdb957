// Stand-in for net.minecraft.world.entity.projectile.AbstractArrow: flies along its motion, hits the first block or
// entity on the way, with drag and (unless switched off) gravity.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Entity {
    public Pickup f_36705_ = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    @Nullable
    private Entity owner;
    protected boolean f_36703_;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    @Nullable
    public Entity m_19749_() { return owner; }

    public void m_5602_(@Nullable Entity owner) { this.owner = owner; }

    public void m_36781_(double damage) { this.baseDamage = damage; }


    protected abstract ItemStack m_7941_();

    /** Sets the motion along the direction at the velocity, with the spread's random scatter. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 v = new Vec3(x, y, z).m_82541_().m_82520_(f_19796_.m_188583_() * 0.0075 * inaccuracy,
                f_19796_.m_188583_() * 0.0075 * inaccuracy, f_19796_.m_188583_() * 0.0075 * inaccuracy).m_82490_(velocity);
        m_20256_(v);
        m_146922_((float) (Mth.m_14136_(v.f_82479_, v.f_82481_) * (180F / Math.PI)));
        m_146926_((float) (Mth.m_14136_(v.f_82480_, v.m_165924_()) * (180F / Math.PI)));
    }

    protected boolean m_5603_(Entity target) {
        // The owner can never be hit here, whereas the game allows it once the arrow has left the
        // owner's box.
        return !target.m_5833_() && target.m_6084_() && target != owner && (target instanceof LivingEntity || target.m_6087_());
    }

    protected void m_5790_(EntityHitResult result) {
        Entity e = result.m_82443_();
        int damage = Mth.m_14165_(m_20184_().m_82553_() * baseDamage);
        e.m_6469_(m_269291_().m_269104_(this, owner), damage);
        // The arrow is removed even when the hurt fails, where the game bounces it back; critical,
        // fire, knockback and pierce effects are left out too.
        m_146870_();
    }

    protected void m_8060_(BlockHitResult result) {
        this.f_36703_ = true;
        m_20256_(Vec3.f_82478_);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // A stuck arrow stays put for good here, while the game despawns it after a while and lets
        // it fall when its block goes.
        if (f_36703_) return;
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(m_20184_());
        BlockHitResult block = clipBlocks(from, to);
        if (block != null) to = block.m_82450_();
        EntityHitResult entity = null;
        double best = Double.MAX_VALUE;
        AABB sweep = m_20191_().m_82369_(m_20184_()).m_82400_(1.0);
        for (Entity e : m_9236_().m_6249_(this, sweep, this::m_5603_)) {
            var hit = e.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (hit.isPresent() && from.m_82557_(hit.get()) < best) {
                best = from.m_82557_(hit.get());
                entity = new EntityHitResult(e, hit.get());
            }
        }
        if (entity != null) m_5790_(entity);
        else if (block != null) m_8060_(block);
        if (m_213877_() || f_36703_) return;
        m_146884_(to);
        Vec3 d = m_20184_().m_82490_(0.99);
        // The 0.99 drag holds in water too, where the game slows arrows much more.
        m_20256_(m_20068_() ? d : d.m_82520_(0.0, -0.05, 0.0));
    }

    /** The first block collision box the segment enters, marching in quarter-block steps. */
    @Nullable
    private BlockHitResult clipBlocks(Vec3 from, Vec3 to) {
        double len = to.m_82546_(from).m_82553_();
        int steps = Math.max(1, (int) Math.ceil(len * 4));
        for (int i = 0; i <= steps; i++) {
            BlockPos p = BlockPos.m_274446_(from.m_165921_(to, i / (double) steps));
            for (AABB box : m_9236_().m_8055_(p).m_60812_(m_9236_(), p).m_83299_()) {
                AABB world = box.m_82386_(p.m_123341_(), p.m_123342_(), p.m_123343_());
                var hit = world.m_82371_(from, to);
                if (hit.isPresent()) return new BlockHitResult(hit.get(), faceOf(world, hit.get()), p, false);
            }
        }
        return null;
    }

    private static Direction faceOf(AABB b, Vec3 p) {
        double[] d = {p.f_82479_ - b.f_82288_, b.f_82291_ - p.f_82479_, p.f_82480_ - b.f_82289_, b.f_82292_ - p.f_82480_,
                p.f_82481_ - b.f_82290_, b.f_82293_ - p.f_82481_};
        Direction[] faces = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};
        int best = 0;
        for (int i = 1; i < 6; i++) if (d[i] < d[best]) best = i;
        return faces[best];
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) { this.baseDamage = tag.m_128459_("damage"); }

    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128347_("damage", baseDamage); }

    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }
}
