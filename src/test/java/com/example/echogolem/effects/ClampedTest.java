/*
 * Checks the clamped effect on a player in a TestWorld. While it lasts, the attribute
 * Attributes.f_22279_ reads 0 and health stays at 20. Once it ends, that attribute returns to its
 * plain value, or to radiation's reduced value if radiation is still active.
 */
package com.example.echogolem.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.example.echogolem.TestWorld;
import com.example.echogolem.registry.ModEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class ClampedTest {

    @Test
    void holdsTheVictimStillWhileItLasts() {
        TestWorld w = new TestWorld();
        ServerPlayer p = w.player(0, 0, 0);
        p.m_7292_(new MobEffectInstance(ModEffects.CLAMPED.get(), 20, 0));
        w.tick(19);
        assertEquals(0.0, p.m_21133_(Attributes.f_22279_));
        assertEquals(20.0F, p.m_21223_(), "clamping does no damage");
        // The 20th tick ends a 20-tick effect, so at this point it must be gone and the attribute
        // back at 0.1.
        w.tick(1);
        assertFalse(p.m_21023_(ModEffects.CLAMPED.get()));
        assertEquals(0.1, p.m_21133_(Attributes.f_22279_), 1e-9);
    }

    @Test
    void radiationOnTopKeepsItStillAndLeavesItsOwnSlowAfter() {
        TestWorld w = new TestWorld();
        ServerPlayer p = w.player(0, 0, 0);
        p.m_7292_(new MobEffectInstance(ModEffects.RADIATION.get(), 100, 0));
        p.m_7292_(new MobEffectInstance(ModEffects.CLAMPED.get(), 10, 0));
        assertEquals(0.0, p.m_21133_(Attributes.f_22279_));
        w.tick(10);
        // Radiation alone leaves 0.1 × 0.85 = 0.085, so ending the clamp must not also drop the
        // slow that radiation keeps applying.
        assertEquals(0.085, p.m_21133_(Attributes.f_22279_), 1e-9);
    }
}
