/*
 * Registers one creative-mode tab under the echogolem namespace through a DeferredRegister and
 * fills it with the mod's items, block items and radiation potion stacks. Both the builder
 * supplier and the contents lambda call get on RegistryObjects from ModItems, ModBlocks and
 * ModPotions, so they only work once those registers have been filled. The tab entry itself exists
 * only after TABS is attached to an event bus and its registry fires. The contents lambda adds
 * entries in source order, so reordering the calls reorders the tab.
 */
package com.example.echogolem.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {

    /**
     * Bound to the creative-tab registry key; anything added with register stays unresolved until
     * the register is attached to an event bus and that registry fires.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "echogolem");

    /**
     * The supplier runs when the registry fires, not when the class loads, which is why the get
     * calls on other registers' objects inside it do not fail at class load.
     */
    public static final RegistryObject<CreativeModeTab> ECHO_GOLEM_TAB = TABS.register("echogolem",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.echogolem"))
                    .m_257737_(() -> new ItemStack(ModItems.ECHO_HEART.get()))
                    .m_257501_((params, out) -> {
                        out.m_246326_(ModItems.ECHO_GOLEM_SPAWN_EGG.get());
                        out.m_246326_(ModItems.IRON_CRAB_SCULK_SPAWN_EGG.get());
                        out.m_246326_(ModItems.ECHO_BAT_SPAWN_EGG.get());
                        out.m_246326_(ModItems.SCULK_ORB.get());
                        out.m_246326_(ModItems.ECHO_HEART.get());
                        out.m_246326_(ModItems.INFECTED_IRON_INGOT.get());
                        out.m_246326_(ModItems.RADIOACTIVE_RESONANT_FRAGMENT.get());
                        out.m_246326_(ModItems.PURIFIED_RESONANT_FRAGMENT.get());
                        out.m_246326_(ModItems.SONIC_MACE.get());
                        out.m_246326_(ModItems.PURIFIED_SCULK_SWORD.get());
                        out.m_246326_(ModItems.INFECTED_IRON_HELMET.get());
                        out.m_246326_(ModItems.INFECTED_IRON_CHESTPLATE.get());
                        out.m_246326_(ModItems.INFECTED_IRON_LEGGINGS.get());
                        out.m_246326_(ModItems.INFECTED_IRON_BOOTS.get());
                        out.m_246326_(ModItems.RED_SCULK_NETHERITE_HELMET.get());
                        out.m_246326_(ModItems.RED_SCULK_NETHERITE_CHESTPLATE.get());
                        out.m_246326_(ModItems.RED_SCULK_NETHERITE_LEGGINGS.get());
                        out.m_246326_(ModItems.RED_SCULK_NETHERITE_BOOTS.get());
                        // Radiation potions in each container item
                        for (Item container : new Item[]{Items.f_42589_, Items.f_42736_, Items.f_42739_, Items.f_42738_}) {
                            out.m_246342_(PotionUtils.m_43549_(new ItemStack(container), ModPotions.RADIATION.get()));
                            out.m_246342_(PotionUtils.m_43549_(new ItemStack(container), ModPotions.STRONG_RADIATION.get()));
                        }
                        // These are block items held in ModBlocks rather than ModItems, so the tab
                        // mixes both registers; moving a line only changes that entry's position.
                        out.m_246326_(ModBlocks.RUSTED_IRON_TRAP_ITEM.get());
                        out.m_246326_(ModBlocks.SCULK_CRYSTAL_BLOCK_ITEM.get());
                        out.m_246326_(ModBlocks.SCULK_CRYSTAL_ITEM.get());
                        out.m_246326_(ModBlocks.RADIOACTIVE_SCULK_ITEM.get());
                        out.m_246326_(ModBlocks.RADIOACTIVE_SCULK_CORE_ITEM.get());
                        out.m_246326_(ModBlocks.RADIOACTIVE_SCULK_SENSOR_ITEM.get());
                        out.m_246326_(ModBlocks.RADIOACTIVE_SCULK_CATALYST_ITEM.get());
                        out.m_246326_(ModBlocks.RADIOACTIVE_SCULK_VEIN_ITEM.get());
                        out.m_246326_(ModBlocks.PARASITIC_COCOON_ITEM.get());
                        out.m_246326_(ModBlocks.PARASITIC_TENDRIL_ITEM.get());
                        out.m_246326_(ModBlocks.SCULK_CLUSTER_ITEM.get());
                        out.m_246326_(ModBlocks.RADIOACTIVE_SCULK_CLUSTER_ITEM.get());
                        out.m_246326_(ModBlocks.SCULK_SPROUTS_ITEM.get());
                        out.m_246326_(ModBlocks.RADIOACTIVE_SCULK_SPROUTS_ITEM.get());
                        out.m_246326_(ModBlocks.SCULK_CARPET_ITEM.get());
                        out.m_246326_(ModBlocks.RADIOACTIVE_SCULK_CARPET_ITEM.get());
                        out.m_246326_(ModBlocks.SCULK_BONE_PILLAR_ITEM.get());
                        out.m_246326_(ModBlocks.RADIOACTIVE_SCULK_BONE_PILLAR_ITEM.get());
                        out.m_246326_(ModBlocks.SCULK_LAMP_ITEM.get());
                        out.m_246326_(ModBlocks.RADIOACTIVE_SCULK_LAMP_ITEM.get());
                        out.m_246326_(ModItems.SCULK_MAW_PLANT_SPAWN_EGG.get());
                        out.m_246326_(ModItems.RADIOACTIVE_SCULK_MAW_PLANT_SPAWN_EGG.get());
                        out.m_246326_(ModItems.CRIMSON_SCULK_LIGHT.get());
                    })
                    .m_257652_());
}
