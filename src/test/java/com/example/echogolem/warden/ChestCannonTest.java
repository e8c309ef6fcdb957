/*
 * Checks the evolved Warden's chest cannon. Once rooted it charges for 64 ticks, then fires a
 * 5-wide, 56-long beam that takes 60 health. Its aim follows the target until tick 50 and then
 * locks. The beam breaks blocks behind the target only under mob griefing. It fires only at a
 * target 5 to 40 blocks away and in sight. Beams are read back through BeamSync, which is cleared
 * after rooting so that only this shot's beam is listed.
 */
package com.example.echogolem.warden;

import static com.example.echogolem.warden.Wardens.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.TestMob;
import com.example.echogolem.TestWorld;
import com.example.echogolem.beam.BeamSync;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class ChestCannonTest {

    @Test
    void chargesFor64TicksThenFiresTheCannonBeam() {
        TestWorld world = new TestWorld();
        Warden w = warden(world, 0, 0, true);
        world.fill(0, 0, 6, 0, 0, 6, Blocks.f_50069_);
        ServerPlayer target = sturdy(world.player(0, 1, 6), 100);
        w.m_6710_(target);

        tickUntil(world, () -> rooted(w), 400);
        BeamSync.clear();
        // Counting the rooted tick, 63 more ticks leave the target untouched and no beam listed;
        // the next tick, the 64th after rooting, fires.
        world.tick(63);
        assertEquals(100.0F, target.m_21223_(), "still charging");
        assertTrue(BeamSync.active().isEmpty());
        world.tick(1);
        assertEquals(40.0F, target.m_21223_(), 0.01F);
        BeamSync.Beam beam = BeamSync.active().get(0);
        assertEquals(5.0F, beam.width());
        assertEquals(56.0, beam.start().m_82554_(beam.end()), 1.0E-6);
    }

    @Test
    void locksItsAimAtTick50() {
        assertTrue(hitsAfterTargetStepsAsideAt(48), "the aim still follows the target");
        assertFalse(hitsAfterTargetStepsAsideAt(49), "the aim is locked");
    }

    /**
     * The target steps 8 blocks aside after `tick` ticks past the rooted one, and the total stays
     * 64 so that the shot lands on the same tick as in the charge test; moving after 48 still gets
     * hit, after 49 does not.
     */
    private static boolean hitsAfterTargetStepsAsideAt(int tick) {
        TestWorld world = new TestWorld();
        Warden w = warden(world, 0, 0, true);
        TestMob target = mob(world, 0, 0, 6, 100);
        w.m_6710_(target);
        tickUntil(world, () -> rooted(w), 400);
        world.tick(tick);
        target.m_6034_(8, 0, 6);
        world.tick(64 - tick);
        return target.m_21223_() < 100;
    }

    @Test
    void breaksBlocksInItsPathOnlyUnderMobGriefing() {
        for (boolean griefing : new boolean[]{true, false}) {
            TestWorld world = new TestWorld();
            world.level.m_46469_().set(GameRules.f_46132_, griefing);
            Warden w = warden(world, 0, 0, true);
            TestMob target = mob(world, 0, 0, 6, 100);
            w.m_6710_(target);
            world.fill(-1, 0, 12, 1, 3, 12, Blocks.f_50069_); // behind the target, in the line of fire
            tickUntil(world, () -> target.m_21223_() < 100, 400);
            // Only under mob griefing does the stone at (0, 0, 12), six blocks behind the target,
            // end up as air.
            assertEquals(griefing, world.level.m_8055_(new BlockPos(0, 0, 12)).m_60795_(), "mobGriefing " + griefing);
        }
    }

    @Test
    void firesOnlyAtATargetFiveTo40BlocksAwayInSight() {
        // 300 ticks runs past tick 201, when the cannon arms, so rooting at distance 6, too close
        // for a leap, comes from the cannon; 4 and 41 fall outside the 5 to 40 range.
        assertTrue(roots(true, 6, null, 300));
        assertFalse(roots(true, 4, null, 300), "too close");
        assertFalse(roots(true, 41, null, 300), "too far");
        assertFalse(roots(true, 6, new BlockPos(0, 0, 0), 300), "out of sight");
    }
}
