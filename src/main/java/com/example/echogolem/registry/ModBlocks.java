/*
 * Declares the mod's blocks, plus block items for many of them, as lazily built registry entries:
 * blocks go into BLOCKS, items into the shared ModItems.ITEMS. Each supplier constructs its object
 * only when its registry is filled, so item suppliers can call get() on block handles declared
 * here. For the cluster, sprouts, carpet and bone pillar pairs, one constructor serves both
 * variants, and a trailing boolean is false for the plain block and true for the radioactive one.
 * Static fields initialize top to bottom, and the helper-built items at the end rely on that
 * order.
 */
package com.example.echogolem.registry;

import com.example.echogolem.block.CrimsonSculkLanternBlock;
import com.example.echogolem.block.LanternLightBlock;
import com.example.echogolem.block.ParasiticCocoonBlock;
import com.example.echogolem.block.ParasiticTendrilBlock;
import com.example.echogolem.block.PurifiedResonantFragmentBlock;
import com.example.echogolem.block.RadioactiveSculkBlock;
import com.example.echogolem.block.RadioactiveSculkCatalystBlock;
import com.example.echogolem.block.RadioactiveSculkSensorBlock;
import com.example.echogolem.block.RadioactiveSculkVeinBlock;
import com.example.echogolem.block.ResonantFragmentBlock;
import com.example.echogolem.block.RustedIronTrapBlock;
import com.example.echogolem.block.SculkCarpetBlock;
import com.example.echogolem.block.SculkClusterBlock;
import com.example.echogolem.block.SculkCrystalBlock;
import com.example.echogolem.block.SculkPillarBlock;
import com.example.echogolem.block.SculkSproutsBlock;
import com.example.echogolem.block.VoidFireBlock;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.SculkSensorBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.SculkSensorPhase;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Field initializers only queue suppliers; the actual Block and BlockItem objects are created
 * later, when the registries are filled.
 */
public class ModBlocks {
    /**
     * Block ids are echogolem:<name>; item registrations below reuse the exact block name, which
     * is allowed because items live in a separate registry.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "echogolem");

    // === エンティティトラップ ===
    public static final RegistryObject<Block> RUSTED_IRON_TRAP = BLOCKS.register("rusted_iron_trap",
            () -> new RustedIronTrapBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283750_).m_60913_(3.0f, 6.0f)
                    .m_60918_(SoundType.f_56743_).m_60999_()));

    /**
     * The supplier calls RUSTED_IRON_TRAP.get() only at item registration time; Forge fills the
     * block registry before the item registry, so the trap block already exists by then.
     */
    public static final RegistryObject<Item> RUSTED_IRON_TRAP_ITEM = ModItems.ITEMS.register("rusted_iron_trap",
            () -> new BlockItem(RUSTED_IRON_TRAP.get(), new Item.Properties()));

