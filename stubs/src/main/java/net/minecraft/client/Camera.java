// Stand-in for net.minecraft.client.Camera: where the view is.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private float yRot;
    private float xRot;

    public Vec3 m_90583_() { return position; }

    public void setPosition(Vec3 position) { this.position = position; }


}
