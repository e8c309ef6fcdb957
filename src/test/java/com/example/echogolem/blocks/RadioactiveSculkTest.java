/*
 * Tests that the radioactive sculk blocks give the Radiation effect to nearby mobs on a ten-tick
 * rhythm, that the catalyst blooms and spreads sculk after a nearby death, that the ground-cover
 * variants irradiate mobs standing inside them, that the sensor pulses harder once a game event
 * reaches it, and that random ticks carry the resonant fragment block through its oxidation
 * stages. Each test builds its own TestWorld, places blocks and mobs, advances ticks and then
 * reads effect amplifiers or block-state properties. The radiation helper turns an absent effect
 * into -1, so expected results compare as plain integer lists.
 */
package com.example.echogolem.blocks;

import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.TestMob;
import com.example.echogolem.TestWorld;
import com.example.echogolem.block.RadioactiveSculkCatalystBlock;
import com.example.echogolem.block.ResonantFragmentBlock;
import com.example.echogolem.entity.IronCrabSculkEntity;
import com.example.echogolem.registry.ModBlocks;
import com.example.echogolem.registry.ModEffects;
import com.example.echogolem.registry.ModEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

import org.junit.jupiter.api.Test;

/** The radioactive sculk family and the resonant fragment. */
class RadioactiveSculkTest {

    /** The Radiation amplifier, -1 for none. */
    private static int radiation(LivingEntity e) {
        MobEffectInstance r = e.m_21124_(ModEffects.RADIATION.get());
        return r == null ? -1 : r.m_19564_();
    }

    /**
     * Puts the block alone at y -1, just under the spawn height of 0 used by the tests, so every
     * mob position below is measured from this one block; the player stands 21 blocks away along
     * z.
     */
    private static TestWorld floorOf(Block block) {
        TestWorld world = new TestWorld().fill(0, -1, 0, 0, -1, 0, block);
        world.player(0.5, 0, -20.5);
        return world;
    }

    @Test
    void radioactiveSculkIrradiatesNonSculkMobsInItsRadiusEveryTenTicks() {
        // radius and amplifier of radioactive sculk, its core and its lamp
        Map<Block, int[]> kinds = Map.of(ModBlocks.RADIOACTIVE_SCULK.get(), new int[]{3, 0},
                ModBlocks.RADIOACTIVE_SCULK_CORE.get(), new int[]{6, 1}, ModBlocks.RADIOACTIVE_SCULK_LAMP.get(), new int[]{2, 0});
        // Each kind gets a fresh world. The in mob sits exactly at the radius on x. The corner mob
        // sits at the radius on both x and z (for the core, 6 and 6, about 8.5 blocks) and is
        // expected untouched, so the reach is tested as a distance rather than a box. The crab
        // stands at the radius on the other side and must be spared as a sculk mob.
        kinds.forEach((block, k) -> {
            TestWorld world = floorOf(block);
            TestMob in = world.spawn(TestMob.TYPE, 0.5 + k[0], 0, 0.5);
            TestMob corner = world.spawn(TestMob.TYPE, 0.5 + k[0], 0, 0.5 + k[0]);
            IronCrabSculkEntity crab = world.spawn(ModEntities.IRON_CRAB_SCULK.get(), 0.5, 0, 0.5 - k[0]);
            crab.m_21557_(true);
            // Nine ticks leave the mob clean and the tenth applies the pulse, which pins the
            // period at exactly ten ticks; the block name is the failure message.
            world.tick(9);
            assertEquals(-1, radiation(in));
            world.tick(1);
            assertEquals(List.of(k[1], -1, -1), List.of(radiation(in), radiation(corner), radiation(crab)), block.toString());
        });
    }

    @Test
    void aDeathNearACatalystMakesItBloomAndSpreadRadioactiveSculk() {
        // farVictim is 10 blocks out on x and victim about 5.7 blocks out at (4, 4); only the
        // nearer death may bloom the catalyst.
        TestWorld world = floorOf(ModBlocks.RADIOACTIVE_SCULK_CATALYST.get());
        TestMob farVictim = world.spawn(TestMob.TYPE, 10.5, 0, 0.5);
        TestMob victim = world.spawn(TestMob.TYPE, 4.5, 0, 4.5);
        world.tick(10);
        // 100 damage is far beyond the 20 health a TestMob has (see SculkHazardsTest), so each hit
        // kills.
        farVictim.m_6469_(world.level.m_269111_().m_269425_(), 100.0F);
        assertFalse(bloom(world));
        victim.m_6469_(world.level.m_269111_().m_269425_(), 100.0F);
        assertTrue(bloom(world));
        // Counts every radioactive sculk or vein block anywhere in the level, so the bloom must
        // have placed between one and eight of them.
        long spread = world.level.blocks().values().stream()
                .filter(s -> s.m_60713_(ModBlocks.RADIOACTIVE_SCULK.get()) || s.m_60713_(ModBlocks.RADIOACTIVE_SCULK_VEIN.get()))
                .count();
        assertTrue(spread > 0 && spread <= 8, "spread " + spread);
        // The catalyst's next scheduled tick clears it.
        world.tick(10);
        assertFalse(bloom(world));
    }

