// Stand-in for net.minecraft.world.entity.ai.control.BodyRotationControl: brings the body round to the head.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class BodyRotationControl {
    private final Mob mob;

    public BodyRotationControl(Mob mob) { this.mob = mob; }

    /**
     * Snaps body yaw to head yaw at once; the game turns it gradually.
     */
    public void m_8121_() { mob.m_5618_(mob.f_20885_); }
}
