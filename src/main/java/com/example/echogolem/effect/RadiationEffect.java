package com.example.echogolem.effect;

import com.example.echogolem.entity.EchoBatEntity;
import com.example.echogolem.entity.EchoGolemEntity;
import com.example.echogolem.entity.IronCrabSculkEntity;
import com.example.echogolem.entity.SculkMawPlantEntity;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;

/**
 * Radiation sickness: periodically damages every non-sculk creature, drains hunger from
 * players at level II and above, and slows movement while active. Sculk creatures
 * (see {@link #isSculkCreature}) are immune.
 */
public class RadiationEffect extends MobEffect {

    public RadiationEffect() {
        // The attribute modifier below multiplies movement speed by 0.85 while the effect lasts.
        super(MobEffectCategory.HARMFUL, 0xB040FF);
        // Movement-speed penalty while the effect is active.
        this.m_19472_(Attributes.f_22279_, "3c9d2a1e-7b4f-4a6e-8d15-5e2f9a7b1c04",
                -0.15D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    /** True for the Warden and this mod's sculk creatures, which radiation never harms. */
    public static boolean isSculkCreature(LivingEntity e) {
        // Immunity is decided by type alone. Any new sculk creature must be added here, or
        // radiation will damage it.
        return e instanceof Warden
                || e instanceof EchoGolemEntity
                || e instanceof IronCrabSculkEntity
                || e instanceof EchoBatEntity
                || e instanceof SculkMawPlantEntity;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Immune creatures take no damage and lose no hunger.
        if (isSculkCreature(entity)) return;
        // Damage grows with the level: 1 at level I, 3 at level II, and so on.
        entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F + 2.0F * amplifier);
        // From level II on, players also lose food through exhaustion.
        if (amplifier >= 1 && entity instanceof Player player) {
            // Exhaustion grows with the level: 0.5 at level II, 1.0 at level III.
            player.m_36399_(0.5F * amplifier);
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Level I ticks every 25; level II and above every 10.
        final int interval = amplifier >= 1 ? 10 : 25;
        // Runs on ticks where the remaining duration is a multiple of the interval.
        return duration % interval == 0;
    }
}
