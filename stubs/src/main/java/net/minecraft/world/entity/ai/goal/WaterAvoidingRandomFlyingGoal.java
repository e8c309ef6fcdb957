// Stand-in for net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal: now and then flies to a random spot.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomFlyingGoal extends WaterAvoidingRandomStrollGoal {
    public WaterAvoidingRandomFlyingGoal(PathfinderMob mob, double speedModifier) { super(mob, speedModifier); }

    @Override
    public void m_8056_() {
        // Here the spot is not checked for water or blocks, unlike in Minecraft.
        f_25725_.m_21573_().m_26519_(f_25725_.m_20185_() + f_25725_.m_217043_().m_188503_(21) - 10,
                f_25725_.m_20186_() + f_25725_.m_217043_().m_188503_(7) - 3,
                f_25725_.m_20189_() + f_25725_.m_217043_().m_188503_(21) - 10, f_25728_);
    }
}
