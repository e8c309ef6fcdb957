/*
 * Tests what VoidResonanceBeam.fire publishes to BeamSync. The fire helper adds a player 12 blocks
 * away and a source mob. It then fires east from (0.5, 1.5, 0.5), leaves the source out of the
 * hits, and requires exactly one beam in the store.
 */
package com.example.echogolem.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.echogolem.TestMob;
import com.example.echogolem.TestWorld;
import com.example.echogolem.beam.BeamSync;
import com.example.echogolem.beam.VoidResonanceBeam;

import java.util.List;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VoidBeamSyncTest {
    private final TestWorld world = new TestWorld();
    private final Vec3 start = new Vec3(0.5, 1.5, 0.5);
    private final Vec3 east = new Vec3(1, 0, 0);

    @BeforeEach
    void clearStore() {
        // The beam store is static, so it is emptied before each test.
        BeamSync.clear();
    }

    private BeamSync.Beam fire(VoidResonanceBeam.Params params) {
        world.player(0, 0, 12);
        TestMob source = world.spawn(TestMob.TYPE, 0, 0, 0);
        VoidResonanceBeam.fire(world.level, source, start, east, e -> e != source, params);
        List<BeamSync.Beam> beams = BeamSync.active();
        assertEquals(1, beams.size());
        return beams.get(0);
    }

    @Test
    void aFiredBeamReachesTheClientWithItsEnds() {
        // A bedrock wall stands at x 10, and the beam ends at 9.75, a quarter block short of the
        // wall's face.
        world.fill(10, 0, -2, 10, 4, 2, Blocks.f_50752_);
        BeamSync.Beam beam = fire(VoidResonanceBeam.Params.DEFAULT);
        assertEquals(start, beam.start());
        assertEquals(new Vec3(9.75, 1.5, 0.5), beam.end(), "stops a quarter block before the bedrock");
        assertEquals(1.0F, beam.width());
        assertEquals(BeamSync.LIFE_MS, beam.lifeMs());
    }

    @Test
    void aCannonBeamKeepsItsWidthAndLastsLonger() {
        BeamSync.Beam beam = fire(VoidResonanceBeam.Params.CANNON);
        // With no wall, the cannon beam runs its full 56 blocks east and ends at (56.5, 1.5, 0.5).
        assertEquals(start.m_82549_(east.m_82490_(56.0)), beam.end());
        assertEquals(5.0F, beam.width());
        assertEquals(1400L, beam.lifeMs());
    }
}
