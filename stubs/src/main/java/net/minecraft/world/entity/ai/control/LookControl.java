// Stand-in for net.minecraft.world.entity.ai.control.LookControl: turns the head toward a point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob f_24937_;
    private double wantedX;
    private double wantedY;
    private double wantedZ;
    private float yMaxRotSpeed;
    private boolean looking;

    public LookControl(Mob mob) { this.f_24937_ = mob; }

    /**
     * xMax is ignored and pitch is never turned here, while Minecraft's LookControl turns the
     * head's pitch too.
     */
    public void m_24960_(Entity e, float yMax, float xMax) { setLook(e.m_20185_(), e.m_20188_(), e.m_20189_(), yMax); }

    public void m_24946_(double x, double y, double z) { setLook(x, y, z, 10.0F); }

    private void setLook(double x, double y, double z, float yMax) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.yMaxRotSpeed = yMax;
        this.looking = true;
    }

    public void m_8128_() {
        if (!looking) return;
        looking = false;
        float yaw = (float) (Mth.m_14136_(wantedZ - f_24937_.m_20189_(), wantedX - f_24937_.m_20185_()) * (180F / Math.PI)) - 90.0F;
        float turn = Mth.m_14036_(Mth.m_14177_(yaw - f_24937_.f_20885_), -yMaxRotSpeed, yMaxRotSpeed);
        f_24937_.m_5616_(f_24937_.f_20885_ + turn);
    }
}
