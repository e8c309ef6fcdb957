// Stand-in for net.minecraft.world.entity.WalkAnimationState: limb swing from horizontal speed.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public class WalkAnimationState {
    private float speed;
    private float position;

    /**
     * The rate is fixed at 0.4 here, while Minecraft passes it in.
     */
    void update(Vec3 motion) {
        float target = (float) Math.min(1.0, motion.m_165924_() * 4.0);
        speed += (target - speed) * 0.4F;
        position += speed;
    }

    public float m_267731_() { return speed; }

    public float m_267756_() { return position; }
}
