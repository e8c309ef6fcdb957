// Stand-in for net.minecraft.world.entity.AnimationState: whether an animation runs, and since which tick.
package net.minecraft.world.entity;

public class AnimationState {
    private long startTick = Long.MAX_VALUE;

    public void m_216977_(int tick) { this.startTick = tick; }

    public void m_216973_() { this.startTick = Long.MAX_VALUE; }

    public boolean m_216984_() { return startTick != Long.MAX_VALUE; }
}
