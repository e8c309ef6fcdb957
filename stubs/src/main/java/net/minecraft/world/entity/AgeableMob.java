// Stand-in for net.minecraft.world.entity.AgeableMob: a mob with an age (negative while a baby).
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }

    @Nullable
    public abstract AgeableMob m_142606_(ServerLevel level, AgeableMob other);


    /**
     * Only stores the age; the game also switches the baby state when the age crosses zero.
     */
    public void m_146762_(int age) { this.age = age; }

}
