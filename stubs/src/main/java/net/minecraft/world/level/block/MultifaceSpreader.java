// Stand-in for net.minecraft.world.level.block.MultifaceSpreader: how a multiface block spreads (not used here).
package net.minecraft.world.level.block;

/**
 * Holds the block and does nothing; the game's spreader grows new faces.
 */
public class MultifaceSpreader {
    private final MultifaceBlock block;

    public MultifaceSpreader(MultifaceBlock block) { this.block = block; }
}
