package com.example.echogolem.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Held in an Iron Crab's grip: the victim cannot move while the effect lasts.
 */
public class ClampedEffect extends MobEffect {

    /**
     * The modifier UUID must stay fixed: it identifies this modifier so it can be removed when the
     * grip ends.
     */
    public ClampedEffect() {
        // Harmful, in the crab's iron tint.
        super(MobEffectCategory.HARMFUL, 0x8C6A55);
        // MULTIPLY_TOTAL by -1.0 multiplies the final movement speed by zero.
        this.m_19472_(Attributes.f_22279_, "7b2e61d4-0c5a-4f38-9e1b-2d6a8c3f5e90",
                -1.0D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }
}
