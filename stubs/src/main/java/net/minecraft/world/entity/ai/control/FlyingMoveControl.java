// Stand-in for net.minecraft.world.entity.ai.control.FlyingMoveControl: flies straight at the wanted position at the
// flying speed.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void m_8126_() {
        if (!moving) {
            if (!hoversInPlace) f_24974_.m_20242_(false);
            return;
        }
        Vec3 to = new Vec3(f_24975_ - f_24974_.m_20185_(), f_24976_ - f_24974_.m_20186_(), f_24977_ - f_24974_.m_20189_());
        if (to.m_82556_() < 1.0E-4) {
            moving = false;
            return;
        }
        // Snaps straight to the yaw, ignoring maxTurn, and sets velocity directly. Minecraft's
        // turns at most maxTurn degrees a tick and drives speed and vertical acceleration instead.
        float yaw = (float) (Mth.m_14136_(to.f_82481_, to.f_82479_) * (180F / Math.PI)) - 90.0F;
        f_24974_.m_146922_(yaw);
        f_24974_.m_5618_(yaw);
        double speed = f_24978_ * f_24974_.m_21133_(Attributes.f_22280_);
        Vec3 step = to.m_82541_().m_82490_(Math.min(speed, to.m_82553_()));
        f_24974_.m_20256_(f_24974_.m_20184_().m_82490_(0.5).m_82549_(step.m_82490_(0.5)));
    }
}
