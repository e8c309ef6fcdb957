/*
 * Checks one globule of the core burst fired from the floor centre of a sealed stone room. The
 * first test expects it to take 4 health from a mob standing there and give that mob radiation at
 * amplifier 0. It also expects the globule, under mob griefing, to turn only the floor under the
 * room's air into radioactive sculk, which later becomes stone again. The second test turns
 * griefing off and expects no changed block, an untouched Warden inside and an untouched mob 6
 * blocks away.
 */
package com.example.echogolem.warden;

import static com.example.echogolem.warden.Wardens.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.TestMob;
import com.example.echogolem.TestWorld;
import com.example.echogolem.registry.ModBlocks;
import com.example.echogolem.registry.ModEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** One globule of the slam's burst, thrown up in a closed stone room (3x3x3 inside) so that it comes down in it. */
class AbyssalGlobulesTest {

    private static TestWorld room(boolean griefing) {
        TestWorld world = new TestWorld();
        world.level.m_46469_().set(GameRules.f_46132_, griefing);
        // The stone spans x and z from -2 to 2 and y from 0 to 5, and the air pocket spans -1 to 1
        // and y 0 to 2, so the roof sits at y 3 and the walls are one block thick.
        return world.fill(-2, 0, -2, 2, 5, 2, Blocks.f_50069_).fill(-1, 0, -1, 1, 2, 1, Blocks.f_50016_);
    }

    private static void burst(TestWorld world, TestMob inside) {
        AbyssalFx.coreBurst(world.level, new Vec3(0.5, 0, 0.5), 1);
        // tickUntil fails the test if the mob inside keeps 100 health for 100 ticks, so both
        // tests, the no-griefing one too, need the globule to hit.
        tickUntil(world, () -> inside.m_21223_() < 100, 100);
    }

    private static int blocks(TestWorld world, Block block, boolean wholeRoom) {
        int r = wholeRoom ? 2 : 1;
        // With wholeRoom false the box is the 3x3 layer at y -1 under the pocket; with true it is
        // the 5x5 box from y -1 to 5, so equal counts mean no wall or roof block changed.
        return count(world, new BlockPos(-r, -1, -r), new BlockPos(r, wholeRoom ? 5 : -1, r), s -> s.m_60713_(block));
    }

    @Test
    void aGlobuleBurnsMobsNearItAndContaminatesTheOpenFloorForAWhile() {
        TestWorld world = room(true);
        TestMob inside = mob(world, 0.5, 0, 0.5, 100);
        burst(world, inside);
        Block sculk = ModBlocks.RADIOACTIVE_SCULK.get();

        assertEquals(96.0F, inside.m_21223_());
        assertEquals(0, inside.m_21124_(ModEffects.RADIATION.get()).m_19564_(), "Radiation I");
        int contaminated = blocks(world, sculk, false);
        assertTrue(contaminated > 0);
        assertEquals(contaminated, blocks(world, sculk, true), "only the open floor");

        // 1499 ticks after the hit the count is unchanged; 620 ticks later, 2119 in all, no
        // contaminated block is left anywhere in the room.
        world.tick(1499);
        assertEquals(contaminated, blocks(world, sculk, true));
        world.tick(600 + 20);
        assertEquals(0, blocks(world, sculk, true));
        assertEquals(9, blocks(world, Blocks.f_50069_, false), "the floor is stone again");
    }

    @Test
    void sparesSculkAndFarMobsAndLeavesTheGroundWithoutMobGriefing() {
        TestWorld world = room(false);
        TestMob inside = mob(world, 0.5, 0, 0.5, 100);
        TestMob outside = mob(world, 6.5, 0, 0.5, 100);
        Warden sculkCreature = warden(world, -0.5, -0.5, false);
        burst(world, inside);
        assertEquals(100.0F, outside.m_21223_());
        assertEquals(500.0F, sculkCreature.m_21223_());
        assertEquals(0, blocks(world, ModBlocks.RADIOACTIVE_SCULK.get(), true));
    }
}
