// Stand-in for net.minecraft.world.level.block.state.properties.SculkSensorPhase: a sensor's phase.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum SculkSensorPhase implements StringRepresentable {
    INACTIVE, ACTIVE, COOLDOWN;

    @Override
    public String m_7912_() { return name().toLowerCase(); }
}
