/*
 * Tests the hazard blocks. A beam between two sculk crystals hurts and poisons mobs standing on
 * its line but spares echo golems, and no beam forms when the crystals are too close, too far or
 * blocked. Void fire burns non-sculk mobs and goes out within a fixed window. Each test fills
 * crystals or fire into the shared world, spawns mobs and checks health, effects or whether the
 * fire is still there.
 */
package com.example.echogolem.blocks;

import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.TestMob;
import com.example.echogolem.TestWorld;
import com.example.echogolem.entity.EchoGolemEntity;
import com.example.echogolem.entity.IronCrabSculkEntity;
import com.example.echogolem.registry.ModBlocks;
import com.example.echogolem.registry.ModEffects;
import com.example.echogolem.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Blocks that hurt the mobs in or near them: the sculk crystal beam and void fire. */
class SculkHazardsTest {
    /**
     * A new world per test, since JUnit builds a fresh instance for each one.
     */
    private final TestWorld world = new TestWorld();

    /**
     * Returns this so placements chain, and crystal(...).world reaches the field inside one
     * expression.
     */
    private SculkHazardsTest crystal(int x, int z) {
        world.fill(x, 0, z, x, 0, z, ModBlocks.SCULK_CRYSTAL.get());
        return this;
    }

    @Test
    void aBeamBetweenTwoCrystalsHurtsAndPoisonsMobsButSparesGolems() {
        // Crystals 8 apart on x; the mob at 2.5 and the golem at 6.5 both stand on the line
        // between them. After five ticks the mob is down 3 health (20 to 17) with 100 ticks of
        // sculk poison, while the golem keeps 200 health and gets no poison.
        crystal(0, 0).crystal(8, 0);
        TestMob mob = world.spawn(TestMob.TYPE, 2.5, 0, 0.5);
        EchoGolemEntity golem = world.spawn(ModEntities.ECHO_GOLEM.get(), 6.5, 0, 0.5);
        golem.m_21557_(true); // no fighting
        world.tick(5);
        assertEquals(17.0F, mob.m_21223_());
        assertEquals(100, mob.m_21124_(ModEffects.SCULK_POISON.get()).m_19557_());
        assertEquals(200.0F, golem.m_21223_());
        assertNull(golem.m_21124_(ModEffects.SCULK_POISON.get()));
    }

    @Test
    void crystalsTooCloseTooFarOrWalledOffMakeNoBeam() {
        // Three pairs: 5 apart, 25 apart, and 8 apart with a block placed at x 2 between them.
        // Each mob stands on one pair's line, and after ten ticks all three must still have their
        // full 20 health.
        crystal(-20, -10).crystal(-15, -10);                     // 5 apart
        crystal(-12, 0).crystal(13, 0);                          // 25 apart
        crystal(-2, 10).crystal(6, 10).world.fill(2, 0, 10, 2, 0, 10, Blocks.f_50069_);
        TestMob[] mobs = {world.spawn(TestMob.TYPE, -17.5, 0, -9.5), world.spawn(TestMob.TYPE, 0.5, 0, 0.5),
                world.spawn(TestMob.TYPE, 0.5, 0, 10.5)};
        world.tick(10);
        for (TestMob mob : mobs) assertEquals(20.0F, mob.m_21223_());
    }

    /**
     * Checks whether void fire is still at (x, 0, 0).
     */
    private boolean burning(int x) {
        return world.level.m_8055_(new BlockPos(x, 0, 0)).m_60713_(ModBlocks.VOID_FIRE.get());
    }

    @Test
    void voidFireBurnsNonSculkMobsAndGoesOutAfter120To199Ticks() {
        // Two fire blocks at x 0 and 1; the mob stands in the first and the crab in the second.
        // One tick takes 2 health from the mob (20 to 18) and none from the crab. Both fires are
        // still burning after 119 ticks and both are out after 199, which brackets the 120 to 199
        // lifetime.
        world.fill(0, 0, 0, 1, 0, 0, ModBlocks.VOID_FIRE.get());
        TestMob mob = world.spawn(TestMob.TYPE, 0.5, 0, 0.5);
        IronCrabSculkEntity crab = world.spawn(ModEntities.IRON_CRAB_SCULK.get(), 1.5, 0, 0.5);
        crab.m_21557_(true);
        world.tick(1);
        assertEquals(18.0F, mob.m_21223_());
        assertEquals(40.0F, crab.m_21223_());
        world.tick(118);
        assertTrue(burning(0) && burning(1));
        world.tick(80);
        assertTrue(!burning(0) && !burning(1));
    }
}