    // === スカルククリスタルブロック（ハーフトランスパレント版） ===
    public static final RegistryObject<Block> SCULK_CRYSTAL_BLOCK = BLOCKS.register("sculk_crystal_block",
            () -> new HalfTransparentBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283772_)
                    .m_60913_(2.0f, 6.0f)
                    .m_60918_(SoundType.f_154654_)
                    .m_60953_(state -> 5) // 微弱な光のみ（松明1/3）
                    .m_60955_()
                    .m_60999_()));

    // === スカルククリスタル（光魔石） ===
    public static final RegistryObject<Block> SCULK_CRYSTAL = BLOCKS.register("sculk_crystal",
            () -> new SculkCrystalBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283772_)
                    .m_60913_(2.0f, 6.0f)
                    .m_60918_(SoundType.f_154654_)
                    .m_60953_(state -> SculkSensorBlock.m_154487_(state) ==
                            SculkSensorPhase.ACTIVE ? 14 : 6) // 反応時14、平時6
                    .m_60955_()
                    .m_60999_()));

    /**
     * Both crystal blocks above use strength 2.0/6.0 and the same sound; SCULK_CRYSTAL_BLOCK's
     * value is a constant 5, while SCULK_CRYSTAL's lambda compares the phase
     * SculkSensorBlock.m_154487_ reads from the state with ACTIVE, giving 14 while active and 6
     * otherwise. SCULK_CRYSTAL is the block that ModBlockEntities.SCULK_CRYSTAL binds its block
     * entity to.
     */
    public static final RegistryObject<Item> SCULK_CRYSTAL_BLOCK_ITEM = ModItems.ITEMS.register(
            "sculk_crystal_block",
            () -> new BlockItem(SCULK_CRYSTAL_BLOCK.get(), new Item.Properties()));

    /**
     * Shares the id "sculk_crystal" with its block; the lambda resolves SCULK_CRYSTAL only when
     * the item registry is filled.
     */
    public static final RegistryObject<Item> SCULK_CRYSTAL_ITEM = ModItems.ITEMS.register(
            "sculk_crystal",
            () -> new BlockItem(SCULK_CRYSTAL.get(), new Item.Properties()));

    // === クリムゾンスカルクライト ===
    public static final RegistryObject<Block> CRIMSON_SCULK_LIGHT = BLOCKS.register(
            "crimson_sculk_light",
            () -> new CrimsonSculkLanternBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283913_)
                            .m_60913_(1.5f, 3.0f)
                            .m_60918_(SoundType.f_154654_)
                            .m_60953_(state -> 12)
                            .m_60991_((state, level, pos) -> true)
                            .m_60955_()));

    // === ランタンライトブロック ===
    public static final RegistryObject<Block> LANTERN_LIGHT = BLOCKS.register("lantern_light",
            () -> new LanternLightBlock(BlockBehaviour.Properties.m_284310_()
                    .m_280170_().m_60910_().m_222994_().m_60955_()
                    .m_60953_(state -> 12).m_278166_(PushReaction.DESTROY)));

    // === 赤星スカルク ===
    public static final RegistryObject<Block> RADIOACTIVE_SCULK = BLOCKS.register(
            "radioactive_sculk",
            () -> new RadioactiveSculkBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_).m_60913_(1.5f, 3.0f)
                    .m_60918_(SoundType.f_222473_)
                    .m_60953_(state -> 8) // 中程度の光
                    .m_60999_(), 3, 0));

    /**
     * Same class as RADIOACTIVE_SCULK above, but with strength 3.0/6.0 instead of 1.5/3.0, a
     * different sound, a constant 13 instead of 8, and trailing constructor ints 6 and 1 instead
     * of 3 and 0.
     */
    public static final RegistryObject<Block> RADIOACTIVE_SCULK_CORE = BLOCKS.register(
            "radioactive_sculk_core",
            () -> new RadioactiveSculkBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_).m_60913_(3.0f, 6.0f)
                    .m_60918_(SoundType.f_154654_)
                    .m_60953_(state -> 13) // 硬い赤星の光
                    .m_60999_(), 6, 1));

    // === アイテム版 ===
    public static final RegistryObject<Item> RADIOACTIVE_SCULK_ITEM =
            ModItems.ITEMS.register("radioactive_sculk",
                    () -> new BlockItem(RADIOACTIVE_SCULK.get(), new Item.Properties()));

    /**
     * Differs from the plain radioactive sculk item only by Rarity.RARE on its properties.
     */
    public static final RegistryObject<Item> RADIOACTIVE_SCULK_CORE_ITEM =
            ModItems.ITEMS.register("radioactive_sculk_core",
                    () -> new BlockItem(RADIOACTIVE_SCULK_CORE.get(),
                            new Item.Properties().m_41497_(Rarity.RARE)));

    // === 赤星スカルクセンサー ===
    public static final RegistryObject<Block> RADIOACTIVE_SCULK_SENSOR = BLOCKS.register(
            "radioactive_sculk_sensor",
            () -> new RadioactiveSculkSensorBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_)
                    .m_60913_(1.5f, 3.0f)
                    .m_60918_(SoundType.f_154675_)
                    .m_60953_(state -> SculkSensorBlock.m_154487_(state) ==
                            SculkSensorPhase.ACTIVE ? 12 : 5) // 反応時12、平時5
                    .m_60991_((state, level, pos) ->
                            SculkSensorBlock.m_154487_(state) ==
                                    SculkSensorPhase.ACTIVE) // 反応時のみ発光描画
                    .m_60999_()));

    /**
     * The value lambda reads the BLOOM property that RadioactiveSculkCatalystBlock declares: a
     * state with BLOOM true yields 12, one with BLOOM false yields 6, so the value changes
     * whenever the block switches that property.
     */
    public static final RegistryObject<Block> RADIOACTIVE_SCULK_CATALYST = BLOCKS.register(
            "radioactive_sculk_catalyst",
            () -> new RadioactiveSculkCatalystBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_)
                    .m_60913_(3.0f, 3.0f)
                    .m_60918_(SoundType.f_222472_)
                    .m_60953_(state -> state.m_61143_(RadioactiveSculkCatalystBlock.BLOOM) ? 12 : 6) // 開花時12、平時6
                    .m_60999_()));

    /**
     * Constant 4 with strength 0.2; PushReaction.DESTROY makes a piston break this block instead
     * of moving it.
     */
    public static final RegistryObject<Block> RADIOACTIVE_SCULK_VEIN = BLOCKS.register(
            "radioactive_sculk_vein",
            () -> new RadioactiveSculkVeinBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_)
                    .m_60910_().m_60978_(0.2f)
                    .m_60918_(SoundType.f_222474_)
                    .m_60953_(state -> 4) // 微弱な光（松明1/4）
                    .m_278166_(PushReaction.DESTROY)));

    /**
     * The sensor block above uses two lambdas on the same phase test: the value is 12 while
     * m_154487_ returns ACTIVE and 5 otherwise, and the extra predicate is true only while ACTIVE.
     * CRIMSON_SCULK_LIGHT passes that same predicate slot a constant true regardless of state,
     * with a fixed value of 12.
     */
    public static final RegistryObject<Item> RADIOACTIVE_SCULK_SENSOR_ITEM = ModItems.ITEMS.register(
            "radioactive_sculk_sensor",
            () -> new BlockItem(RADIOACTIVE_SCULK_SENSOR.get(), new Item.Properties()));

    /**
     * The id matches the catalyst block; the item carries default properties.
     */
    public static final RegistryObject<Item> RADIOACTIVE_SCULK_CATALYST_ITEM = ModItems.ITEMS.register(
            "radioactive_sculk_catalyst",
            () -> new BlockItem(RADIOACTIVE_SCULK_CATALYST.get(), new Item.Properties()));

    /**
     * The id matches the vein block; the item carries default properties.
     */
    public static final RegistryObject<Item> RADIOACTIVE_SCULK_VEIN_ITEM = ModItems.ITEMS.register(
            "radioactive_sculk_vein",
            () -> new BlockItem(RADIOACTIVE_SCULK_VEIN.get(), new Item.Properties()));

    /**
     * Constant value 12; PushReaction.DESTROY makes a piston break it rather than shift it.
     */
    public static final RegistryObject<Block> VOID_FIRE = BLOCKS.register(
            "void_fire",
            () -> new VoidFireBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_)
                    .m_60910_().m_60966_().m_60955_().m_280170_()
                    .m_60953_(state -> 12)
                    .m_60918_(SoundType.f_56745_)
                    .m_278166_(PushReaction.DESTROY)));

    // === 赤星共鳴結晶 ===
    public static final RegistryObject<Block> RADIOACTIVE_RESONANT_FRAGMENT_BLOCK = BLOCKS.register(
            "radioactive_resonant_fragment",
            () -> new ResonantFragmentBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_)
                    .m_60913_(1.0f, 2.0f)
                    .m_60918_(SoundType.f_154655_)
                    .m_60953_(state -> 9 + state.m_61143_(ResonantFragmentBlock.OXIDATION)) // 9 + 酸化段階
                    .m_60955_()
                    .m_278166_(PushReaction.DESTROY)));

    // === 共鳴結晶 ===
    public static final RegistryObject<Block> PURIFIED_RESONANT_FRAGMENT_BLOCK = BLOCKS.register(
            "purified_resonant_fragment",
            () -> new PurifiedResonantFragmentBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283913_)
                    .m_60913_(1.0f, 2.0f)
                    .m_60918_(SoundType.f_154655_)
                    .m_60953_(state -> 12) // 強い光
                    .m_60955_()
                    .m_278166_(PushReaction.DESTROY)));


    /**
     * Of the two fragment blocks above, the radioactive one adds its OXIDATION property to 9, for
     * example oxidation stage 2 gives 9 + 2 = 11, while the purified one stays at a constant 12.
     * The cocoon below is the block that ModBlockEntities.PARASITIC_COCOON binds its block entity
     * to; both are breakable rather than pushable via PushReaction.DESTROY.
     */
    public static final RegistryObject<Block> PARASITIC_COCOON = BLOCKS.register(
            "parasitic_cocoon",
            () -> new ParasiticCocoonBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_)
                    .m_60910_().m_60978_(0.5f)
                    .m_60918_(SoundType.f_222473_)
                    .m_60953_(state -> 6) // 薄暗い光
                    .m_60955_()
                    .m_278166_(PushReaction.DESTROY)));

    // === 寄生卵の触手 ===
    public static final RegistryObject<Block> PARASITIC_TENDRIL = BLOCKS.register(
            "parasitic_tendril",
            () -> new ParasiticTendrilBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_)
                    .m_60910_().m_60978_(0.1f)
                    .m_60918_(SoundType.f_222474_)
                    .m_60953_(state -> 3) // 極微弱な光
                    .m_278166_(PushReaction.DESTROY)));

    /**
     * The tendril block above is a separate block with strength 0.1 and a constant value of 3.
     * Each of these two items reuses its block's id.
     */
    public static final RegistryObject<Item> PARASITIC_COCOON_ITEM = ModItems.ITEMS.register(
            "parasitic_cocoon",
            () -> new BlockItem(PARASITIC_COCOON.get(), new Item.Properties()));

    /**
     * Resolves PARASITIC_TENDRIL only during item registration.
     */
    public static final RegistryObject<Item> PARASITIC_TENDRIL_ITEM = ModItems.ITEMS.register(
            "parasitic_tendril",
            () -> new BlockItem(PARASITIC_TENDRIL.get(), new Item.Properties()));

    /**
     * Shortcut for the default-property BlockItem pattern used by the fields from
     * SCULK_CLUSTER_ITEM onward; the block handle is taken as a parameter, so the item id and
     * block can differ if a caller passes mismatched names.
     */
    private static RegistryObject<Item> blockItem(String name,
                                                  RegistryObject<Block> block) {
        // The lambda captures the handle object passed in, not its block; block.get() runs only
        // when the item registry is filled, so a handle that is null at capture time would fail
        // there.
        return ModItems.ITEMS.register(name,
                () -> new BlockItem(block.get(), new Item.Properties()));
    }

    /**
     * Constructor ints 7 and 3 come before the properties and are the same for both cluster
     * variants; the plain cluster passes false and a constant value of 7.
     */
    public static final RegistryObject<Block> SCULK_CLUSTER = BLOCKS.register(
            "sculk_cluster",
            () -> new SculkClusterBlock(
                    7, 3,
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283772_)
                            .m_280606_()
                            .m_60955_()
                            .m_60918_(SoundType.f_154655_)
                            .m_60978_(0.8f)
                            .m_60953_(state -> 7)
                            .m_278166_(PushReaction.DESTROY),
                    false));

    /**
     * Identical to SCULK_CLUSTER except for map color, value 9 instead of 7, and the trailing
     * true.
     */
    public static final RegistryObject<Block> RADIOACTIVE_SCULK_CLUSTER = BLOCKS.register(
            "radioactive_sculk_cluster",
            () -> new SculkClusterBlock(
                    7, 3,
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283889_)
                            .m_280606_()
                            .m_60955_()
                            .m_60918_(SoundType.f_154655_)
                            .m_60978_(0.8f)
                            .m_60953_(state -> 9)
                            .m_278166_(PushReaction.DESTROY),
                    true));

    // === スカルク芽 ===
    public static final RegistryObject<Block> SCULK_SPROUTS = BLOCKS.register(
            "sculk_sprouts",
            () -> new SculkSproutsBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283772_)
                            .m_60910_().m_60966_()
                            .m_60918_(SoundType.f_222474_)
                            .m_60953_(state -> 5)
                            .m_222979_(BlockBehaviour.OffsetType.XZ)
                            .m_278166_(PushReaction.DESTROY),
                    false));

    /**
     * Both sprouts variants use XZ offset and DESTROY push reaction; the plain one above returns 5
     * and passes false, this one returns 7 and passes true.
     */
    public static final RegistryObject<Block> RADIOACTIVE_SCULK_SPROUTS = BLOCKS.register(
            "radioactive_sculk_sprouts",
            () -> new SculkSproutsBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283889_)
                            .m_60910_().m_60966_()
                            .m_60918_(SoundType.f_222474_)
                            .m_60953_(state -> 7)
                            .m_222979_(BlockBehaviour.OffsetType.XZ)
                            .m_278166_(PushReaction.DESTROY),
                    true));

    // === スカルクカーペット ===
    public static final RegistryObject<Block> SCULK_CARPET = BLOCKS.register(
            "sculk_carpet",
            () -> new SculkCarpetBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283772_)
                            .m_60978_(0.1f)
                            .m_60918_(SoundType.f_222473_)
                            .m_60953_(state -> 2),
                    false));

    /**
     * The plain carpet above returns 2 and passes false; this variant returns 4 and passes true,
     * with the same 0.1 strength and sound.
     */
    public static final RegistryObject<Block> RADIOACTIVE_SCULK_CARPET = BLOCKS.register(
            "radioactive_sculk_carpet",
            () -> new SculkCarpetBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283889_)
                            .m_60978_(0.1f)
                            .m_60918_(SoundType.f_222473_)
                            .m_60953_(state -> 4),
                    true));

    // === スカルクボーンピラー ===
    public static final RegistryObject<Block> SCULK_BONE_PILLAR = BLOCKS.register(
            "sculk_bone_pillar",
            () -> new SculkPillarBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283772_)
                            .m_60913_(2.0f, 4.0f)
                            .m_60918_(SoundType.f_56724_)
                            .m_60999_(),
                    false));

    /**
     * The plain pillar above sets no value lambda, while this variant adds a constant 3; both use
     * strength 2.0/4.0 and the same sound.
     */
    public static final RegistryObject<Block> RADIOACTIVE_SCULK_BONE_PILLAR = BLOCKS.register(
            "radioactive_sculk_bone_pillar",
            () -> new SculkPillarBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283889_)
                            .m_60913_(2.0f, 4.0f)
                            .m_60918_(SoundType.f_56724_)
                            .m_60953_(state -> 3)
                            .m_60999_(),
                    true));

    // === スカルクランプ ===
    public static final RegistryObject<Block> SCULK_LAMP = BLOCKS.register(
            "sculk_lamp",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283772_)
                    .m_60978_(1.0f)
                    .m_60918_(SoundType.f_222473_)
                    .m_60953_(state -> 11)));

    /**
     * The plain lamp above is a bare Block with constant 11; this variant uses
     * RadioactiveSculkBlock instead, with constant 13 and trailing ints 2 and 0.
     */
    public static final RegistryObject<Block> RADIOACTIVE_SCULK_LAMP = BLOCKS.register(
            "radioactive_sculk_lamp",
            () -> new RadioactiveSculkBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_)
                    .m_60978_(1.0f)
                    .m_60918_(SoundType.f_222473_)
                    .m_60953_(state -> 13), 2, 0));

    /**
     * These helper-built items must stay below their block fields: static fields initialize in
     * textual order, so placing one above its block would pass a null handle and fail once the
     * item registry is filled.
     */
    public static final RegistryObject<Item> SCULK_CLUSTER_ITEM =
            blockItem("sculk_cluster", SCULK_CLUSTER);
    /**
     * Shares the id "radioactive_sculk_cluster" with its block.
     */
    public static final RegistryObject<Item> RADIOACTIVE_SCULK_CLUSTER_ITEM =
            blockItem("radioactive_sculk_cluster", RADIOACTIVE_SCULK_CLUSTER);
    public static final RegistryObject<Item> SCULK_SPROUTS_ITEM =
            blockItem("sculk_sprouts", SCULK_SPROUTS);
    public static final RegistryObject<Item> RADIOACTIVE_SCULK_SPROUTS_ITEM =
            blockItem("radioactive_sculk_sprouts", RADIOACTIVE_SCULK_SPROUTS);
    /**
     * Same helper pattern for the carpet pair.
     */
    public static final RegistryObject<Item> SCULK_CARPET_ITEM =
            blockItem("sculk_carpet", SCULK_CARPET);
    public static final RegistryObject<Item> RADIOACTIVE_SCULK_CARPET_ITEM =
            blockItem("radioactive_sculk_carpet", RADIOACTIVE_SCULK_CARPET);
    public static final RegistryObject<Item> SCULK_BONE_PILLAR_ITEM =
            blockItem("sculk_bone_pillar", SCULK_BONE_PILLAR);
    public static final RegistryObject<Item> RADIOACTIVE_SCULK_BONE_PILLAR_ITEM =
            blockItem("radioactive_sculk_bone_pillar", RADIOACTIVE_SCULK_BONE_PILLAR);
    /**
     * The lamp pair closes the list; new helper-built items belong after their block fields.
     */
    public static final RegistryObject<Item> SCULK_LAMP_ITEM =
            blockItem("sculk_lamp", SCULK_LAMP);
    public static final RegistryObject<Item> RADIOACTIVE_SCULK_LAMP_ITEM =
            blockItem("radioactive_sculk_lamp", RADIOACTIVE_SCULK_LAMP);
}
