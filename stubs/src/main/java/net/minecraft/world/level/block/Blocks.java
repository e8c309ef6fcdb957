// Stand-in for net.minecraft.world.level.block.Blocks: the game blocks the mod names, with their destroy times.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/**
 * Only the listed blocks exist, and each keeps just its destroy time, plus no collision for air
 * and the vein; tool requirements, sounds and light such as the sculk catalyst's glow are not set,
 * unlike the game.
 */
public class Blocks {
    public static final Block f_50016_ = register("air", new AirBlock(Properties.m_284310_().m_60910_().m_222994_().m_280170_()));
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    public static final Block f_50122_ = register("granite", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    public static final Block f_50228_ = register("diorite", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    public static final Block f_50334_ = register("andesite", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    public static final Block f_50440_ = register("grass_block", new Block(Properties.m_284310_().m_60978_(0.6F)));
    public static final Block f_50493_ = register("dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_50546_ = register("coarse_dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_50652_ = register("cobblestone", new Block(Properties.m_284310_().m_60913_(2.0F, 6.0F)));
    public static final Block f_50752_ = register("bedrock", new Block(Properties.m_284310_().m_60913_(-1.0F, 3600000.0F)));
    public static final Block f_49994_ = register("gravel", new Block(Properties.m_284310_().m_60978_(0.6F)));
    public static final Block f_50079_ = register("mossy_cobblestone", new Block(Properties.m_284310_().m_60913_(2.0F, 6.0F)));
    public static final Block f_50087_ = register("chest", new ChestBlock(Properties.m_284310_().m_60978_(2.5F)));
    public static final Block f_50222_ = register("stone_bricks", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    public static final Block f_50224_ = register("cracked_stone_bricks", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    public static final Block f_50330_ = register("redstone_block", new Block(Properties.m_284310_().m_60913_(5.0F, 6.0F)));
    public static final Block f_152496_ = register("tuff", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    public static final Block f_152500_ = register("sculk_sensor", new SculkSensorBlock(Properties.m_284310_().m_60978_(1.5F)));
    public static final Block f_152550_ = register("deepslate", new RotatedPillarBlock(Properties.m_284310_().m_60913_(3.0F, 6.0F)));
    public static final Block f_152551_ = register("cobbled_deepslate", new Block(Properties.m_284310_().m_60913_(3.5F, 6.0F)));
    public static final Block f_152555_ = register("polished_deepslate", new Block(Properties.m_284310_().m_60913_(3.5F, 6.0F)));
    public static final Block f_152559_ = register("deepslate_tiles", new Block(Properties.m_284310_().m_60913_(3.5F, 6.0F)));
    public static final Block f_152589_ = register("deepslate_bricks", new Block(Properties.m_284310_().m_60913_(3.5F, 6.0F)));
    public static final Block f_152593_ = register("chiseled_deepslate", new Block(Properties.m_284310_().m_60913_(3.5F, 6.0F)));
    public static final Block f_152594_ = register("cracked_deepslate_bricks", new Block(Properties.m_284310_().m_60913_(3.5F, 6.0F)));
    public static final Block f_152595_ = register("cracked_deepslate_tiles", new Block(Properties.m_284310_().m_60913_(3.5F, 6.0F)));
    public static final Block f_220855_ = register("sculk", new Block(Properties.m_284310_().m_60978_(0.2F)));
    /**
     * A plain multiface block with its own spreader stands in for the game's SculkVeinBlock, which
     * can also be waterlogged and takes part in sculk spreading.
     */
    public static final Block f_220856_ = register("sculk_vein", new MultifaceBlock(Properties.m_284310_().m_60910_().m_60978_(0.2F)) {
        private final MultifaceSpreader spreader = new MultifaceSpreader(this);

        @Override
        public MultifaceSpreader m_213612_() { return spreader; }
    });
    public static final Block f_220857_ = register("sculk_catalyst", new Block(Properties.m_284310_().m_60978_(3.0F)));
    public static final Block f_220863_ = register("reinforced_deepslate", new Block(Properties.m_284310_().m_60913_(55.0F, 1200.0F)));

    private Blocks() {}

    private static Block register(String id, Block block) {
        return Registry.m_122965_(BuiltInRegistries.f_256975_, new ResourceLocation(id), block);
    }
}
