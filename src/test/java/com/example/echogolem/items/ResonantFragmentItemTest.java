/*
 * Checks both resonant fragment items through one helper. Using the item on the top face of a
 * block places the matching block and spends one of the two items. Its tooltip starts with the
 * item's own name key, followed by a line keyed tooltip.echogolem.<name> in the given color.
 */
package com.example.echogolem.items;

import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.TestWorld;
import com.example.echogolem.registry.ModBlocks;
import com.example.echogolem.registry.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

class ResonantFragmentItemTest {

    /**
     * Each call builds a fresh TestWorld, so the second fragment is not placed where the first
     * already sits; name is the suffix shared by the item and tooltip keys.
     */
    private static void placesAndDescribesItself(RegistryObject<Item> fragment, RegistryObject<Block> block, String name,
                                                 ChatFormatting color) {
        TestWorld w = new TestWorld();
        ServerPlayer p = w.player(0.5, 0, 2.5);
        ItemStack stack = new ItemStack(fragment.get(), 2);
        p.m_21008_(InteractionHand.MAIN_HAND, stack);
        // A click on the UP face of the block at (0, -1, 0), which places the new block directly
        // above it.
        BlockHitResult top = new BlockHitResult(new Vec3(0.5, 0, 0.5), Direction.UP, new BlockPos(0, -1, 0), false);

        fragment.get().m_6225_(new UseOnContext(p, InteractionHand.MAIN_HAND, top));

        assertSame(block.get(), w.level.m_8055_(BlockPos.f_121853_).m_60734_());
        // The stack started at 2, so exactly one item is spent by the placement.
        assertEquals(1, stack.m_41613_());
        var lines = stack.m_41651_(p, TooltipFlag.f_256752_);
        assertEquals("item.echogolem." + name, lines.get(0).getString(), "its own name, not the block's");
        // The second line must be a MutableComponent; otherwise the cast throws and fails the
        // test.
        MutableComponent line = (MutableComponent) lines.get(1);
        assertEquals("tooltip.echogolem." + name, line.key());
        assertEquals(color, line.color());
    }

    @Test
    void eachFragmentPlacesItsBlockAndShowsItsOwnNameAndTooltip() {
        placesAndDescribesItself(ModItems.RADIOACTIVE_RESONANT_FRAGMENT, ModBlocks.RADIOACTIVE_RESONANT_FRAGMENT_BLOCK,
                "radioactive_resonant_fragment", ChatFormatting.DARK_PURPLE);
        placesAndDescribesItself(ModItems.PURIFIED_RESONANT_FRAGMENT, ModBlocks.PURIFIED_RESONANT_FRAGMENT_BLOCK,
                "purified_resonant_fragment", ChatFormatting.RED);
    }
}
