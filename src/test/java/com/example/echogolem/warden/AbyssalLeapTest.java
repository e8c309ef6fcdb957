/*
 * Checks the evolved Warden's leap. It roots itself for 16 ticks, jumps onto a far target and
 * lands without fall damage. The slam then hurts and pushes mobs within 10.5 blocks, with damage
 * falling off with distance, and applies radiation at amplifier 1. The other tests check the
 * cooldown after a landing and the conditions for a leap: an evolved Warden, a target between 6
 * and 34 blocks away and in sight, and five free blocks overhead.
 */
package com.example.echogolem.warden;

import static com.example.echogolem.warden.Wardens.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.TestMob;
import com.example.echogolem.TestWorld;
import com.example.echogolem.registry.ModEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class AbyssalLeapTest {

    @Test
    void leapsOntoAFarTargetAndSlamsEverythingAround() {
        TestWorld world = new TestWorld();
        Warden w = warden(world, 0, 0, true);
        ServerPlayer target = sturdy(world.player(12, 0, 0), 100);
        w.m_6710_(target);
        // Measured from the landing point at x 12: near is 3 blocks away, rim 10 and outside 11,
        // just beyond the 10.5 reach used in the damage checks below.
        TestMob near = mob(world, 15, 0, 0, 100);
        TestMob rim = mob(world, 12, 0, 10, 100);
        TestMob outside = mob(world, 12, 0, -11, 100);
        Warden sculk = warden(world, 14, 2, false);

        // tickUntil stops on the first rooted tick, so 15 more ticks still on the ground plus one
        // tick airborne means the Warden stays rooted for 16 ticks.
        tickUntil(world, () -> rooted(w), 300);
        world.tick(15);
        assertEquals(0.0, w.m_20186_(), "rooted for 16 ticks");
        world.tick(1);
        assertTrue(w.m_20186_() > 1.0, "launched");
        tickUntil(world, () -> target.m_21223_() < 100, 100);

        assertEquals(12.0, w.m_20185_(), 0.01, "lands on the target");
        assertEquals(500.0F, w.m_21223_(), "no fall damage");
        // At distance 0 the falloff term is 1, so the target takes 12 + 16 = 28 and keeps 72.
        assertEquals(72.0F, target.m_21223_(), 0.01F);
        // At 3 blocks: 12 + 16 * 7.5 / 10.5 is about 23.43, leaving about 76.57. At 10 blocks, on
        // the next line: 12 + 16 * 0.5 / 10.5 is about 12.76, leaving about 87.24.
        assertEquals(100 - (12 + 16 * (1 - 3 / 10.5)), near.m_21223_(), 0.01);
        assertEquals(100 - (12 + 16 * (0.5 / 10.5)), rim.m_21223_(), 0.01);
        assertEquals(100.0F, outside.m_21223_());
        assertEquals(500.0F, sculk.m_21223_());
        assertTrue(near.m_20185_() > 15 && rim.m_20189_() > 10, "pushed away");
        MobEffectInstance radiation = near.m_21124_(ModEffects.RADIATION.get());
        assertEquals(1, radiation.m_19564_());
        assertTrue(radiation.m_19557_() >= 239);
    }

    @Test
    void waitsOutTheCooldownAfterALeap() {
        TestWorld world = new TestWorld();
        // The cannon fires meanwhile: it must neither carve the floor nor throw the target off it.
        world.level.m_46469_().set(GameRules.f_46132_, false);
        Warden w = warden(world, 0, 0, true);
        TestMob target = mob(world, 12, 0, 0, 1000);
        // With this attribute at 1.0 the slam does not move the target, so the Warden stays at x
        // 12 beside it.
        target.m_21051_(Attributes.f_22278_).m_22100_(1.0);
        w.m_6710_(target);
        tickUntil(world, () -> target.m_21223_() < 1000, 400);

        // Moving the target back to the origin puts it 12 blocks away again, within leap range, so
        // only the cooldown keeps the Warden from leaping.
        target.m_6034_(0, 0, 0);
        // 12 shockwave ticks plus a 420-tick cooldown; the next leap must then begin within 400
        // ticks.
        for (int i = 0; i < 12 + 420; i++) {
            world.tick(1);
            assertEquals(12.0, w.m_20185_(), 0.01, "no leap during the shockwave and the cooldown");
        }
        tickUntil(world, () -> w.m_20186_() > 1.0, 400);
    }

    @Test
    void leapsOnlyWhenEvolvedWithRoomAndATargetInRangeAndSight() {
        // The cannon arms from tick 201 on: rooting before that is a leap.
        assertFalse(roots(false, 12, null, 190), "a plain Warden");
        assertFalse(roots(true, 6, null, 190), "too close");
        assertFalse(roots(true, 34, null, 190), "too far");
        assertFalse(roots(true, 12, new BlockPos(0, 0, 0), 190), "out of sight");
        // Wardens.roots puts the Warden at x -6 for distance 12 and fills y 7 to 11 above it; the
        // Warden's body fills y 0 to 2, so y 3 to 6 leaves four free blocks, and a wall at y 8
        // leaves five.
        assertFalse(roots(true, 12, new BlockPos(-6, 7, 0), 190), "four free blocks overhead");
        assertTrue(roots(true, 12, new BlockPos(-6, 8, 0), 190), "five free blocks overhead");
    }
}
