// Stand-in for net.minecraft.world.level.block.HalfTransparentBlock: a see-through full block.
package net.minecraft.world.level.block;

public class HalfTransparentBlock extends Block {
    public HalfTransparentBlock(Properties properties) { super(properties); }
}
