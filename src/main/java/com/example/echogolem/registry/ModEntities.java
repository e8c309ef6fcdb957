/*
 * Declares the mod's seven entity types in a DeferredRegister, each built from an
 * EntityType.Builder that takes the entity class constructor as its factory plus a MobCategory,
 * then a fixed chain of numeric settings, and is finished with its registry name. Five types are
 * MONSTER and two, BONE_SPIKE and SCULK_ORB, are MISC. ModItems hands these RegistryObjects, not
 * the built types, to its spawn eggs, so the eggs resolve them lazily.
 */
package com.example.echogolem.registry;

import com.example.echogolem.entity.EchoBatEntity;
import com.example.echogolem.entity.EchoGolemEntity;
import com.example.echogolem.entity.IronCrabSculkEntity;
import com.example.echogolem.entity.RadioactiveSculkMawPlantEntity;
import com.example.echogolem.entity.SculkMawPlantEntity;
import com.example.echogolem.entity.SculkOrbEntity;
import com.example.echogolem.projectile.BoneSpikeProjectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "echogolem");

    /**
     * Only this type has the extra no-argument builder call; for every type the final builder call
     * takes the same string as its registry name.
     */
    public static final RegistryObject<EntityType<EchoGolemEntity>> ECHO_GOLEM =
            ENTITIES.register("echo_golem", () -> EntityType.Builder.<EchoGolemEntity>m_20704_(
                            EchoGolemEntity::new, MobCategory.MONSTER)
                    .m_20699_(1.8F, 3.0F)
                    .m_20719_()
                    .m_20702_(10)
                    .m_20712_("echo_golem"));

    /**
     * The two MISC types are the only ones with the extra integer builder call, passing 2 here and
     * 1 for SCULK_ORB.
     */
    public static final RegistryObject<EntityType<BoneSpikeProjectile>> BONE_SPIKE =
            ENTITIES.register("bone_spike", () -> EntityType.Builder.<BoneSpikeProjectile>m_20704_(
                            BoneSpikeProjectile::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20702_(6)
                    .m_20717_(2)
                    .m_20712_("bone_spike"));

    public static final RegistryObject<EntityType<SculkOrbEntity>> SCULK_ORB =
            ENTITIES.register("sculk_orb", () -> EntityType.Builder.<SculkOrbEntity>m_20704_(
                            SculkOrbEntity::new, MobCategory.MISC)
                    .m_20699_(0.45F, 0.45F)
                    .m_20702_(8)
                    .m_20717_(1)
                    .m_20712_("sculk_orb"));

    public static final RegistryObject<EntityType<IronCrabSculkEntity>> IRON_CRAB_SCULK =
            ENTITIES.register("iron_crab_sculk", () -> EntityType.Builder.<IronCrabSculkEntity>m_20704_(
                            IronCrabSculkEntity::new, MobCategory.MONSTER)
                    .m_20699_(1.3F, 1.0F)
                    .m_20702_(8)
                    .m_20712_("iron_crab_sculk"));

    public static final RegistryObject<EntityType<EchoBatEntity>> ECHO_BAT =
            ENTITIES.register("echo_bat", () -> EntityType.Builder.<EchoBatEntity>m_20704_(
                            EchoBatEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.9F, 0.8F)
                    .m_20702_(10)
                    .m_20712_("echo_bat"));

    /**
     * The two plant types share the same float and integer arguments, 1.8F, 3.5F and 4, but they
     * are separate entries, so changing one plant's numbers leaves the other unchanged.
     */
    public static final RegistryObject<EntityType<SculkMawPlantEntity>> SCULK_MAW_PLANT =
            ENTITIES.register("sculk_maw_plant", () -> EntityType.Builder.<SculkMawPlantEntity>m_20704_(
                            SculkMawPlantEntity::new, MobCategory.MONSTER)
                    .m_20699_(1.8F, 3.5F)
                    .m_20702_(4)
                    .m_20712_("sculk_maw_plant"));

    public static final RegistryObject<EntityType<RadioactiveSculkMawPlantEntity>> RADIOACTIVE_SCULK_MAW_PLANT =
            ENTITIES.register("radioactive_sculk_maw_plant", () -> EntityType.Builder.<RadioactiveSculkMawPlantEntity>m_20704_(
                            RadioactiveSculkMawPlantEntity::new, MobCategory.MONSTER)
                    .m_20699_(1.8F, 3.5F)
                    .m_20702_(4)
                    .m_20712_("radioactive_sculk_maw_plant"));
}
