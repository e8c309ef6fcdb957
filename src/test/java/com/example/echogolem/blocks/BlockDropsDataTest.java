/*
 * Walks every echogolem block in the registry and checks its data files. A block that has an item
 * and keeps a loot table must have a block-type table naming that item. A block that needs the
 * right tool must be listed in the pickaxe or hoe mineable tag. The exact totals of 23 tables and
 * 9 tool blocks also catch blocks that neither branch checked.
 */
package com.example.echogolem.blocks;

import static com.example.echogolem.DataFiles.has;
import static com.example.echogolem.DataFiles.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Each mod block with an item drops it from its loot table, and each tool-requiring block has its tool. */
class BlockDropsDataTest {

    @Test
    void everyBlockWithAnItemDropsItAndToolBlocksAreMineable() throws IOException {
        Launcher.load();
        // The two tag files are joined into one string, so a block listed in either one passes.
        String mineable = read("/data/minecraft/tags/blocks/mineable/pickaxe.json") + read("/data/minecraft/tags/blocks/mineable/hoe.json");
        int tables = 0, tools = 0;
        for (ResourceLocation id : BuiltInRegistries.f_256975_.m_6566_()) {
            if (!id.m_135827_().equals("echogolem")) continue;
            Block block = BuiltInRegistries.f_256975_.m_7745_(id);
            Item item = BlockItem.BY_BLOCK.get(block);
            // Blocks without an item, or flagged to have no loot table, are not checked for a
            // table file.
            if (item != null && !block.properties().noLootTable) {
                String table = read("/data/echogolem/loot_tables/blocks/" + id.m_135815_() + ".json");
                // has matches a quoted key with a quoted value anywhere in the text, so it checks
                // that the type and item name appear, not where they sit in the table.
                assertTrue(has(table, "type", "minecraft:block") && has(table, "name", BuiltInRegistries.f_257033_.m_7981_(item).toString()), id.toString());
                tables++;
            }
            if (block.properties().requiresCorrectToolForDrops) {
                // Searching for the id inside quotes keeps echogolem:x from matching inside a
                // longer id such as echogolem:x_slab.
                assertTrue(mineable.contains("\"" + id + "\""), id.toString());
                tools++;
            }
        }
        assertEquals(23, tables);
        assertEquals(9, tools);
    }
}
