/*
 * Loads the whole mod through Launcher and checks what it registered. It checks how many echogolem
 * ids each of nine registries holds, default attributes for five mob types, one attribute value
 * and four spawn placements, the creative tab's size, contents and icon, and the number of brewing
 * recipes. Every count is exact, so adding or removing any registration means changing the
 * expected numbers here.
 */
package com.example.echogolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.echogolem.registry.ModEntities;
import com.example.echogolem.registry.ModItems;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;

import org.junit.jupiter.api.Test;

import standin.Launcher;

class ModLoadTest {

    /**
     * Counts only ids in the echogolem namespace, so vanilla entries in the same registry are left
     * out.
     */
    private static long count(Registry<?> registry) {
        return registry.m_6566_().stream().filter(id -> id.m_135827_().equals("echogolem")).count();
    }

    @Test
    void theLauncherRegistersTheWholeMod() {
        Launcher.load();
        Map<Registry<?>, Integer> expected = Map.of(
                BuiltInRegistries.f_256975_, 25, BuiltInRegistries.f_257033_, 41, BuiltInRegistries.f_256780_, 7,
                BuiltInRegistries.f_256974_, 6, BuiltInRegistries.f_256980_, 2, BuiltInRegistries.f_256810_, 7,
                BuiltInRegistries.f_257049_, 3, BuiltInRegistries.f_279662_, 1, BuiltInRegistries.f_256708_, 1);
        // The assertion message is the registry's key, so a failure names which registry's count
        // is off.
        expected.forEach((registry, n) -> assertEquals((long) n, count(registry), registry.getRegistryKey().toString()));

        // Each of these five mob types must have default attributes registered.
        for (EntityType<?> type : new EntityType<?>[]{ModEntities.ECHO_GOLEM.get(), ModEntities.IRON_CRAB_SCULK.get(),
                ModEntities.ECHO_BAT.get(), ModEntities.SCULK_MAW_PLANT.get(), ModEntities.RADIOACTIVE_SCULK_MAW_PLANT.get()}) {
            assertTrue(DefaultAttributes.m_22301_(type), type + " has attributes");
        }
        // Compared exactly as a double, 200.0.
        assertEquals(200.0, DefaultAttributes.m_22297_(ModEntities.ECHO_GOLEM.get()).m_22245_(Attributes.f_22276_));
        assertEquals(SpawnPlacements.Type.ON_GROUND, SpawnPlacements.m_21752_(ModEntities.IRON_CRAB_SCULK.get()));
        assertEquals(SpawnPlacements.Type.NO_RESTRICTIONS, SpawnPlacements.m_21752_(ModEntities.ECHO_BAT.get()));
        assertEquals(SpawnPlacements.Type.ON_GROUND, SpawnPlacements.m_21752_(ModEntities.SCULK_MAW_PLANT.get()));
        assertEquals(SpawnPlacements.Type.ON_GROUND, SpawnPlacements.m_21752_(ModEntities.RADIOACTIVE_SCULK_MAW_PLANT.get()));

        CreativeModeTab tab = BuiltInRegistries.f_279662_.m_7745_(new ResourceLocation("echogolem", "echogolem"));
        // The tab's item list is checked by size, so adding an item to the tab or taking one off
        // changes this number.
        assertEquals(49, tab.m_261235_().size());
        assertTrue(tab.m_261235_().stream().anyMatch(s -> s.m_150930_(ModItems.SONIC_MACE.get())));
        assertTrue(tab.m_40787_().m_150930_(ModItems.ECHO_HEART.get()));
        // Counts every brewing recipe in the registry, with no namespace filter, unlike the
        // registry counts above.
        assertEquals(2, BrewingRecipeRegistry.getRecipes().size());
    }
}
