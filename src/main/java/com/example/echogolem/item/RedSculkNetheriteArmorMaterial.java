/*
 * Supplies armor-material values through one shared instance. Per-piece numbers come from switches
 * over ArmorItem.Type, the other hooks return fixed values, repairs accept either of two items,
 * and the name carries the mod namespace.
 */
package com.example.echogolem.item;

import com.example.echogolem.registry.ModItems;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

public class RedSculkNetheriteArmorMaterial implements ArmorMaterial {

    /**
     * The class keeps no per-instance state, so this one instance serves every armor piece.
     */
    public static final RedSculkNetheriteArmorMaterial INSTANCE = new RedSculkNetheriteArmorMaterial();

    private static final int BONUS_OVER_NETHERITE = 2;

    @Override
    public int m_266425_(ArmorItem.Type type) {
        // The switch covers all four types with no default. Base times 42 gives helmet 462,
        // chestplate 672, leggings 630 and boots 546.
        int base = switch (type) {
            case HELMET -> 11;
            case CHESTPLATE -> 16;
            case LEGGINGS -> 15;
            case BOOTS -> 13;
        };
        return base * 42;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        int netherite = switch (type) {
            case HELMET -> 3;
            case CHESTPLATE -> 8;
            case LEGGINGS -> 6;
            case BOOTS -> 3;
        };
        // Each piece gets 2 above its listed value; for example, chestplate 8 + 2 = 10, and a full
        // set totals 20 + 8 = 28.
        return netherite + BONUS_OVER_NETHERITE;
    }

    @Override
    public int m_6646_() {
        return 18;
    }

    @Override
    public SoundEvent m_7344_() {
        return SoundEvents.f_11679_;
    }

    @Override
    public Ingredient m_6230_() {
        // Either item alone is enough for a repair.
        return Ingredient.m_43929_(Items.f_42418_, ModItems.PURIFIED_RESONANT_FRAGMENT.get());
    }

    @Override
    public String m_6082_() {
        return "echogolem:red_sculk_netherite";
    }

    @Override
    public float m_6651_() {
        return 3.5F;
    }

    @Override
    public float m_6649_() {
        return 0.15F;
    }
}
