package com.example.echogolem.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.example.echogolem.TestMob;
import com.example.echogolem.TestWorld;
import com.example.echogolem.registry.ModEffects;
import com.example.echogolem.registry.ModEntities;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class RadiationTest {

    @Test
    void levelOneHurtsAMobEvery25TicksAndSlowsItUntilItEnds() {
        TestWorld w = new TestWorld();
        TestMob m = w.spawn(TestMob.TYPE, 0, 0, 0);
        ServerPlayer p = w.player(6, 0, 6);
        // The player is only a bystander for the mob checks, but it takes its own first-tick hit
        // too, as the check after the first tick shows.
        p.m_7292_(new MobEffectInstance(ModEffects.RADIATION.get(), 75, 0));
        double speed = m.m_21133_(Attributes.f_22279_);
        m.m_7292_(new MobEffectInstance(ModEffects.RADIATION.get(), 75, 0));
        assertEquals(speed * 0.85, m.m_21133_(Attributes.f_22279_), 1e-9);
        w.tick(1);
        assertEquals(19.0F, m.m_21223_());
        assertEquals(19.0F, p.m_21223_());
        assertEquals(0.0F, p.m_36324_().m_150380_(), "no exhaustion at level I");
        // With 75 ticks at level I, the hits land on ticks 1, 26 and 51, when 75, 50 and 25 ticks
        // remain. So health reads 19 after 25 ticks, 18 after 26 and 17 after 75.
        w.tick(24);
        assertEquals(19.0F, m.m_21223_());
        w.tick(1);
        assertEquals(18.0F, m.m_21223_());
        w.tick(49);
        assertEquals(17.0F, m.m_21223_());
        assertFalse(m.m_21023_(ModEffects.RADIATION.get()));
        assertEquals(speed, m.m_21133_(Attributes.f_22279_), 1e-9);
    }

    @Test
    void levelTwoHurtsThreeEvery10TicksAndExhaustsAPlayer() {
        TestWorld w = new TestWorld();
        ServerPlayer p = w.player(0, 0, 0);
        // 80 ticks at amplifier 1 give a hit on tick 1 (80 left) and on tick 11 (70 left). Health
        // goes 20 to 17 to 14, and exhaustion goes 0.5 then 1.0.
        p.m_7292_(new MobEffectInstance(ModEffects.RADIATION.get(), 80, 1));
        w.tick(10);
        assertEquals(17.0F, p.m_21223_());
        assertEquals(0.5F, p.m_36324_().m_150380_(), 1e-6);
        w.tick(1);
        assertEquals(14.0F, p.m_21223_());
        assertEquals(1.0F, p.m_36324_().m_150380_(), 1e-6);
    }

    @Test
    void sculkCreaturesAreImmune() {
        for (EntityType<? extends LivingEntity> type : List.of(ModEntities.ECHO_GOLEM.get(), EntityType.f_217015_)) {
            TestWorld w = new TestWorld();
            LivingEntity e = w.spawn(type, 4, 0, 4);
            e.m_7292_(new MobEffectInstance(ModEffects.RADIATION.get(), 40, 1));
            // 21 of the 40 ticks at level II would cover three hits, at 40, 30 and 20 ticks left,
            // so full health shows immunity rather than a missed interval.
            w.tick(21);
            assertEquals(e.m_21233_(), e.m_21223_(), type.toString());
        }
    }
}
