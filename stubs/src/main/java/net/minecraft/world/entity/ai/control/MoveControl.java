// Stand-in for net.minecraft.world.entity.ai.control.MoveControl: turns toward the wanted position and sets the
// mob's forward speed.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob f_24974_;
    protected double f_24975_;
    protected double f_24976_;
    protected double f_24977_;
    protected double f_24978_;
    protected boolean moving;

    public MoveControl(Mob mob) { this.f_24974_ = mob; }

    public void m_6849_(double x, double y, double z, double speed) {
        this.f_24975_ = x;
        this.f_24976_ = y;
        this.f_24977_ = z;
        this.f_24978_ = speed;
        this.moving = true;
    }


    public void stop() { this.moving = false; }

    public void m_8126_() {
        if (!moving) {
            f_24974_.m_21564_(0.0F);
            return;
        }
        double dx = f_24975_ - f_24974_.m_20185_(), dz = f_24977_ - f_24974_.m_20189_();
        if (dx * dx + dz * dz < 0.01) {
            moving = false;
            f_24974_.m_21564_(0.0F);
            return;
        }
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90.0F;
        // The body turns to face the goal at once here, while Minecraft turns it by at most 90
        // degrees per tick.
        f_24974_.m_146922_(yaw);
        f_24974_.m_5618_(yaw);
        float speed = (float) (f_24978_ * f_24974_.m_21133_(Attributes.f_22279_));
        f_24974_.m_7910_(speed);
        f_24974_.m_21564_(speed);
    }
}
