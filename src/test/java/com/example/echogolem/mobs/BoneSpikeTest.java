/*
 * Tests the bone spike projectile in a new TestWorld for each test. The shoot helper builds a
 * spike for an owner, places it, aims it and adds it to the level. Each test then ticks the world
 * and reads health lost (Mobs.lost) and sculk poison (poison) on nearby mobs. The three cases are
 * a burst on the floor with damage falling off by distance, a spike that passes an echo golem and
 * bursts at the next mob, and a spike that bursts by itself once 100 ticks have passed.
 */
package com.example.echogolem.mobs;

import static com.example.echogolem.mobs.Mobs.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.TestMob;
import com.example.echogolem.TestWorld;
import com.example.echogolem.projectile.BoneSpikeProjectile;
import com.example.echogolem.registry.ModEffects;
import com.example.echogolem.registry.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class BoneSpikeTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts with its own empty
     * world.
     */
    private final TestWorld w = new TestWorld();

    /**
     * The spike's z is always 0.5 and its direction has no z part, so every shot in these tests
     * stays in the x-y plane through the middle of the z = 0 column.
     */
    private BoneSpikeProjectile shoot(LivingEntity owner, double x, double y, double dx, double dy, float speed) {
        var spike = new BoneSpikeProjectile(w.level, owner);
        spike.m_6034_(x, y, 0.5);
        spike.m_6686_(dx, dy, 0, speed, 0.0F);
        w.level.m_7967_(spike);
        return spike;
    }

    /**
     * Gives 0 when the mob has no sculk poison, so the spared mobs can be checked against 0 with
     * no null check; otherwise it returns the value the tests compare with 200.
     */
    private static int poison(LivingEntity e) {
        MobEffectInstance p = e.m_21124_(ModEffects.SCULK_POISON.get());
        return p == null ? 0 : p.m_19557_();
    }

    @Test
    void onTheFloorItBurstsHurtsByDistancePoisonsAndStains() {
        var owner = w.spawn(TestMob.TYPE, 0.5, 0, 2.0);
        var golem = still(w, ModEntities.ECHO_GOLEM.get(), -1.5, 0, 0.5);
        var victim = w.spawn(TestMob.TYPE, 2.5, 0, 0.5);
        var outside = w.spawn(TestMob.TYPE, 3.0, 0, 3.0);   // in the blast's box, 3.6 from its centre
        // The spike starts 2 above the floor and moves straight down at speed 1.9, so it is still
        // there after the first tick and gone after the second.
        var spike = shoot(owner, 0.5, 2, 0, -1, 1.9F);
        w.tick(1);
        assertFalse(spike.m_213877_());
        w.tick(1);
        assertTrue(spike.m_213877_());
        var burst = new Vec3(0.5, 0.3, 0.5);   // 0.3 out of the struck face
        // d runs from the victim's mid-height to the burst point, and the expected damage falls
        // linearly from 8 at the centre to 0 at 4.2. The victim stands 2 blocks from the burst
        // along x, so d is at least 2 and the damage is at most 8 × (1 − 2/4.2) ≈ 4.19.
        double d = victim.m_20182_().m_82520_(0, victim.m_20206_() * 0.5, 0).m_82554_(burst);
        assertEquals(8 * (1 - d / 4.2), lost(victim), 1e-4);
        assertEquals(200, poison(victim));
        for (LivingEntity spared : List.of(owner, golem, outside)) {
            assertEquals(0.0F, lost(spared), spared.toString());
            assertEquals(0, poison(spared), spared.toString());
        }
        // The golem is removed before the veins are counted and timed.
        golem.m_146870_();
        var stone = new BlockPos(0, 0, 0);
        // The floor block under the burst has turned into the same block that Mobs.veins counts.
        assertTrue(w.level.m_8055_(stone).m_60713_(Blocks.f_220856_));
        w.level.m_7731_(stone, Blocks.f_50069_.m_49966_(), 3);
        // The block at the origin is stone again, so the veins being timed are the others. The
        // last check then shows that their expiry leaves a block alone once it no longer holds a
        // vein.
        assertVeinsLast(w, 400, 599);
        assertTrue(w.level.m_8055_(stone).m_60713_(Blocks.f_50069_));
    }

    @Test
    void itFliesThroughEchoGolemsAndBurstsOnTheNextEntity() {
        still(w, ModEntities.ECHO_GOLEM.get(), 3, 0, 0.5);
        var victim = w.spawn(TestMob.TYPE, 7, 0, 0.5);
        // The spike flies along +x at height 1. The golem stands in its path at x 3 and the victim
        // at x 7, and the owner is far behind at x −10.
        var spike = shoot(w.spawn(TestMob.TYPE, -10, 0, 0), 0.5, 1, 1, 0, 1.9F);
        w.tick(4);
        assertTrue(spike.m_213877_());
        assertTrue(lost(victim) > 5.0F);   // it burst at the victim's side, not at the golem
        assertEquals(200, poison(victim));
    }

    @Test
    void after100TicksItBurstsAndPoisonsEvenWhereDamageIsRefused() {
        var victim = w.spawn(TestMob.TYPE, 2.5, 0, 0.5);
        // At speed 0 the spike stays where it was placed. It is still there after 100 ticks and
        // bursts on tick 101.
        var spike = shoot(w.spawn(TestMob.TYPE, -10, 0, 0), 0.5, 1, 1, 0, 0.0F);
        w.tick(100);
        assertFalse(spike.m_213877_());
        victim.m_6469_(victim.m_269291_().m_269341_(), 10);   // fresh invulnerability frames
        w.tick(1);
        assertTrue(spike.m_213877_());
        // Only the 10 from the direct hit counts as lost, so the burst's own damage was refused;
        // the poison still arrives in full.
        assertEquals(10.0F, lost(victim));
        assertEquals(200, poison(victim));
    }
}
