/*
 * Verifies the two radiation potions and how they are brewed. Each potion carries one radiation
 * effect with a fixed duration and amplifier. In each of three containers, brewing the base potion
 * Potions.f_43602_ with radioactive sculk gives radiation, and adding Items.f_42525_ to that gives
 * the strong form. Every other tested pair must yield an empty stack. Each test calls
 * Launcher.load() before it touches the mod's registry objects.
 */
package com.example.echogolem.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.echogolem.registry.ModBlocks;
import com.example.echogolem.registry.ModEffects;
import com.example.echogolem.registry.ModPotions;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;

import org.junit.jupiter.api.Test;

import standin.Launcher;

class RadiationPotionTest {

    /**
     * Builds a one-item stack of the given container carrying the given potion; the container
     * decides the stack's item, which the brewing checks depend on.
     */
    private static ItemStack potion(Item container, Potion potion) {
        return PotionUtils.m_43549_(new ItemStack(container), potion);
    }

    /**
     * Fails unless the potion holds exactly one effect, radiation, with the given duration in
     * ticks and amplifier; on an empty list the get(0) throws before the size check is reached.
     */
    private static void assertEffect(Potion potion, int duration, int amplifier) {
        MobEffectInstance e = potion.m_43488_().get(0);
        assertEquals(1, potion.m_43488_().size());
        assertEquals(ModEffects.RADIATION.get(), e.m_19544_());
        assertEquals(duration, e.m_19557_());
        assertEquals(amplifier, e.m_19564_());
    }

    @Test
    void potionsCarryRadiation() {
        Launcher.load();
        assertEffect(ModPotions.RADIATION.get(), 300, 0);
        // Amplifier 1 is level II, which has a shorter 80-tick duration against 300 ticks for
        // level I.
        assertEffect(ModPotions.STRONG_RADIATION.get(), 80, 1);
    }

    @Test
    void brewingStepsKeepTheContainer() {
        Launcher.load();
        ItemStack sculk = new ItemStack(ModBlocks.RADIOACTIVE_SCULK_ITEM.get());
        ItemStack glowstone = new ItemStack(Items.f_42525_);
        // Both steps are checked for each container, so a recipe that turned every input into one
        // container type would fail on the other two.
        for (Item container : List.of(Items.f_42589_, Items.f_42736_, Items.f_42739_)) {
            ItemStack radiation = BrewingRecipeRegistry.getOutput(potion(container, Potions.f_43602_), sculk);
            assertTrue(radiation.m_150930_(container), container.toString());
            assertEquals(ModPotions.RADIATION.get(), PotionUtils.m_43579_(radiation));
            ItemStack strong = BrewingRecipeRegistry.getOutput(radiation, glowstone);
            assertTrue(strong.m_150930_(container), container.toString());
            assertEquals(ModPotions.STRONG_RADIATION.get(), PotionUtils.m_43579_(strong));
        }
    }

    @Test
    void anyOtherPairBrewsNothing() {
        Launcher.load();
        ItemStack sculk = new ItemStack(ModBlocks.RADIOACTIVE_SCULK_ITEM.get());
        ItemStack glowstone = new ItemStack(Items.f_42525_);
        ItemStack awkward = potion(Items.f_42589_, Potions.f_43602_);
        ItemStack radiation = potion(Items.f_42589_, ModPotions.RADIATION.get());
        // The pairs cover the wrong ingredient for a stage, a finished potion brewed again,
        // another base potion, and the container Items.f_42738_, which the brewing test leaves
        // out; getOutput must give an empty stack for each.
        List<ItemStack[]> pairs = List.of(
                new ItemStack[]{awkward, glowstone},
                new ItemStack[]{radiation, sculk},
                new ItemStack[]{potion(Items.f_42589_, Potions.f_43599_), sculk},
                new ItemStack[]{potion(Items.f_42589_, ModPotions.STRONG_RADIATION.get()), glowstone},
                new ItemStack[]{potion(Items.f_42738_, Potions.f_43602_), sculk},
                new ItemStack[]{potion(Items.f_42738_, ModPotions.RADIATION.get()), glowstone});
        for (ItemStack[] pair : pairs)
            assertTrue(BrewingRecipeRegistry.getOutput(pair[0], pair[1]).m_41619_(), pair[0] + " + " + pair[1]);
    }
}
