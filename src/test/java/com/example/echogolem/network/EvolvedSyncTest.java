/*
 * Tests that a mob's evolved flag and leap phase reach its client copy. The server runs in a
 * TestWorld and the client in a separate ClientLevel, and the copy shares the server mob's id.
 * EvolvedSync and LeapSync keep static stores, and both are cleared before each test.
 */
package com.example.echogolem.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.echogolem.TestMob;
import com.example.echogolem.TestWorld;
import com.example.echogolem.evolution.Evolution;
import com.example.echogolem.evolution.EvolvedSync;
import com.example.echogolem.evolution.LeapSync;
import com.example.echogolem.registry.ModBlocks;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EvolvedSyncTest {
    private final TestWorld world = new TestWorld();
    private final ClientLevel client = new ClientLevel(1L);

    @BeforeEach
    void clearStores() {
        EvolvedSync.clear();
        LeapSync.clearAll();
    }

    /** The client's copy of a server mob: same id, in the client level. */
    private TestMob clientCopy(TestMob mob) {
        TestMob copy = TestMob.TYPE.m_20615_(client);
        // The copy takes the server mob's id, because the client stores are looked up by id.
        copy.m_20234_(mob.m_19879_());
        client.m_7967_(copy);
        return copy;
    }

    @Test
    void evolveFlagsTheClientCopyAndTheLanternClearsIt() {
        // A player 10 blocks from the mob is already there, so the flag reaches the copy at once
        // when evolve runs, with no tick.
        world.player(0, 0, 10);
        TestMob mob = world.spawn(TestMob.TYPE, 3, 0, 0);
        TestMob seen = clientCopy(mob);

        Evolution.evolve(mob);
        assertTrue(Evolution.isEvolved(seen));

        // Within 20 ticks the crimson sculk light 3 blocks from the mob takes the evolved flag off
        // both the server mob and its copy.
        world.level.m_7731_(new BlockPos(0, 0, 0), ModBlocks.CRIMSON_SCULK_LIGHT.get().m_49966_(), 3);
        world.tick(20);
        assertFalse(Evolution.isEvolved(mob));
        assertFalse(Evolution.isEvolved(seen));
    }

    @Test
    void aPlayerWhoStartsTrackingGetsTheFlagOfEvolvedMobsOnly() {
        TestMob evolved = world.spawn(TestMob.TYPE, 0, 0, 0);
        TestMob plain = world.spawn(TestMob.TYPE, 2, 0, 0);
        Evolution.evolve(evolved);
        assertFalse(EvolvedSync.has(evolved.m_19879_()), "nobody tracks it yet");

        // A player arrives 20 blocks away. After one tick a copy made afterwards shows the evolved
        // mob's flag but not the plain mob's.
        world.player(0, 0, 20);
        world.tick(1);
        assertTrue(Evolution.isEvolved(clientCopy(evolved)));
        assertFalse(Evolution.isEvolved(clientCopy(plain)));
    }

    @Test
    void onlyLeavingTheClientLevelDropsTheClientState() {
        world.player(0, 0, 10);
        TestMob mob = world.spawn(TestMob.TYPE, 0, 0, 0);
        TestMob seen = clientCopy(mob);
        Evolution.evolve(mob);
        // The leap phase is put straight into the client store.
        LeapSync.set(mob.m_19879_(), LeapSync.AIR);

        mob.m_146870_();
        assertTrue(Evolution.isEvolved(seen), "the server copy leaving is not the client's business");
        assertEquals(LeapSync.AIR, LeapSync.phase(seen.m_19879_()));

        // Removing the client copy clears both its evolved flag and its leap phase.
        seen.m_146870_();
        assertFalse(EvolvedSync.has(seen.m_19879_()));
        assertEquals(LeapSync.NONE, LeapSync.phase(seen.m_19879_()));
    }
}
