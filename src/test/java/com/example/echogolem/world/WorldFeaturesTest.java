/*
 * Calls each mod feature's place method directly on terrain that each test builds in its own
 * TestWorld, then inspects the resulting blocks and entities. Each feature is checked twice: once
 * where it must generate and what it must place, and once where it must refuse for every seed in a
 * range. chunkAtRing finds chunks at a set distance from a city candidate, and cave and ribs carve
 * the rock and pocket. place feeds a seed-derived random into the feature, and placedExcept and
 * where read back what changed. The pocket floor top is always y -51, with air from y -50 up.
 */
package com.example.echogolem.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.echogolem.TestWorld;
import com.example.echogolem.block.ParasiticCocoonBlock;
import com.example.echogolem.block.SculkCrystalBlock;
import com.example.echogolem.entity.SculkOrbEntity;
import com.example.echogolem.registry.ModBlocks;
import com.example.echogolem.registry.ModFeatures;

import java.util.Arrays;
import java.util.IntSummaryStatistics;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

/** The seven features placed as the game places them, on deep-dark terrain built for each test. */
class WorldFeaturesTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts from its own empty
     * world.
     */
    private final TestWorld world = new TestWorld();

    /** Centre of a chunk at the given Chebyshev distance in chunks from the nearest city candidate. */
    private BlockPos chunkAtRing(int ring) {
        // Scans chunks x 0 to 479 and z 0 to 47 and returns the first one whose distance equals
        // the ring, placing the origin at y -45, inside the pockets that cave carves.
        for (int cx = 0; cx < 480; cx++)
            for (int cz = 0; cz < 48; cz++)
                if (RadioactivePatchFeature.cityDistance(world.level.m_7328_(), cx, cz) == ring)
                    return new BlockPos(cx * 16 + 8, -45, cz * 16 + 8);
        throw new AssertionError("no chunk at ring " + ring);
    }

    /** Solid wall from y -56 up to 2 around o, with an air pocket of half-widths rx, rz and height h on a floor whose top is y -51. */
    private void cave(BlockPos o, int rx, int rz, int h, Block wall) {
        int x = o.m_123341_(), z = o.m_123343_();
        // Rock fills a box two blocks wider than the pocket on each side, from y -56 to 2; the air
        // then runs from y -50 to -51 + h. For example, h 13 gives air from -50 to -38.
        world.fill(x - rx - 2, -56, z - rz - 2, x + rx + 2, 2, z + rz + 2, wall);
        world.fill(x - rx, -50, z - rz, x + rx, -51 + h, z + rz, Blocks.f_50016_);
    }

    /** Walls of the given block across the pocket around o on every third x, so that every air cell there touches one. */
    private void ribs(BlockPos o, int r, Block block) {
        // With r 6 the walls stand at x offsets -6, -3, 0, 3 and 6, from y -50 to -40, across the
        // whole z span.
        for (int x = -r; x <= r; x += 3) world.fill(o.m_123341_() + x, -50, o.m_123343_() - r, o.m_123341_() + x, -40, o.m_123343_() + r, block);
    }

    /** Places the feature with the n-th of a row of well spread seeds (small neighbouring seeds start alike). */
    @SuppressWarnings("unchecked")
    private boolean place(RegistryObject<Feature<?>> feature, long n, BlockPos origin) {
        // The cast is unchecked; each feature here is called with the empty configuration. The
        // result is the feature's own report of whether it placed anything.
        return ((Feature<NoneFeatureConfiguration>) feature.get())
                .m_225028_(NoneFeatureConfiguration.f_67816_, world.level, RandomSource.m_216335_(n * 0x9E3779B97F4A7C15L), origin);
    }

    /** Positions of every block in the level that is none of the given ones. */
    private List<BlockPos> placedExcept(Block... terrain) {
        // Set.of rejects duplicate elements, so the blocks passed in must be distinct.
        Set<Block> skip = Set.of(terrain);
        return world.level.blocks().entrySet().stream().filter(e -> !skip.contains(e.getValue().m_60734_()))
                .map(Map.Entry::getKey).collect(Collectors.toList());
    }

    private List<BlockPos> where(Block block) {
        return world.level.blocks().entrySet().stream().filter(e -> e.getValue().m_60713_(block))
                .map(Map.Entry::getKey).collect(Collectors.toList());
    }

    private BlockState at(BlockPos p) { return world.level.m_8055_(p); }

    @Test
    void ancientCityRuinsStandInAPocketNearACityAndNowhereFarther() {
        BlockPos near = chunkAtRing(0), far = chunkAtRing(7);
        cave(near, 12, 12, 13, Blocks.f_152550_);
        cave(far, 12, 12, 13, Blocks.f_152550_);
        // Thirty seeds must all fail at ring 7, and afterwards no block other than the wall block
        // and stone may exist anywhere.
        for (long seed = 0; seed < 30; seed++) assertFalse(place(ModFeatures.ANCIENT_CITY_RUINS, seed, far));
        assertTrue(placedExcept(Blocks.f_152550_, Blocks.f_50069_).isEmpty());

        assertTrue(place(ModFeatures.ANCIENT_CITY_RUINS, 1, near));
        List<BlockPos> ruin = placedExcept(Blocks.f_152550_, Blocks.f_50069_);
        // The lowest ruin block sits at y -50, directly on the floor, and every block stays within
        // 12 of the centre and no higher than -40 in a pocket whose air reaches -38.
        assertEquals(-50, ruin.stream().mapToInt(BlockPos::m_123342_).min().getAsInt());
        assertTrue(ruin.stream().allMatch(p -> Math.abs(p.m_123341_() - near.m_123341_()) <= 12
                && Math.abs(p.m_123343_() - near.m_123343_()) <= 12 && p.m_123342_() <= -40));
        assertTrue(ruin.stream().anyMatch(p -> at(p).m_60713_(ModBlocks.SCULK_BONE_PILLAR.get())
                || at(p).m_60713_(ModBlocks.RADIOACTIVE_SCULK_BONE_PILLAR.get())));
        assertTrue(ruin.stream().anyMatch(p -> at(p).m_60713_(ModBlocks.SCULK_LAMP.get())
                || at(p).m_60713_(ModBlocks.RADIOACTIVE_SCULK_LAMP.get())));
    }

    @Test
    void aRuinTurnedAcrossANarrowPocketKeepsToTheFootprintItChecked() {
        // Only ARCH and COLONNADE with their axes swapped fit a pocket 5 wide in X and 25 long in Z.
        BlockPos o = chunkAtRing(0);
        cave(o, 2, 12, 10, Blocks.f_152550_);
        long seed = 0;
        while (!place(ModFeatures.ANCIENT_CITY_RUINS, seed, o)) assertTrue(++seed < 100);
        List<BlockPos> ruin = placedExcept(Blocks.f_152550_, Blocks.f_50069_);
        assertFalse(ruin.isEmpty());
        // The pocket is 5 wide in x, so no ruin block may lie more than 2 from the centre in x or
        // below the floor.
        assertTrue(ruin.stream().allMatch(p -> Math.abs(p.m_123341_() - o.m_123341_()) <= 2 && p.m_123342_() >= -50));
    }

    @Test
    void noRuinInAPocketTooLowForEveryFormNorOverAFloorHalfOfHoles() {
        BlockPos low = chunkAtRing(0);
        cave(low, 12, 12, 3, Blocks.f_152550_);
        // 40 blocks along z, so the two pockets and their walls do not overlap.
        BlockPos holed = low.m_7918_(0, 0, 40);  // its floor: every other block taken away
        cave(holed, 12, 12, 13, Blocks.f_152550_);
        for (int x = -12; x <= 12; x++)
            for (int z = x & 1; z <= 24; z += 2) world.level.m_7731_(holed.m_7918_(x, -6, z - 12), Blocks.f_50016_.m_49966_(), 2);
        for (long seed = 0; seed < 20; seed++) {
            assertFalse(place(ModFeatures.ANCIENT_CITY_RUINS, seed, low));
            assertFalse(place(ModFeatures.ANCIENT_CITY_RUINS, seed, holed));
        }
        // Air joins the skip list because the holes were set explicitly, so they appear in the
        // block map.
        assertTrue(placedExcept(Blocks.f_152550_, Blocks.f_50069_, Blocks.f_50016_).isEmpty());
    }

    @Test
    void giantSculkCrystalGrowsAThreePartColumnWithShorterSideColumns() {
        BlockPos o = new BlockPos(0, -45, 0);
        cave(o, 6, 6, 8, Blocks.f_152550_);
        assertTrue(place(ModFeatures.GIANT_SCULK_CRYSTAL, 3, o));
        SculkCrystalBlock.Part[] parts = SculkCrystalBlock.Part.values();
        // The first three parts, in declaration order, stack at y -50, -49 and -48 on the centre
        // column, and y -47 is air.
        for (int i = 0; i < 3; i++) assertEquals(parts[i], at(new BlockPos(0, -50 + i, 0)).m_61143_(SculkCrystalBlock.PART));
        assertTrue(at(new BlockPos(0, -47, 0)).m_60795_());
        List<BlockPos> sides = where(ModBlocks.SCULK_CRYSTAL.get()).stream().filter(p -> p.m_123341_() != 0 || p.m_123343_() != 0).toList();
        assertFalse(sides.isEmpty());
        // x² + z² = 1 admits only the four direct neighbours of the centre, and y ≤ -49 keeps side
        // columns two blocks high at most.
        assertTrue(sides.stream().allMatch(p -> p.m_123342_() <= -49 && p.m_123341_() * p.m_123341_() + p.m_123343_() * p.m_123343_() == 1));
    }

    @Test
    void noCrystalUnderALowCeilingAndNoSideColumnOffAFloorTwoBlocksLower() {
        BlockPos low = new BlockPos(0, -49, 0);
        cave(low, 3, 3, 2, Blocks.f_152550_);
        // The pocket spans only y -50 to -49, two blocks, so the three-part column cannot fit and
        // nothing may be placed.
        assertFalse(place(ModFeatures.GIANT_SCULK_CRYSTAL, 3, low));
        assertTrue(where(ModBlocks.SCULK_CRYSTAL.get()).isEmpty());

        BlockPos raised = new BlockPos(20, -45, 0);
        cave(raised, 3, 3, 8, Blocks.f_152550_);
        // Raises the centre column's floor by two, to a top at y -49, so the column grows at -48
        // to -46 and the surrounding floor, two blocks lower, gets no side column.
        world.fill(20, -50, 0, 20, -49, 0, Blocks.f_152550_);
        assertTrue(place(ModFeatures.GIANT_SCULK_CRYSTAL, 3, raised));
        assertEquals(List.of(-48, -47, -46), where(ModBlocks.SCULK_CRYSTAL.get()).stream().map(BlockPos::m_123342_).sorted().toList());
    }

    @Test
    void parasiticGrowthsHangCocoonsWithTendrilsOnCityBlocks() {
        BlockPos o = chunkAtRing(0);
        cave(o, 6, 6, 11, Blocks.f_152589_);
        ribs(o, 6, Blocks.f_152589_);
        int bricks = where(Blocks.f_152589_).size();
        assertTrue(place(ModFeatures.PARASITIC_GROWTHS, 5, o));
        // An unchanged count of the city block shows that the growths were added without replacing
        // any of it.
        assertEquals(bricks, where(Blocks.f_152589_).size());
        List<BlockPos> cocoons = where(ModBlocks.PARASITIC_COCOON.get());
        assertTrue(cocoons.size() >= 1 && cocoons.size() <= 3);
        for (BlockPos c : cocoons) {
            Direction facing = at(c).m_61143_(ParasiticCocoonBlock.FACING);
            // The block behind each cocoon, opposite its FACING, must be the city block.
            assertTrue(at(c.m_121945_(facing.m_122424_())).m_60713_(Blocks.f_152589_));
        }
        List<BlockPos> tendrils = where(ModBlocks.PARASITIC_TENDRIL.get());
        assertFalse(tendrils.isEmpty());
        // Every tendril must lie within 2 blocks horizontally and 1 vertically of some cocoon.
        for (BlockPos t : tendrils)
            assertTrue(cocoons.stream().anyMatch(c -> Math.abs(c.m_123341_() - t.m_123341_()) <= 2
                    && Math.abs(c.m_123342_() - t.m_123342_()) <= 1 && Math.abs(c.m_123343_() - t.m_123343_()) <= 2));
    }

    @Test
    void noParasiticGrowthsOnPlainStoneNorSixChunksFromACity() {
        BlockPos stone = chunkAtRing(0), far = chunkAtRing(6);
        cave(stone, 6, 6, 11, Blocks.f_50069_);
        ribs(stone, 6, Blocks.f_50069_);
        cave(far, 6, 6, 11, Blocks.f_152589_);
        ribs(far, 6, Blocks.f_152589_);
        // Both sites must refuse all 30 seeds: plain stone near a city, and the city block six
        // chunks away.
        for (long seed = 0; seed < 30; seed++) {
            assertFalse(place(ModFeatures.PARASITIC_GROWTHS, seed, stone));
            assertFalse(place(ModFeatures.PARASITIC_GROWTHS, seed, far));
        }
    }

    @Test
    void radioactivePatchLaysAFloorDiscWithItsDecorations() {
        BlockPos o = chunkAtRing(0);
        int placed = 0;
        for (long seed = 0; seed < 8; seed++) {
            // Re-carving before each seed refills the box with the wall block, so nothing from the
            // previous seed remains there.
            cave(o, 12, 12, 8, Blocks.f_152550_);
            if (!place(ModFeatures.RADIOACTIVE_PATCH, seed, o)) continue;
            placed++;
            List<BlockPos> floor = where(ModBlocks.RADIOACTIVE_SCULK.get()).stream().filter(p -> p.m_123342_() == -51).toList();
            IntSummaryStatistics xs = floor.stream().mapToInt(BlockPos::m_123341_).summaryStatistics();
            IntSummaryStatistics zs = floor.stream().mapToInt(BlockPos::m_123343_).summaryStatistics();
            // The floor disc at y -51 spans at most 12 in x and in z, which is a radius of at most
            // 6 around its centre.
            assertTrue(xs.getMax() - xs.getMin() <= 12 && zs.getMax() - zs.getMin() <= 12, "radius above 6");
            List<BlockPos> veins = where(ModBlocks.RADIOACTIVE_SCULK_VEIN.get());
            assertFalse(veins.isEmpty());
            for (BlockPos v : veins) {
                assertTrue(at(v).m_61143_(MultifaceBlock.m_153933_(Direction.DOWN)));
                // Each vein must carry its DOWN face and rest on a radioactive sculk block of the
                // disc.
                assertTrue(floor.contains(v.m_7495_()));
            }
        }
        // More than 4 of the 8 seeds must place a patch.
        assertTrue(placed > 4);
    }

    @Test
    void noPatchOverBedrockNorEightChunksFromACity() {
        BlockPos bedrock = chunkAtRing(0), far = chunkAtRing(8);
        // The bedrock pocket is at ring 0, where a patch could otherwise generate, and the far
        // pocket at ring 8.
        cave(bedrock, 12, 12, 8, Blocks.f_50752_);
        cave(far, 12, 12, 8, Blocks.f_152550_);
        for (long seed = 0; seed < 30; seed++) {
            assertFalse(place(ModFeatures.RADIOACTIVE_PATCH, seed, bedrock));
            assertFalse(place(ModFeatures.RADIOACTIVE_PATCH, seed, far));
        }
        assertTrue(where(ModBlocks.RADIOACTIVE_SCULK.get()).isEmpty());
    }

    @Test
    void sculkAmbientAndRadioactiveAmbientDecorateWithTheirOwnKinds() {
        Block[] plain = {ModBlocks.SCULK_SPROUTS.get(), ModBlocks.SCULK_CARPET.get(), ModBlocks.SCULK_CLUSTER.get(),
                ModBlocks.SCULK_BONE_PILLAR.get(), ModBlocks.SCULK_LAMP.get()};
        Block[] radioactive = {ModBlocks.RADIOACTIVE_SCULK_SPROUTS.get(), ModBlocks.RADIOACTIVE_SCULK_CARPET.get(),
                ModBlocks.RADIOACTIVE_SCULK_CLUSTER.get(), ModBlocks.RADIOACTIVE_SCULK_BONE_PILLAR.get(),
                ModBlocks.RADIOACTIVE_SCULK_LAMP.get(), ModBlocks.RADIOACTIVE_SCULK_VEIN.get(), ModBlocks.RADIOACTIVE_SCULK_SENSOR.get()};
        BlockPos o = new BlockPos(0, -45, 0);
        cave(o, 8, 8, 12, Blocks.f_152550_);
        assertTrue(place(ModFeatures.SCULK_AMBIENT, 4, o));
        assertTrue(Arrays.stream(plain).anyMatch(b -> !where(b).isEmpty()));
        assertTrue(Arrays.stream(radioactive).allMatch(b -> where(b).isEmpty()));

        // Carving again clears the plain decorations from the first placement, so the second check
        // sees only what RADIOACTIVE_AMBIENT places.
        cave(o, 8, 8, 12, Blocks.f_152550_);
        assertTrue(place(ModFeatures.RADIOACTIVE_AMBIENT, 4, o));
        assertTrue(Arrays.stream(plain).allMatch(b -> where(b).isEmpty()));
        assertFalse(where(ModBlocks.RADIOACTIVE_SCULK_VEIN.get()).isEmpty());
    }

    @Test
    void sculkOrbLeavesOneUnthrownOrbOnTheFloor() {
        BlockPos o = new BlockPos(0, -45, 0);
        cave(o, 7, 7, 6, Blocks.f_152550_);
        assertTrue(place(ModFeatures.SCULK_ORB, 6, o));
        List<SculkOrbEntity> orbs = world.level.entities().stream()
                .filter(e -> e instanceof SculkOrbEntity).map(e -> (SculkOrbEntity) e).toList();
        assertEquals(1, orbs.size());
        // The floor block at y -51 has its top face at y -50, so the orb rests directly on it.
        assertEquals(-50.0, orbs.get(0).m_20186_());
        orbs.get(0).f_19797_ = 20000;  // a thrown orb would despawn now
        world.tick(1);
        // The orb must still be present one tick after its age was set to 20000.
        assertFalse(orbs.get(0).m_213877_());
    }

    @Test
    void noOrbOverAFloorWithoutASturdyTop() {
        BlockPos o = new BlockPos(0, -45, 0);
        cave(o, 7, 7, 6, Blocks.f_152550_);
        // Carpet covers the whole pocket floor at y -50, so no floor top is sturdy and the feature
        // must refuse.
        world.fill(-7, -50, -7, 7, -50, 7, ModBlocks.SCULK_CARPET.get());
        assertFalse(place(ModFeatures.SCULK_ORB, 6, o));
        assertTrue(world.level.entities().stream().noneMatch(e -> e instanceof SculkOrbEntity));
    }
}
