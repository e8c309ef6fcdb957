/*
 * Tests the boss-bar entries that BarSync keeps. Ticking the world refreshes them on every fifth
 * tick, for echo golems and evolved wardens with a non-spectator player in range. The bars helper
 * reads BarSync.active(10) into a map keyed by entity id. The store is static and is cleared
 * before each test.
 */
package com.example.echogolem.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.echogolem.TestWorld;
import com.example.echogolem.entity.EchoGolemEntity;
import com.example.echogolem.evolution.BarSync;
import com.example.echogolem.evolution.Evolution;
import com.example.echogolem.registry.ModEntities;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BossBarsTest {
    private final TestWorld world = new TestWorld();

    @BeforeEach
    void clearStore() {
        // BarSync's state outlives a single test instance, so without this one test's bars would
        // show up in the next.
        BarSync.clear();
    }

    private Map<Integer, BarSync.Bar> bars() {
        // Collectors.toMap throws on a repeated key, so this also checks that no entity has two
        // bars.
        return BarSync.active(10).stream().collect(Collectors.toMap(b -> b.id, Function.identity()));
    }

    @Test
    void golemsAndEvolvedWardensSendTheirHealthToNearbyPlayers() {
        world.player(0, 0, 0);
        EchoGolemEntity golem = world.spawn(ModEntities.ECHO_GOLEM.get(), 10, 0, 0);
        Warden evolved = world.spawn(EntityType.f_217015_, -10, 0, 0);
        Warden plain = world.spawn(EntityType.f_217015_, 0, 0, 10);
        Evolution.evolve(evolved);

        world.tick(5);
        Map<Integer, BarSync.Bar> bars = bars();
        assertFalse(bars.containsKey(plain.m_19879_()), "a plain warden has no bar");
        BarSync.Bar g = bars.get(golem.m_19879_()), w = bars.get(evolved.m_19879_());
        // Kind 0 is used for the golem and kind 1 for the warden.
        assertEquals(0, g.kind);
        assertEquals(golem.m_21223_(), g.hp);
        assertEquals(golem.m_21233_(), g.max);
        assertEquals(1, w.kind);
        assertTrue(w.evolved);
        assertEquals(evolved.m_21223_(), w.hp);
    }

    @Test
    void barsUpdateInPlaceOnEveryFifthTick() {
        world.player(0, 0, 0);
        EchoGolemEntity golem = world.spawn(ModEntities.ECHO_GOLEM.get(), 10, 0, 0);
        world.tick(5);
        BarSync.Bar bar = bars().get(golem.m_19879_());
        // shown is set by hand to check that a refresh changes hp but leaves this field as it is.
        bar.shown = 0.5F;
        float before = bar.hp;

        golem.m_21153_(before - 30);
        world.tick(4);
        // Four ticks after the change the bar still shows the old hp; the fifth tick updates the
        // same Bar object in place.
        assertEquals(before, bar.hp);
        world.tick(1);
        assertSame(bar, bars().get(golem.m_19879_()));
        assertEquals(before - 30, bar.hp);
        assertEquals(0.5F, bar.shown);
    }

    @Test
    void onlyAwakeGolemsReachNonSpectatorsWithin48Blocks() {
        // The stone strip from x 25 to 50 is the floor for the far player. The player made at x 5
        // is put into spectator mode.
        world.fill(25, -1, -1, 50, -1, 1, Blocks.f_50069_).player(5, 0, 0).m_143403_(GameType.SPECTATOR);
        ServerPlayer player = world.player(48.5, 0, 0);
        EchoGolemEntity golem = world.spawn(ModEntities.ECHO_GOLEM.get(), 0, 0, 0);
        world.tick(5);
        assertTrue(bars().isEmpty(), "a spectator, and a player 48.5 blocks away");

        // At exactly 48 blocks the player counts as in range, where 48.5 did not; the dormant
        // golem is still left out.
        player.m_7678_(48, 0, 0, 0.0F, 0.0F);
        golem.setDormant(true);
        world.tick(5);
        assertTrue(bars().isEmpty(), "dormant");

        golem.setDormant(false);
        world.tick(5);
        assertEquals(List.of(golem.m_19879_()), List.copyOf(bars().keySet()));
    }
}
