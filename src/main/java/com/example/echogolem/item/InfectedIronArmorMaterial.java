/*
 * Armor material with fixed per-piece durability and defense values, an enchantment value of 9, an
 * equip sound, repair with the mod's infected iron ingot, and both float values at zero. Its
 * single shared INSTANCE is the identity the glow layer compares worn armor against.
 */
package com.example.echogolem.item;

import com.example.echogolem.registry.ModItems;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Iron armour's numbers, repaired with infected iron ingots.
 */
public class InfectedIronArmorMaterial implements ArmorMaterial {

    /**
     * InfectedArmorGlowLayer compares materials with !=, so armor items must be built with this
     * instance for their glow to be drawn.
     */
    public static final InfectedIronArmorMaterial INSTANCE = new InfectedIronArmorMaterial();

    @Override
    public int m_266425_(ArmorItem.Type type) {
        // The switch covers all four ArmorItem.Type values, so no default branch is needed.
        int base = switch (type) {
            case HELMET -> 11;
            case CHESTPLATE -> 16;
            case LEGGINGS -> 15;
            case BOOTS -> 13;
        };
        // Durability multiplier 15, as iron's, e.g. chestplate 16 * 15 = 240.
        return base * 15;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        // A full set adds up to 2 + 6 + 5 + 2 = 15.
        return switch (type) {
            case HELMET -> 2;
            case CHESTPLATE -> 6;
            case LEGGINGS -> 5;
            case BOOTS -> 2;
        };
    }

    @Override
    public int m_6646_() {
        return 9;
    }

    @Override
    public SoundEvent m_7344_() {
        return SoundEvents.f_11677_;
    }

    @Override
    public Ingredient m_6230_() {
        // Reads the registered ingot when called, so it needs item registration to have run first.
        return Ingredient.m_43929_(ModItems.INFECTED_IRON_INGOT.get());
    }

    @Override
    public String m_6082_() {
        return "echogolem:infected_iron";
    }

    @Override
    public float m_6651_() {
        return 0.0F;
    }

    @Override
    public float m_6649_() {
        return 0.0F;
    }
}
