/*
 * Checks the evolved Warden's rage at half of its 500 health. On the next tick it heals a quarter
 * of its maximum, gains ENRAGED, switches its AI off and roars for 70 ticks. On the third slam it
 * screams, which pushes nearby mobs away. After the roar its attacks deal 1.1 times as much. A
 * plain Warden never rages, one above half health does not, and the rage comes only once.
 */
package com.example.echogolem.warden;

import static com.example.echogolem.warden.Wardens.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.TestMob;
import com.example.echogolem.TestWorld;
import com.example.echogolem.registry.ModEffects;

import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.monster.warden.Warden;

import org.junit.jupiter.api.Test;

class EnragedPhaseTest {

    private static void hurt(TestWorld world, Warden w, float amount) {
        w.m_6469_(world.level.m_269111_().m_269425_(), amount);
    }

    @Test
    void atHalfHealthItHealsRoarsAndSlamsThenHitsHarder() {
        TestWorld world = new TestWorld();
        Warden w = warden(world, 0, 0, true);
        TestMob target = mob(world, 5, 0, 0, 1000);
        w.m_6710_(target);

        // 250 of 500 leaves exactly half; the heal of 125 that follows gives 375.
        hurt(world, w, 250);
        world.tick(1);
        assertEquals(375.0F, w.m_21223_(), "healed by a quarter of 500");
        assertTrue(w.m_21023_(ModEffects.ENRAGED.get()));
        assertTrue(w.m_21525_(), "AI off while roaring");
        assertEquals(Pose.ROARING, w.m_20089_());

        // The first roar tick plus 42 more is the 43rd with the target still at x 5; on the 44th
        // the scream pushes it.
        world.tick(42);
        assertEquals(5.0, target.m_20185_(), 1.0E-9, "no scream before the third slam");
        world.tick(1);
        assertTrue(target.m_20185_() > 5.0, "the scream at the third slam pushes it away");

        world.tick(26);
        assertTrue(w.m_21525_(), "still roaring on its 70th tick");
        world.tick(1);
        assertFalse(w.m_21525_(), "AI back after 70 ticks");
        assertEquals(Pose.STANDING, w.m_20089_());

        float before = target.m_21223_();
        w.m_7327_(target);
        assertEquals(33.0F, before - target.m_21223_(), 0.01F, "30 attack damage times 1.1");
    }

    @Test
    void ragesOnceAndOnlyWhenEvolvedAtHalfHealth() {
        TestWorld world = new TestWorld();
        Warden plain = warden(world, -6, 0, false);
        Warden evolved = warden(world, 6, 0, true);
        TestMob victim = mob(world, 0, 0, 10, 1000);

        evolved.m_7327_(victim);
        assertEquals(970.0F, victim.m_21223_(), 0.01F, "no bonus before the rage");

        hurt(world, plain, 250);
        // 249 damage leaves 251, one above half, so no rage; the 1-point hit after the hurt
        // cooldown brings it to 250 and triggers it.
        hurt(world, evolved, 249);
        world.tick(1);
        assertEquals(250.0F, plain.m_21223_(), "a plain Warden never rages");
        assertEquals(251.0F, evolved.m_21223_(), "above half health");

        world.tick(10); // past the hurt cooldown
        hurt(world, evolved, 1);
        world.tick(80);
        assertEquals(375.0F, evolved.m_21223_());
        // 375 - 200 = 175 is again below half, yet no heal follows.
        hurt(world, evolved, 200);
        world.tick(1);
        assertEquals(175.0F, evolved.m_21223_(), "the rage comes once");
    }
}
