// Stand-in for net.minecraft.world.item.context.BlockPlaceContext: where a block item puts its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos placePos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.hitResult());
        BlockPos clicked = context.m_8083_();
        // The replaceability check ignores the held item here, unlike the game.
        this.placePos = context.m_43725_().m_8055_(clicked).m_247087_() ? clicked : clicked.m_121945_(context.m_43719_());
    }

    /** The clicked block if it can be replaced, else the one against the clicked face. */
    @Override
    public BlockPos m_8083_() { return placePos; }
}
