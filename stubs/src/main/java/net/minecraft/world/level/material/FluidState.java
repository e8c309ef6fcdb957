// Stand-in for net.minecraft.world.level.material.FluidState: the stand-in level holds no fluids, so every block's
// fluid is the empty one.
package net.minecraft.world.level.material;

public class FluidState {
    public static final FluidState EMPTY = new FluidState();

    public boolean m_76178_() { return this == EMPTY; }
}
