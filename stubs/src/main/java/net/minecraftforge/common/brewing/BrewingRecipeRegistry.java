// Stand-in for net.minecraftforge.common.brewing.BrewingRecipeRegistry: the brewing recipes mods add; the first recipe
// with a result for a pair gives it.
package net.minecraftforge.common.brewing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class BrewingRecipeRegistry {
    /**
     * This list starts empty, while Forge's begins with the vanilla brewing recipe, so vanilla
     * potions brew there but not here.
     */
    private static final List<IBrewingRecipe> RECIPES = new ArrayList<>();

    private BrewingRecipeRegistry() {}

    public static boolean addRecipe(IBrewingRecipe recipe) { return RECIPES.add(recipe); }

    public static List<IBrewingRecipe> getRecipes() { return Collections.unmodifiableList(RECIPES); }

    public static ItemStack getOutput(ItemStack input, ItemStack ingredient) {
        if (input.m_41619_() || input.m_41613_() != 1) return ItemStack.f_41583_;
        for (IBrewingRecipe recipe : RECIPES) {
            ItemStack out = recipe.getOutput(input, ingredient);
            if (!out.m_41619_()) return out;
        }
        return ItemStack.f_41583_;
    }

    public static boolean isValidIngredient(ItemStack stack) {
        for (IBrewingRecipe recipe : RECIPES) if (recipe.isIngredient(stack)) return true;
        return false;
    }
}
