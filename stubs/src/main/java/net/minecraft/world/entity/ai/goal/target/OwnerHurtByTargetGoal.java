// Stand-in for net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal: a pet targets whoever hurt its owner.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class OwnerHurtByTargetGoal extends TargetGoal {
    private final TamableAnimal tamable;
    private int timestamp;

    public OwnerHurtByTargetGoal(TamableAnimal tamable) {
        super(tamable);
        this.tamable = tamable;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity owner = tamable.m_269323_();
        if (!tamable.m_21824_() || tamable.m_21827_() || owner == null) return false;
        f_26137_ = owner.m_21188_();
        // Minecraft also asks the pet whether it wants to attack this entity, which this stub does
        // not.
        return f_26137_ != null && owner.m_21213_() != timestamp && f_26137_.m_6084_() && tamable.m_6779_(f_26137_);
    }

    @Override
    public void m_8056_() {
        timestamp = tamable.m_269323_().m_21213_();
        super.m_8056_();
    }
}
