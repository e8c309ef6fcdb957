/*
 * Registers the mod's world-generation features in a DeferredRegister under the echogolem
 * namespace; each supplier builds its feature only when the feature registry fires. Every field is
 * typed as Feature<?>, so code reading these entries loses the config type and must take it from
 * the feature class.
 */
package com.example.echogolem.registry;

import com.example.echogolem.world.AncientCityRuinsFeature;
import com.example.echogolem.world.GiantSculkCrystalFeature;
import com.example.echogolem.world.ParasiticGrowthsFeature;
import com.example.echogolem.world.RadioactivePatchFeature;
import com.example.echogolem.world.SculkAmbientFeature;
import com.example.echogolem.world.SculkOrbFeature;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModFeatures {

    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(ForgeRegistries.FEATURES, "echogolem");

    public static final RegistryObject<Feature<?>> GIANT_SCULK_CRYSTAL =
            FEATURES.register("giant_sculk_crystal", GiantSculkCrystalFeature::new);

    public static final RegistryObject<Feature<?>> SCULK_ORB =
            FEATURES.register("sculk_orb", SculkOrbFeature::new);

    public static final RegistryObject<Feature<?>> RADIOACTIVE_PATCH =
            FEATURES.register("radioactive_patch", RadioactivePatchFeature::new);

    public static final RegistryObject<Feature<?>> PARASITIC_GROWTHS =
            FEATURES.register("parasitic_growths", ParasiticGrowthsFeature::new);

    /**
     * SculkAmbientFeature is registered twice, with false here and true under radioactive_ambient,
     * giving two separate registry entries and two instances from one class.
     */
    public static final RegistryObject<Feature<?>> SCULK_AMBIENT =
            FEATURES.register("sculk_ambient", () -> new SculkAmbientFeature(false));

    public static final RegistryObject<Feature<?>> RADIOACTIVE_AMBIENT =
            FEATURES.register("radioactive_ambient", () -> new SculkAmbientFeature(true));

    public static final RegistryObject<Feature<?>> ANCIENT_CITY_RUINS =
            FEATURES.register("ancient_city_ruins", AncientCityRuinsFeature::new);
}
