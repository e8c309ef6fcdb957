// Stand-in for net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal: a pet targets whatever its owner hurt.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class OwnerHurtTargetGoal extends TargetGoal {
    private final TamableAnimal tamable;
    private LivingEntity last;

    public OwnerHurtTargetGoal(TamableAnimal tamable) {
        super(tamable);
        this.tamable = tamable;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity owner = tamable.m_269323_();
        if (!tamable.m_21824_() || tamable.m_21827_() || owner == null) return false;
        f_26137_ = owner.m_21214_();
        // A repeat hit on the same entity does not restart the goal here, while Minecraft compares
        // hurt times and also asks whether the pet wants to attack.
        return f_26137_ != null && f_26137_ != last && f_26137_.m_6084_() && tamable.m_6779_(f_26137_);
    }

    @Override
    public void m_8056_() {
        last = f_26137_;
        super.m_8056_();
    }
}
