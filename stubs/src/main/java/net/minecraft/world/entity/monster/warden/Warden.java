// Stand-in for net.minecraft.world.entity.monster.warden.Warden: a monster with a brain (memories and the active
// activity), its poses and animation states. Its own sniffing, digging and sonic boom are not rebuilt.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.Level;

public class Warden extends Monster {
    public AnimationState f_219312_ = new AnimationState();
    public AnimationState f_219313_ = new AnimationState();
    public AnimationState f_219314_ = new AnimationState();
    private final Brain<Warden> brain = new Brain<>();

    public Warden(EntityType<? extends Monster> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder m_219386_() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 500.0).m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22278_, 1.0).m_22268_(Attributes.f_22282_, 1.5).m_22268_(Attributes.f_22281_, 30.0);
    }

    public Brain<Warden> m_6274_() { return brain; }

    @Override
    public LivingEntity m_5448_() { return brain.m_21952_(MemoryModuleType.f_26372_).orElse(null); }

    @Override
    public void m_6710_(LivingEntity target) { brain.m_21879_(MemoryModuleType.f_26372_, target); }

    /** The brain forgets expired memories and fights while it has an attack target. */
    @Override
    protected void m_8024_() {
        brain.m_21865_();
        brain.m_21889_(brain.m_21874_(MemoryModuleType.f_26372_) ? Activity.f_37988_ : Activity.f_37979_);
    }

    @Override
    public void m_20124_(Pose pose) {
        super.m_20124_(pose);
        // Only ROARING starts an animation here and any other pose stops f_219312_, while
        // Minecraft starts other animations for other poses.
        if (pose == Pose.ROARING) f_219312_.m_216977_(f_19797_);
        else f_219312_.m_216973_();
    }

    @Override
    public void m_7822_(byte id) {
        // Event 4 starts f_219313_ without stopping f_219312_, which Minecraft stops first.
        if (id == 4) f_219313_.m_216977_(f_19797_);
        else if (id == 62) f_219314_.m_216977_(f_19797_);
        else super.m_7822_(id);
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) { super.m_7350_(key); }

    @Override
    public void m_7380_(CompoundTag tag) { super.m_7380_(tag); }
}
