/*
 * Declares the mod's standalone items in a DeferredRegister: custom item classes, one plain item,
 * spawn eggs and two four-piece armor sets, with block items kept in ModBlocks. Several suppliers
 * call get on ModBlocks entries, which works because Forge fills the block registry before the
 * item registry. Moving such a call out of its supplier would run it at class load and fail. Spawn
 * eggs receive ModEntities RegistryObjects rather than resolved entity types. ModCreativeTabs
 * reads these fields to fill the mod's tab.
 */
package com.example.echogolem.registry;

import com.example.echogolem.item.CrimsonSculkLanternItem;
import com.example.echogolem.item.EchoHeartItem;
import com.example.echogolem.item.InfectedIronArmorMaterial;
import com.example.echogolem.item.PurifiedSculkSwordItem;
import com.example.echogolem.item.RedSculkNetheriteArmorMaterial;
import com.example.echogolem.item.ResonantFragmentItem;
import com.example.echogolem.item.SculkOrbItem;
import com.example.echogolem.item.SonicMaceItem;

import net.minecraft.ChatFormatting;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    /**
     * Each entry registers under the echogolem namespace, so the field registered as echo_heart
     * becomes echogolem:echo_heart.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "echogolem");

    public static final RegistryObject<Item> ECHO_HEART =
            ITEMS.register("echo_heart", () -> new EchoHeartItem(
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * ForgeSpawnEggItem takes the RegistryObject as a supplier, so the entity type is resolved
     * lazily; the two hex ints are the egg's background and highlight colours.
     */
    public static final RegistryObject<Item> ECHO_GOLEM_SPAWN_EGG =
            ITEMS.register("echo_golem_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.ECHO_GOLEM, 0x0B2B3A, 0x2DE2E6,
                    new Item.Properties()));

    /**
     * The golem, crab and bat eggs all use 0x2DE2E6 as their highlight colour and differ only in
     * background colour.
     */
    public static final RegistryObject<Item> IRON_CRAB_SCULK_SPAWN_EGG =
            ITEMS.register("iron_crab_sculk_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.IRON_CRAB_SCULK, 0x8C6A55, 0x2DE2E6,
                    new Item.Properties()));

    public static final RegistryObject<Item> ECHO_BAT_SPAWN_EGG =
            ITEMS.register("echo_bat_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.ECHO_BAT, 0x0E1A1F, 0x2DE2E6,
                    new Item.Properties()));

    /**
     * The two maw plant eggs have their own colour pairs and point at the two separate plant
     * entity types.
     */
    public static final RegistryObject<Item> SCULK_MAW_PLANT_SPAWN_EGG =
            ITEMS.register("sculk_maw_plant_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.SCULK_MAW_PLANT, 0x142446, 0x28A0F0,
                    new Item.Properties()));

    public static final RegistryObject<Item> RADIOACTIVE_SCULK_MAW_PLANT_SPAWN_EGG =
            ITEMS.register("radioactive_sculk_maw_plant_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.RADIOACTIVE_SCULK_MAW_PLANT, 0x34124E, 0xB45AFF,
                    new Item.Properties()));

    public static final RegistryObject<Item> SCULK_ORB =
            ITEMS.register("sculk_orb", () -> new SculkOrbItem(
                    new Item.Properties().m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> INFECTED_IRON_INGOT =
            ITEMS.register("infected_iron_ingot", () -> new Item(
                    new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    /**
     * SONIC_MACE is the only item here whose properties receive the integer 500.
     */
    public static final RegistryObject<Item> SONIC_MACE =
            ITEMS.register("sonic_mace", () -> new SonicMaceItem(
                    new Item.Properties().m_41503_(500).m_41497_(Rarity.EPIC)));

    /**
     * The .get() needs ModBlocks.CRIMSON_SCULK_LIGHT registered first; this item places that
     * block.
     */
    public static final RegistryObject<Item> CRIMSON_SCULK_LIGHT =
            ITEMS.register("crimson_sculk_light", () -> new CrimsonSculkLanternItem(
                    ModBlocks.CRIMSON_SCULK_LIGHT.get(),
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    public static final RegistryObject<Item> PURIFIED_SCULK_SWORD =
            ITEMS.register("purified_sculk_sword", () -> new PurifiedSculkSwordItem(
                    new Item.Properties().m_41497_(Rarity.EPIC)));

    /**
     * Both fragments reuse ResonantFragmentItem, passing the block it is tied to, the properties,
     * a tooltip translation key and a ChatFormatting value; they differ in block, rarity (RARE vs
     * EPIC), key and formatting (DARK_PURPLE vs RED).
     */
    public static final RegistryObject<Item> RADIOACTIVE_RESONANT_FRAGMENT =
            ITEMS.register("radioactive_resonant_fragment", () -> new ResonantFragmentItem(
                    ModBlocks.RADIOACTIVE_RESONANT_FRAGMENT_BLOCK.get(),
                    new Item.Properties().m_41497_(Rarity.RARE),
                    "tooltip.echogolem.radioactive_resonant_fragment",
                    ChatFormatting.DARK_PURPLE));

    public static final RegistryObject<Item> PURIFIED_RESONANT_FRAGMENT =
            ITEMS.register("purified_resonant_fragment", () -> new ResonantFragmentItem(
                    ModBlocks.PURIFIED_RESONANT_FRAGMENT_BLOCK.get(),
                    new Item.Properties().m_41497_(Rarity.EPIC),
                    "tooltip.echogolem.purified_resonant_fragment",
                    ChatFormatting.RED));

    /**
     * The four infected iron pieces share InfectedIronArmorMaterial.INSTANCE and differ only in
     * ArmorItem.Type, so each slot's stats come from that one material.
     */
    public static final RegistryObject<Item> INFECTED_IRON_HELMET =
            ITEMS.register("infected_iron_helmet", () -> new ArmorItem(
                    InfectedIronArmorMaterial.INSTANCE, ArmorItem.Type.HELMET,
                    new Item.Properties()));

    public static final RegistryObject<Item> INFECTED_IRON_CHESTPLATE =
            ITEMS.register("infected_iron_chestplate", () -> new ArmorItem(
                    InfectedIronArmorMaterial.INSTANCE, ArmorItem.Type.CHESTPLATE,
                    new Item.Properties()));

    public static final RegistryObject<Item> INFECTED_IRON_LEGGINGS =
            ITEMS.register("infected_iron_leggings", () -> new ArmorItem(
                    InfectedIronArmorMaterial.INSTANCE, ArmorItem.Type.LEGGINGS,
                    new Item.Properties()));

    public static final RegistryObject<Item> INFECTED_IRON_BOOTS =
            ITEMS.register("infected_iron_boots", () -> new ArmorItem(
                    InfectedIronArmorMaterial.INSTANCE, ArmorItem.Type.BOOTS,
                    new Item.Properties()));

    /**
     * The red sculk netherite pieces share RedSculkNetheriteArmorMaterial.INSTANCE, and all four
     * add the same no-argument property call and EPIC rarity.
     */
    public static final RegistryObject<Item> RED_SCULK_NETHERITE_HELMET =
            ITEMS.register("red_sculk_netherite_helmet", () -> new ArmorItem(
                    RedSculkNetheriteArmorMaterial.INSTANCE, ArmorItem.Type.HELMET,
                    new Item.Properties().m_41486_().m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> RED_SCULK_NETHERITE_CHESTPLATE =
            ITEMS.register("red_sculk_netherite_chestplate", () -> new ArmorItem(
                    RedSculkNetheriteArmorMaterial.INSTANCE, ArmorItem.Type.CHESTPLATE,
                    new Item.Properties().m_41486_().m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> RED_SCULK_NETHERITE_LEGGINGS =
            ITEMS.register("red_sculk_netherite_leggings", () -> new ArmorItem(
                    RedSculkNetheriteArmorMaterial.INSTANCE, ArmorItem.Type.LEGGINGS,
                    new Item.Properties().m_41486_().m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> RED_SCULK_NETHERITE_BOOTS =
            ITEMS.register("red_sculk_netherite_boots", () -> new ArmorItem(
                    RedSculkNetheriteArmorMaterial.INSTANCE, ArmorItem.Type.BOOTS,
                    new Item.Properties().m_41486_().m_41497_(Rarity.EPIC)));
}
