/*
 * Registers three block entity types under the "echogolem" namespace, each accepted at exactly one
 * block from ModBlocks. Every type is built inside a supplier, so ModBlocks.*.get() runs only when
 * the block entity registry is filled, not when this class loads.
 */
package com.example.echogolem.registry;

import com.example.echogolem.block.ParasiticCocoonBlock;
import com.example.echogolem.block.RadioactiveSculkSensorBlock;
import com.example.echogolem.block.SculkCrystalBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    /**
     * Ids take the form echogolem:<name>, the same namespace string ModBlocks uses for its blocks.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "echogolem");

    /**
     * The valid-block array holds only ModBlocks.SCULK_CRYSTAL, so this type attaches to that one
     * block; the builder is finished with a null argument and no other setup.
     */
    public static final RegistryObject<BlockEntityType<SculkCrystalBlock.SculkCrystalBlockEntity>> SCULK_CRYSTAL =
            BLOCK_ENTITIES.register("sculk_crystal",
                    () -> BlockEntityType.Builder.m_155273_(
                            SculkCrystalBlock.SculkCrystalBlockEntity::new, new Block[]{ModBlocks.SCULK_CRYSTAL.get()})
                            .m_58966_(null));

    /**
     * Same pattern: the sensor entity is tied solely to ModBlocks.RADIOACTIVE_SCULK_SENSOR.
     */
    public static final RegistryObject<BlockEntityType<RadioactiveSculkSensorBlock.RadioactiveSculkSensorBlockEntity>> RADIOACTIVE_SCULK_SENSOR =
            BLOCK_ENTITIES.register("radioactive_sculk_sensor",
                    () -> BlockEntityType.Builder.m_155273_(
                            RadioactiveSculkSensorBlock.RadioactiveSculkSensorBlockEntity::new, new Block[]{ModBlocks.RADIOACTIVE_SCULK_SENSOR.get()})
                            .m_58966_(null));

    /**
     * Tied solely to ModBlocks.PARASITIC_COCOON; its get() resolves only after the block registry
     * holds the cocoon.
     */
    public static final RegistryObject<BlockEntityType<ParasiticCocoonBlock.ParasiticCocoonBlockEntity>> PARASITIC_COCOON =
            BLOCK_ENTITIES.register("parasitic_cocoon",
                    () -> BlockEntityType.Builder.m_155273_(
                            ParasiticCocoonBlock.ParasiticCocoonBlockEntity::new, new Block[]{ModBlocks.PARASITIC_COCOON.get()})
                            .m_58966_(null));
}
