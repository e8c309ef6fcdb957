/*
 * Declares the mod's six custom mob effects in a DeferredRegister under the echogolem namespace,
 * each created from its effect class's no-argument constructor when the effect registry fires.
 */
package com.example.echogolem.registry;

import com.example.echogolem.effect.AcousticInstabilityEffect;
import com.example.echogolem.effect.ClampedEffect;
import com.example.echogolem.effect.EnragedEffect;
import com.example.echogolem.effect.EvolvedEffect;
import com.example.echogolem.effect.RadiationEffect;
import com.example.echogolem.effect.SculkPoisonEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {

    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "echogolem");

    public static final RegistryObject<MobEffect> SCULK_POISON = EFFECTS.register("sculk_poison",
            SculkPoisonEffect::new);

    public static final RegistryObject<MobEffect> EVOLVED = EFFECTS.register("evolved",
            EvolvedEffect::new);

    public static final RegistryObject<MobEffect> ENRAGED = EFFECTS.register("enraged",
            EnragedEffect::new);

    /**
     * ModPotions builds both radiation potions from this entry, so it must have resolved before
     * the potion registry fires; the get call inside those potion suppliers depends on that order.
     */
    public static final RegistryObject<MobEffect> RADIATION = EFFECTS.register("radiation",
            RadiationEffect::new);

    public static final RegistryObject<MobEffect> ACOUSTIC_INSTABILITY = EFFECTS.register("acoustic_instability",
            AcousticInstabilityEffect::new);

    public static final RegistryObject<MobEffect> CLAMPED = EFFECTS.register("clamped",
            ClampedEffect::new);
}
