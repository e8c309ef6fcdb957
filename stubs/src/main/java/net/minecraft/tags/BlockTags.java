// Stand-in for net.minecraft.tags.BlockTags: the block tags in use, with the game's members.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Members are fixed at class load here, where the game fills tags from data packs.
 */
public final class BlockTags {
    public static final TagKey<Block> f_13061_ = new TagKey<>(new ResourceLocation("base_stone_overworld"));
    public static final TagKey<Block> f_13069_ = new TagKey<>(new ResourceLocation("wither_immune"));

    static {
        for (Block b : new Block[]{Blocks.f_50069_, Blocks.f_50122_, Blocks.f_50228_, Blocks.f_50334_, Blocks.f_152496_, Blocks.f_152550_})
            f_13061_.add(b);
        f_13069_.add(Blocks.f_50752_);
        f_13069_.add(Blocks.f_220863_);
    }

    private BlockTags() {}
}
