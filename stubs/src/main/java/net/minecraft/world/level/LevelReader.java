// Stand-in for net.minecraft.world.level.LevelReader: reads a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter {
    boolean m_46859_(BlockPos pos);

    /** Light at the position from the blocks around it, less the darkening. */
    int m_45524_(BlockPos pos, int darkening);

    int m_141937_();

    boolean m_46805_(BlockPos pos);

    boolean m_5776_();
}
