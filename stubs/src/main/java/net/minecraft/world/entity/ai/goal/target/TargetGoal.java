// Stand-in for net.minecraft.world.entity.ai.goal.target.TargetGoal: keeps a chosen target while it stays valid.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    protected LivingEntity f_26137_;

    protected TargetGoal(Mob mob) { this.f_26135_ = mob; }

    @Override
    public boolean m_8045_() {
        LivingEntity t = f_26135_.m_5448_();
        if (t == null) t = f_26137_;
        // Unlike Minecraft, this stub makes no team or sight check.
        if (t == null || !t.m_6084_() || !f_26135_.m_6779_(t)) return false;
        double range = f_26135_.m_21133_(Attributes.f_22277_);
        if (f_26135_.m_20280_(t) > range * range) return false;
        f_26135_.m_6710_(t);
        return true;
    }

    @Override
    public void m_8056_() { f_26135_.m_6710_(f_26137_); }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
        f_26137_ = null;
    }
}
