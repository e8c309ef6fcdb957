/*
 * Entry point of the mod: the constructor attaches each deferred registry and four setup listeners
 * to the mod event bus, and those listeners fill in game data as loading proceeds. The registries
 * are attached here, before the bus fires registration, so that entries later read through get()
 * exist when attributes, spawn placements and creative tab contents are requested. Brewing recipes
 * are added during common setup. The creative tab listener runs once per tab and adds items only
 * to the tabs it matches.
 */
package com.example.echogolem;

import com.example.echogolem.entity.EchoBatEntity;
import com.example.echogolem.entity.EchoGolemEntity;
import com.example.echogolem.entity.IronCrabSculkEntity;
import com.example.echogolem.entity.SculkMawPlantEntity;
import com.example.echogolem.network.ModNetwork;
import com.example.echogolem.registry.ModBlockEntities;
import com.example.echogolem.registry.ModBlocks;
import com.example.echogolem.registry.ModCreativeTabs;
import com.example.echogolem.registry.ModEffects;
import com.example.echogolem.registry.ModEntities;
import com.example.echogolem.registry.ModFeatures;
import com.example.echogolem.registry.ModGameEvents;
import com.example.echogolem.registry.ModItems;
import com.example.echogolem.registry.ModPotions;

import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(EchoGolemMod.MODID)
public class EchoGolemMod {
    public static final String MODID = "echogolem";

    public EchoGolemMod() {
        // The mod-specific bus, not the game-wide one, carries registration and lifecycle events,
        // so every register and listener below attaches to it.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        ModNetwork.init();
        ModEntities.ENTITIES.register(bus);
        ModItems.ITEMS.register(bus);
        ModEffects.EFFECTS.register(bus);
        ModPotions.POTIONS.register(bus);
        ModBlocks.BLOCKS.register(bus);
        ModBlockEntities.BLOCK_ENTITIES.register(bus);
        ModFeatures.FEATURES.register(bus);
        ModCreativeTabs.TABS.register(bus);
        ModGameEvents.GAME_EVENTS.register(bus);

        // Forge picks each listener's event type from the parameter type of the method reference,
        // so each handler receives only its own event.
        bus.addListener(this::commonSetup);
        bus.addListener(this::registerAttributes);
        bus.addListener(this::registerSpawnPlacements);
        bus.addListener(this::addToCreativeTabs);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs ModPotions.registerBrewing later on the main thread, not inside the
        // parallel setup handler.
        event.enqueueWork(ModPotions::registerBrewing);
    }

    private void registerAttributes(EntityAttributeCreationEvent event) {
        // The echo golem takes its attribute set from m_28883_, not from a createAttributes method
        // like the other types.
        event.put(ModEntities.ECHO_GOLEM.get(), EchoGolemEntity.m_28883_().m_22265_());
        event.put(ModEntities.IRON_CRAB_SCULK.get(), IronCrabSculkEntity.createAttributes().m_22265_());
        event.put(ModEntities.ECHO_BAT.get(), EchoBatEntity.createAttributes().m_22265_());
        event.put(ModEntities.SCULK_MAW_PLANT.get(), SculkMawPlantEntity.createAttributes().m_22265_());
        // The radioactive maw plant reuses the plain maw plant's attribute factory, so both types
        // get the same stats.
        event.put(ModEntities.RADIOACTIVE_SCULK_MAW_PLANT.get(), SculkMawPlantEntity.createAttributes().m_22265_());
    }

    private void registerSpawnPlacements(SpawnPlacementRegisterEvent event) {
        // OR joins each predicate with any spawn check already registered for the type, so a spawn
        // is allowed when either check passes.
        event.register(ModEntities.IRON_CRAB_SCULK.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, IronCrabSculkEntity::checkSpawnRules,
                SpawnPlacementRegisterEvent.Operation.OR);
        event.register(ModEntities.SCULK_MAW_PLANT.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SculkMawPlantEntity::checkSpawnRules,
                SpawnPlacementRegisterEvent.Operation.OR);
        event.register(ModEntities.RADIOACTIVE_SCULK_MAW_PLANT.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, SculkMawPlantEntity::checkSpawnRules,
                SpawnPlacementRegisterEvent.Operation.OR);
        // The bat uses NO_RESTRICTIONS placement instead of ON_GROUND, so its position need not be
        // on a floor and only its own checkSpawnRules filters it.
        event.register(ModEntities.ECHO_BAT.get(), SpawnPlacements.Type.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, EchoBatEntity::checkSpawnRules,
                SpawnPlacementRegisterEvent.Operation.OR);
    }

    private void addToCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // The event fires once per tab, and each branch compares the tab key by identity, so
        // entries land only in the matching one of these five tab keys.
        if (event.getTabKey() == CreativeModeTabs.f_256731_) {
            event.accept(ModItems.ECHO_GOLEM_SPAWN_EGG);
            event.accept(ModItems.IRON_CRAB_SCULK_SPAWN_EGG);
        }
        if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            event.accept(ModItems.ECHO_HEART);
            event.accept(ModItems.INFECTED_IRON_INGOT);
        }
        if (event.getTabKey() == CreativeModeTabs.f_256791_) {
            event.accept(ModBlocks.RUSTED_IRON_TRAP_ITEM);
            event.accept(ModBlocks.SCULK_CRYSTAL_ITEM);
            event.accept(ModBlocks.SCULK_CRYSTAL_BLOCK_ITEM);
        }
        if (event.getTabKey() == CreativeModeTabs.f_256839_) {
            // Each of the four container items gets two stacks, one per radiation potion, so this
            // tab receives eight potion stacks.
            for (Item container : new Item[]{Items.f_42589_, Items.f_42736_, Items.f_42739_, Items.f_42738_}) {
                event.m_246342_(PotionUtils.m_43549_(new ItemStack(container), ModPotions.RADIATION.get()));
                event.m_246342_(PotionUtils.m_43549_(new ItemStack(container), ModPotions.STRONG_RADIATION.get()));
            }
        }
        if (event.getTabKey() == CreativeModeTabs.f_256797_) {
            event.accept(ModItems.SONIC_MACE);
            event.accept(ModItems.INFECTED_IRON_HELMET);
            event.accept(ModItems.INFECTED_IRON_CHESTPLATE);
            event.accept(ModItems.INFECTED_IRON_LEGGINGS);
            event.accept(ModItems.INFECTED_IRON_BOOTS);
        }
    }
}
