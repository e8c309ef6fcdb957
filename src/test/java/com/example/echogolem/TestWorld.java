/*
 * Test fixture that loads the mod, makes a server with one level from a seed and lays a 49 by 49
 * stone floor at y = -1, from -24 to 24 on x and z. Its helpers place blocks, players and entities
 * at exact positions and step the server a fixed number of ticks. fill and tick return the world
 * so calls chain, as in new TestWorld().fill(...).
 */
package com.example.echogolem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import standin.Launcher;

/** A loaded mod and a fresh server level with a stone floor whose top is at y = 0. */
public final class TestWorld {
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level;

    /**
     * A fixed default seed makes every test world start the same.
     */
    public TestWorld() { this(12345L); }

    public TestWorld(long seed) {
        Launcher.load();
        level = new ServerLevel(seed);
        server.addLevel(level);
        fill(-24, -1, -24, 24, -1, 24, Blocks.f_50069_);
    }

    public TestWorld fill(int x1, int y1, int z1, int x2, int y2, int z2, Block block) {
        BlockState state = block.m_49966_();
        // Sets each position in the inclusive box with flags 2 | 16 = 18; ParasiticCocoonTest's
        // tendril helper places with flag 3 instead.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(x1, y1, z1), new BlockPos(x2, y2, z2))) level.m_7731_(p, state, 2 | 16);
        return this;
    }

    /**
     * Places the player before adding it to the level, so it appears at the given position.
     */
    public ServerPlayer player(double x, double y, double z) {
        ServerPlayer p = new ServerPlayer(level);
        p.m_7678_(x, y, z, 0.0F, 0.0F);
        level.m_7967_(p);
        return p;
    }

    public <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T e = type.m_20615_(level);
        e.m_7678_(x, y, z, 0.0F, 0.0F);
        level.m_7967_(e);
        return e;
    }

    /**
     * Each step ticks the whole server once; an n of zero or less does nothing.
     */
    public TestWorld tick(int n) {
        for (int i = 0; i < n; i++) server.m_5703_();
        return this;
    }
}
