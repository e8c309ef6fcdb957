/*
 * Tests the rusted iron trap. A player stepping on it sets CREAKING, wakes dormant echo golems
 * within its radius, makes them target that player and sets a sculk sensor nearby ACTIVE. Sneaking
 * players and golems cross without a sound, and a trap that is already creaking ignores steps
 * until its sixty-tick reset. The shared world holds the trap at (0, 0, 0); each test adds golems
 * and a player and then ticks.
 */
package com.example.echogolem.blocks;

import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.TestWorld;
import com.example.echogolem.block.RustedIronTrapBlock;
import com.example.echogolem.entity.EchoGolemEntity;
import com.example.echogolem.registry.ModBlocks;
import com.example.echogolem.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SculkSensorBlock;
import net.minecraft.world.level.block.state.properties.SculkSensorPhase;

import org.junit.jupiter.api.Test;

class RustedIronTrapTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own world with a single
     * trap.
     */
    private final TestWorld world = new TestWorld().fill(0, 0, 0, 0, 0, 0, ModBlocks.RUSTED_IRON_TRAP.get());

    /**
     * Golems are spawned and then set dormant, so any later waking can only come from the trap.
     */
    private EchoGolemEntity dormantGolem(double x, double z) {
        EchoGolemEntity golem = world.spawn(ModEntities.ECHO_GOLEM.get(), x, 0, z);
        golem.setDormant(true);
        return golem;
    }

    private boolean creaking() {
        return world.level.m_8055_(BlockPos.f_121853_).m_61143_(RustedIronTrapBlock.CREAKING);
    }

    @Test
    void aPlayerSteppingOnTheTrapWakesGolemsAndCreaks() {
        // The block at (4, 0, 0) is the one whose sensor phase is read after seven ticks in total.
        world.fill(4, 0, 0, 4, 0, 0, Blocks.f_152500_);
        // near is 20 blocks out on x, inside the radius.
        EchoGolemEntity near = dormantGolem(20.5, 0.5);
        // Inside the 32-block search box but 33.9 blocks from the trap: out of the radius.
        EchoGolemEntity far = dormantGolem(-23.5, -23.5);
        ServerPlayer player = world.player(0.5, 1, 0.5);
        // Three ticks are enough for the step to register; the four after that let the sensor at x
        // 4 reach ACTIVE.
        world.tick(3);
        assertTrue(creaking());
        assertFalse(near.isDormant());
        assertEquals(player, near.m_5448_());
        assertTrue(far.isDormant());
        world.tick(4);
        assertEquals(SculkSensorPhase.ACTIVE, SculkSensorBlock.m_154487_(world.level.m_8055_(new BlockPos(4, 0, 0))));
    }

    @Test
    void sneakingPlayersAndGolemsPassSilently() {
        EchoGolemEntity sleeper = dormantGolem(10.5, 0.5);
        ServerPlayer player = world.player(0.5, 1, 0.5);
        // The sleeper is 10 blocks away. Five ticks with this player on the trap, then the player
        // is removed and a golem stands on it for five more ticks; neither may make it creak or
        // wake the sleeper.
        player.m_20260_(true);
        world.tick(5);
        player.m_146870_();
        world.spawn(ModEntities.ECHO_GOLEM.get(), 0.5, 1, 0.5).m_21557_(true);
        world.tick(5);
        assertFalse(creaking());
        assertTrue(sleeper.isDormant());
    }

    @Test
    void aCreakingTrapIgnoresStepsUntilItResetsSixtyTicksLater() {
        world.player(0.5, 1, 0.5);
        while (!creaking()) world.tick(1);
        EchoGolemEntity sleeper = dormantGolem(10.5, 0.5);
        // The player is still standing on the trap, yet for 59 ticks the sleeper 10 blocks away
        // must stay dormant.
        world.tick(59);
        assertTrue(sleeper.isDormant());
        // The reset comes first in the tick; the player still standing there sets it off again.
        world.tick(1);
        assertFalse(sleeper.isDormant());
    }
}
