/*
 * Registers two radiation potions and the brewing recipes that produce them. registerBrewing calls
 * get on potion and block RegistryObjects, so it can only run after those registries are filled.
 * Each call adds the recipes again, so running it twice would register each recipe twice.
 * PotionRecipe accepts a container holding exactly the source potion together with one ingredient
 * item, and yields the same container with the target potion.
 */
package com.example.echogolem.registry;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.common.brewing.IBrewingRecipe;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModPotions {

    public static final DeferredRegister<Potion> POTIONS =
            DeferredRegister.create(ForgeRegistries.POTIONS, "echogolem");

    /**
     * MobEffectInstance takes duration in ticks and an amplifier: 300 ticks is 15 seconds at 20
     * ticks per second, at amplifier 0, which is level I.
     */
    public static final RegistryObject<Potion> RADIATION =
            POTIONS.register("radiation", () -> new Potion(
                    new MobEffectInstance(ModEffects.RADIATION.get(), 300, 0)));

    /**
     * The strong form trades length for level: 80 ticks, which is 4 seconds, at amplifier 1, which
     * is level II.
     */
    public static final RegistryObject<Potion> STRONG_RADIATION =
            POTIONS.register("strong_radiation", () -> new Potion(
                    new MobEffectInstance(ModEffects.RADIATION.get(), 80, 1)));

    public static void registerBrewing() {
        // The two recipes chain: the vanilla potion in the first recipe plus radioactive sculk
        // gives RADIATION, which is then the input for the recipe that gives STRONG_RADIATION.
        BrewingRecipeRegistry.addRecipe(new PotionRecipe(
                Potions.f_43602_, ModBlocks.RADIOACTIVE_SCULK_ITEM.get(), RADIATION.get()));
        BrewingRecipeRegistry.addRecipe(new PotionRecipe(
                RADIATION.get(), Items.f_42525_, STRONG_RADIATION.get()));
    }

    private record PotionRecipe(Potion from, Item ingredient, Potion to) implements IBrewingRecipe {

        @Override
        public boolean isInput(ItemStack input) {
            // The potion is compared with == because a registered potion is a single shared
            // instance; only these three container items are accepted as input.
            return (input.m_150930_(Items.f_42589_)
                    || input.m_150930_(Items.f_42736_)
                    || input.m_150930_(Items.f_42739_))
                    && PotionUtils.m_43579_(input) == this.from;
        }

        @Override
        public boolean isIngredient(ItemStack ingredient) {
            return ingredient.m_150930_(this.ingredient);
        }

        @Override
        public ItemStack getOutput(ItemStack input, ItemStack ingredient) {
            // getOutput repeats both checks instead of trusting a prior isInput match; on a
            // mismatch it returns ItemStack.f_41583_.
            if (isInput(input) && isIngredient(ingredient)) {
                // A fresh stack is built from the input's item alone, so only the container type
                // and the new potion carry over, and any other data on the input stack is dropped.
                return PotionUtils.m_43549_(new ItemStack(input.m_41720_()), this.to);
            }
            return ItemStack.f_41583_;
        }
    }
}
