// Stand-in for net.minecraft.world.entity.ai.navigation.FlyingPathNavigation: navigation for fliers.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends PathNavigation {
    private boolean canOpenDoors;
    private boolean canFloat;
    private boolean canPassDoors;

    public FlyingPathNavigation(Mob mob, Level level) { super(mob, level); }

    /**
     * These flags are stored here but never change movement, unlike in Minecraft's path finding.
     */
    public void m_26440_(boolean b) { this.canOpenDoors = b; }

    public void m_7008_(boolean b) { this.canFloat = b; }

    public void m_26443_(boolean b) { this.canPassDoors = b; }
}
