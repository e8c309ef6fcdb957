// Stand-in for net.minecraft.world.entity.ai.goal.FollowOwnerGoal: a pet walks to its owner once it is far off.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class FollowOwnerGoal extends Goal {
    private final TamableAnimal tamable;
    private final double speedModifier;
    private final float startDistance;
    private final float stopDistance;
    private LivingEntity owner;

    /**
     * canFly is ignored and the pet never teleports here, while Minecraft teleports it once the
     * owner is at least 12 blocks away.
     */
    public FollowOwnerGoal(TamableAnimal tamable, double speedModifier, float startDistance, float stopDistance, boolean canFly) {
        this.tamable = tamable;
        this.speedModifier = speedModifier;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        owner = tamable.m_269323_();
        return owner != null && !owner.m_5833_() && !tamable.m_21827_()
                && tamable.m_20280_(owner) >= startDistance * startDistance;
    }

    @Override
    public boolean m_8045_() {
        return !tamable.m_21827_() && tamable.m_20280_(owner) > stopDistance * stopDistance;
    }

    @Override
    public void m_8037_() {
        tamable.m_21563_().m_24960_(owner, 10.0F, 10.0F);
        tamable.m_21573_().m_5624_(owner, speedModifier);
    }

    @Override
    public void m_8041_() { tamable.m_21573_().m_26573_(); }
}
