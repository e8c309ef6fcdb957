/*
 * Tests sculk poison at level I: one health every 12 ticks, and never taking health below 1. The
 * interval shrinks with the amplifier, down to every tick. Neither the echo golem nor
 * EntityType.f_217015_ takes damage.
 */
package com.example.echogolem.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.echogolem.TestWorld;
import com.example.echogolem.registry.ModEffects;
import com.example.echogolem.registry.ModEntities;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

class SculkPoisonTest {

    @Test
    void hurtsOneEvery12TicksAndStopsAtOneHealth() {
        TestWorld w = new TestWorld();
        ServerPlayer p = w.player(0, 0, 0);
        p.m_21153_(3.0F);
        // 100 ticks left: the first tick on a multiple of 12 is the 5th (96 left).
        p.m_7292_(new MobEffectInstance(ModEffects.SCULK_POISON.get(), 100, 0));
        // Ticks 1 to 4 see 100 down to 97 ticks left, none of them a multiple of 12, so health is
        // unchanged.
        w.tick(4);
        assertEquals(3.0F, p.m_21223_());
        w.tick(1);
        assertEquals(2.0F, p.m_21223_());
        // The next hit comes 12 ticks later, at 84 left, and brings health to 1. The following 60
        // ticks hold five more hits, and the floor of 1 absorbs them all.
        w.tick(12);
        assertEquals(1.0F, p.m_21223_());
        w.tick(60);
        assertEquals(1.0F, p.m_21223_());
    }

    @Test
    void fromLevelFiveItTicksEveryTickWithoutFailing() {
        TestWorld w = new TestWorld();
        ServerPlayer p = w.player(0, 0, 0);
        // 12 >> 4 is 0: the effect applies on every tick, odd durations included.
        p.m_7292_(new MobEffectInstance(ModEffects.SCULK_POISON.get(), 41, 4));
        w.tick(1);
        assertEquals(19.0F, p.m_21223_());
    }

    @Test
    void theEchoGolemAndTheWardenAreSpared() {
        for (EntityType<? extends LivingEntity> type : List.of(ModEntities.ECHO_GOLEM.get(), EntityType.f_217015_)) {
            TestWorld w = new TestWorld();
            LivingEntity e = w.spawn(type, 4, 0, 4);
            e.m_7292_(new MobEffectInstance(ModEffects.SCULK_POISON.get(), 40, 0));
            w.tick(30);
            assertEquals(e.m_21233_(), e.m_21223_(), type.toString());
        }
    }
}
