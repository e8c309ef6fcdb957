/*
 * Tests when a Parasitic Cocoon bursts. Each test starts with a cocoon at the origin on the stone
 * floor, and tendril places a parasitic tendril with its down face set. The first test checks that
 * a walking player close by sets it off. The cocoon goes, one area effect cloud appears, only the
 * close player gets radiation, the sounds reach two players, and the near tendril is removed while
 * the far one stays. The second test checks that a player standing in a tendril bursts the nearest
 * cocoon only when not sneaking.
 */
package com.example.echogolem.blocks;

import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.TestWorld;
import com.example.echogolem.registry.ModBlocks;
import com.example.echogolem.registry.ModEffects;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.MultifaceBlock;

import org.junit.jupiter.api.Test;

class ParasiticCocoonTest {
    private final TestWorld world = new TestWorld().fill(0, 0, 0, 0, 0, 0, ModBlocks.PARASITIC_COCOON.get());

    private void tendril(int x, int z) {
        world.level.m_7731_(new BlockPos(x, 0, z), ModBlocks.PARASITIC_TENDRIL.get().m_49966_()
                .m_61124_(MultifaceBlock.m_153933_(Direction.DOWN), true), 3);
    }

    /**
     * Checks only the layer y = 0, where the tests put cocoons and tendrils.
     */
    private boolean has(int x, int z, Block block) {
        return world.level.m_8055_(new BlockPos(x, 0, z)).m_60713_(block);
    }

    @Test
    void aWalkingPlayerCloseByBurstsTheCocoon() {
        tendril(-2, 0);
        tendril(-5, 0);
        // Cleared first, so only sounds from this test's burst are counted.
        List<?> sounds = Minecraft.m_91087_().m_91106_().played;
        sounds.clear();
        // 2 blocks from the cocoon's centre: close enough to burst it and to get radiation.
        ServerPlayer close = world.player(2.5, 0, 0.5);
        // 5 blocks away: within the sound range but not given radiation.
        ServerPlayer near = world.player(0.5, 0, 5.5);
        // 9 blocks away, outside the range at which the burst sounds are played.
        world.player(0.5, 0, -8.5);
        world.tick(4);
        assertFalse(has(0, 0, ModBlocks.PARASITIC_COCOON.get()));
        assertEquals(1, world.level.entities().stream().filter(e -> e instanceof AreaEffectCloud).count());
        assertTrue(close.m_21023_(ModEffects.RADIATION.get()));
        assertFalse(near.m_21023_(ModEffects.RADIATION.get()));
        // CocoonFx plays two sounds for each burst packet: one to each of the two players within 7 blocks.
        assertEquals(4, sounds.size());
        // The tendril 2 blocks from the cocoon is removed with the burst; the one 5 blocks away
        // stays.
        assertFalse(has(-2, 0, ModBlocks.PARASITIC_TENDRIL.get()));
        assertTrue(has(-5, 0, ModBlocks.PARASITIC_TENDRIL.get()));
    }

    @Test
    void aPlayerWalkingInATendrilBurstsTheNearestCocoonButASneakingOneDoesNot() {
        world.fill(5, 0, 5, 5, 0, 5, ModBlocks.PARASITIC_COCOON.get());
        // This tendril is under the player placed at (3.5, 3.5) below.
        tendril(3, 3);
        // 4.3 and 2.9 blocks from the cocoons: too far for a walking player to set them off himself.
        ServerPlayer player = world.player(3.5, 0, 3.5);
        player.m_20260_(true);
        // Eight sneaking ticks must leave the cocoon at (5, 5) intact.
        world.tick(8);
        assertTrue(has(5, 5, ModBlocks.PARASITIC_COCOON.get()));
        player.m_20260_(false);
        world.tick(4);
        // Once the player walks, only the nearer cocoon at (5, 5) bursts; the one at the origin
        // stays.
        assertFalse(has(5, 5, ModBlocks.PARASITIC_COCOON.get()));
        assertTrue(has(0, 0, ModBlocks.PARASITIC_COCOON.get()));
    }
}
