// Stand-in for net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType: how offsets within a cell
// are drawn.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.util.RandomSource;

public enum RandomSpreadType {
    LINEAR, TRIANGULAR;

    public int m_227019_(RandomSource random, int bound) {
        return this == LINEAR ? random.m_188503_(bound) : (random.m_188503_(bound) + random.m_188503_(bound)) / 2;
    }
}
