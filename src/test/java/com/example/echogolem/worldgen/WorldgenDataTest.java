package com.example.echogolem.worldgen;

import static com.example.echogolem.DataFiles.has;
import static com.example.echogolem.DataFiles.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Every registered feature and every mob with a spawn placement is added to the deep dark by a biome modifier. */
class WorldgenDataTest {

    @Test
    void everyRegisteredFeatureIsConfiguredPlacedAndAddedToTheDeepDark() throws IOException {
        Launcher.load();
        List<String> ids = BuiltInRegistries.f_256810_.m_6566_().stream()
                .filter(id -> id.m_135827_().equals("echogolem")).map(ResourceLocation::m_135815_).toList();
        assertEquals(7, ids.size());
        String modifier = read("/data/echogolem/forge/biome_modifier/deep_dark_features.json");
        assertTrue(has(modifier, "type", "forge:add_features") && has(modifier, "biomes", "minecraft:deep_dark")
                && has(modifier, "step", "underground_decoration"));
        for (String id : ids) {
            String configured = read("/data/echogolem/worldgen/configured_feature/" + id + ".json");
            assertTrue(has(configured, "type", "echogolem:" + id) && configured.matches("(?s).*\"config\"\\s*:\\s*\\{\\s*}.*"), id);
            String placed = read("/data/echogolem/worldgen/placed_feature/" + id + ".json");
            assertTrue(has(placed, "feature", "echogolem:" + id) && has(placed, "type", "minecraft:biome"), id);
            assertTrue(modifier.contains("\"echogolem:" + id + "\""), id);
        }
    }

    @Test
    void everyMobWithASpawnPlacementSpawnsInTheDeepDark() throws IOException {
        Launcher.load();
        String modifier = read("/data/echogolem/forge/biome_modifier/deep_dark_spawns.json");
        assertTrue(has(modifier, "type", "forge:add_spawns") && has(modifier, "biomes", "minecraft:deep_dark"));
        int placed = 0;
        for (ResourceLocation id : BuiltInRegistries.f_256780_.m_6566_()) {
            EntityType<?> type = BuiltInRegistries.f_256780_.m_7745_(id);
            if (!id.m_135827_().equals("echogolem") || SpawnPlacements.data(type) == null) continue;
            assertTrue(has(modifier, "type", id.toString()), id.toString());
            placed++;
        }
        assertEquals(4, placed);
    }
}
