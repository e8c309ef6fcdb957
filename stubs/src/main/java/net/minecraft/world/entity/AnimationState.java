// Stand-in for net.minecraft.world.entity.AnimationState: whether an animation runs, since which tick, and how many
// milliseconds of it have played.
package net.minecraft.world.entity;

public class AnimationState {
    private long startTick = Long.MAX_VALUE;
    private long lastMs;
    private long accumulatedMs;

    public void m_216977_(int tick) {
        this.startTick = tick;
        this.lastMs = tick * 50L;
        this.accumulatedMs = 0;
    }

    public void m_216973_() { this.startTick = Long.MAX_VALUE; }

    public boolean m_216984_() { return startTick != Long.MAX_VALUE; }

    /** Advances a running animation to the given age in ticks, at the given speed. */
    public void m_216974_(float ageInTicks, float speed) {
        if (!m_216984_()) return;
        long ms = (long) (ageInTicks * 50.0F);
        accumulatedMs += (long) ((ms - lastMs) * speed);
        lastMs = ms;
    }

    public long m_216981_() { return accumulatedMs; }
}
