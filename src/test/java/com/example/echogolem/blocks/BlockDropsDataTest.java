package com.example.echogolem.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Each mod block with an item drops it from its loot table, and each tool-requiring block has its tool. */
class BlockDropsDataTest {

    private static String read(String path) throws IOException {
        try (InputStream in = BlockDropsDataTest.class.getResourceAsStream(path)) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static boolean has(String json, String key, String value) {
        return Pattern.compile("\"" + key + "\"\\s*:\\s*\"" + Pattern.quote(value) + "\"").matcher(json).find();
    }

    @Test
    void everyBlockWithAnItemDropsItAndToolBlocksAreMineable() throws IOException {
        Launcher.load();
        String mineable = read("/data/minecraft/tags/blocks/mineable/pickaxe.json") + read("/data/minecraft/tags/blocks/mineable/axe.json")
                + read("/data/minecraft/tags/blocks/mineable/shovel.json") + read("/data/minecraft/tags/blocks/mineable/hoe.json");
        int tables = 0, tools = 0;
        for (ResourceLocation id : BuiltInRegistries.f_256975_.m_6566_()) {
            if (!id.m_135827_().equals("echogolem")) continue;
            Block block = BuiltInRegistries.f_256975_.m_7745_(id);
            Item item = BlockItem.BY_BLOCK.get(block);
            if (item != null && !block.properties().noLootTable) {
                String table = read("/data/echogolem/loot_tables/blocks/" + id.m_135815_() + ".json");
                assertTrue(has(table, "type", "minecraft:block") && has(table, "name", BuiltInRegistries.f_257033_.m_7981_(item).toString()), id.toString());
                tables++;
            }
            if (block.properties().requiresCorrectToolForDrops) {
                assertTrue(mineable.contains("\"" + id + "\""), id.toString());
                tools++;
            }
        }
        assertEquals(23, tables);
        assertEquals(9, tools);
    }
}
