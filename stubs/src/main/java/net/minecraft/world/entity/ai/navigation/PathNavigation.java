// Stand-in for net.minecraft.world.entity.ai.navigation.PathNavigation: walks straight at its goal at the mob's
// speed (no path finding).
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    @Nullable
    private Entity targetEntity;
    @Nullable
    private Vec3 targetPos;
    private double speed;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    /**
     * This always accepts the goal and returns true, where Minecraft returns false when it finds
     * no path.
     */
    public boolean m_5624_(Entity e, double speed) {
        this.targetEntity = e;
        this.targetPos = null;
        this.speed = speed;
        return true;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.targetEntity = null;
        this.targetPos = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public boolean m_26571_() { return targetEntity == null && targetPos == null; }

    public void m_26573_() {
        this.targetEntity = null;
        this.targetPos = null;
        f_26494_.m_21566_().stop();
    }

    public void m_7638_() {
        Vec3 to = targetEntity != null ? targetEntity.m_20182_() : targetPos;
        if (to == null) return;
        if (targetEntity != null && !targetEntity.m_6084_() || f_26494_.m_20238_(to) < 1.0) {
            m_26573_();
            return;
        }
        f_26494_.m_21566_().m_6849_(to.f_82479_, to.f_82480_, to.f_82481_, speed);
    }
}