    /**
     * Reads BLOOM on the catalyst at (0, -1, 0), the position floorOf fills.
     */
    private static boolean bloom(TestWorld world) {
        return world.level.m_8055_(new BlockPos(0, -1, 0)).m_61143_(RadioactiveSculkCatalystBlock.BLOOM);
    }

    @Test
    void radioactiveGroundCoverIrradiatesTheMobsInIt() {
        BlockState vein = ModBlocks.RADIOACTIVE_SCULK_VEIN.get().m_49966_().m_61124_(MultifaceBlock.m_153933_(Direction.DOWN), true);
        // No floor is placed: each state stands alone at the mob's own block, so the only source
        // of radiation is the cover the mob is standing in, and each must give amplifier 0 after
        // ten ticks.
        for (BlockState state : List.of(vein, ModBlocks.RADIOACTIVE_SCULK_CLUSTER.get().m_49966_(),
                ModBlocks.RADIOACTIVE_SCULK_SPROUTS.get().m_49966_(), ModBlocks.RADIOACTIVE_SCULK_CARPET.get().m_49966_())) {
            TestWorld world = new TestWorld();
            world.level.m_7731_(BlockPos.f_121853_, state, 3);
            TestMob mob = world.spawn(TestMob.TYPE, 0.5, 0, 0.5);
            world.tick(10);
            assertEquals(0, radiation(mob), state.toString());
        }
    }

    @Test
    void theSensorPulsesWeakRadiationIdleAndStrongerRadiationWhenActive() {
        // The sensor sits at (0, 0, 0); near is 1 block away and mid 4. When idle only near gets
        // amplifier 0. After the game event at (2, 0, 0) both get amplifier 1, so the active pulse
        // is both stronger and wider.
        TestWorld world = new TestWorld().fill(0, 0, 0, 0, 0, 0, ModBlocks.RADIOACTIVE_SCULK_SENSOR.get());
        TestMob near = world.spawn(TestMob.TYPE, 1.5, 0, 0.5);
        TestMob mid = world.spawn(TestMob.TYPE, 4.5, 0, 0.5);
        world.tick(10);
        assertEquals(List.of(0, -1), List.of(radiation(near), radiation(mid)));
        world.level.m_142346_(null, GameEvent.f_223700_, new BlockPos(2, 0, 0));
        world.tick(10);
        assertEquals(List.of(1, 1), List.of(radiation(near), radiation(mid)));
    }

    @Test
    void randomTicksOxidiseTheFragmentThroughFourStagesThenPurifyIt() {
        TestWorld world = new TestWorld().fill(0, 0, 0, 0, 0, 0, ModBlocks.RADIOACTIVE_RESONANT_FRAGMENT_BLOCK.get());
        List<Integer> stages = new ArrayList<>();
        BlockState state = world.level.m_8055_(BlockPos.f_121853_);
        // Random-ticks the block at most 100 times while it still carries OXIDATION, recording
        // each stage only when it differs from the last one seen; the loop ends early once the
        // block turns into one without the property.
        for (int i = 0; i < 100 && state.m_61138_(ResonantFragmentBlock.OXIDATION); i++) {
            int stage = state.m_61143_(ResonantFragmentBlock.OXIDATION);
            if (stages.isEmpty() || stages.get(stages.size() - 1) != stage) stages.add(stage);
            state.m_222972_(world.level, BlockPos.f_121853_, world.level.f_46441_);
            state = world.level.m_8055_(BlockPos.f_121853_);
        }
        // The stages must run 0, 1, 2, 3 in order with none skipped, and the block left after the
        // last stage must be the purified fragment.
        assertEquals(List.of(0, 1, 2, 3), stages);
        assertEquals(ModBlocks.PURIFIED_RESONANT_FRAGMENT_BLOCK.get(), state.m_60734_());
    }
}
