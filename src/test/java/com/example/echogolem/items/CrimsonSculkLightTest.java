/*
 * Tests the crimson sculk light held by a player. Every 20 ticks it removes the evolved and
 * enraged effects from nearby mobs and burns other mobs for 2 damage. It never burns a sculk
 * creature, and a mob it purifies is not burnt by that same pulse.
 */
package com.example.echogolem.items;

import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.TestMob;
import com.example.echogolem.TestWorld;
import com.example.echogolem.entity.IronCrabSculkEntity;
import com.example.echogolem.registry.ModEffects;
import com.example.echogolem.registry.ModEntities;
import com.example.echogolem.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class CrimsonSculkLightTest {
    private final TestWorld w = new TestWorld();
    private final ServerPlayer p = w.player(0.5, 0, 0.5);

    /**
     * Durations of 100000 ticks keep both effects on for the whole test, so their removal can only
     * come from the light.
     */
    private static void evolve(LivingEntity e) {
        e.m_7292_(new MobEffectInstance(ModEffects.EVOLVED.get(), 100000));
        e.m_7292_(new MobEffectInstance(ModEffects.ENRAGED.get(), 100000));
    }

    @Test
    void heldLightPurifiesEvolvedMobsAndBurnsHostilesEveryTwentyTicks() {
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CRIMSON_SCULK_LIGHT.get()));
        IronCrabSculkEntity crab = w.spawn(ModEntities.IRON_CRAB_SCULK.get(), 0.5, 0, 5);
        evolve(crab);
        TestMob mob = w.spawn(TestMob.TYPE, 0.5, 0, -3);
        float full = mob.m_21223_();

        // After 19 ticks no pulse has run yet, so the crab is still evolved and the mob unhurt.
        w.tick(19);
        assertTrue(crab.m_21023_(ModEffects.EVOLVED.get()));
        assertEquals(full, mob.m_21223_());
        w.tick(1);
        assertFalse(crab.m_21023_(ModEffects.EVOLVED.get()));
        assertFalse(crab.m_21023_(ModEffects.ENRAGED.get()));
        // The crab 4.5 blocks away is purified but not damaged, while the plain mob 3.5 blocks
        // away loses 2.
        assertEquals(crab.m_21233_(), crab.m_21223_(), "a sculk creature is never burnt");
        assertEquals(full - 2.0F, mob.m_21223_());
        w.tick(20);
        assertEquals(full - 4.0F, mob.m_21223_());
    }

    @Test
    void offhandLightPurifiesAnEvolvedHostileInsteadOfBurningIt() {
        p.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ModItems.CRIMSON_SCULK_LIGHT.get()));
        TestMob evolved = w.spawn(TestMob.TYPE, 4.5, 0, 0.5);
        evolve(evolved);
        float full = evolved.m_21223_();

        // Held in the offhand, the light still works. The first pulse purifies the evolved mob 4
        // blocks away and leaves it unhurt, and only the second, 20 ticks later, burns it for 2.
        w.tick(20);
        assertFalse(evolved.m_21023_(ModEffects.EVOLVED.get()));
        assertEquals(full, evolved.m_21223_(), "purifying replaces the burn for that pulse");
        w.tick(20);
        assertEquals(full - 2.0F, evolved.m_21223_());
    }
}
