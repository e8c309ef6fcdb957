// Stand-in for net.minecraft.server.level.ServerLevel: the server's level and its tick: scheduled block ticks,
// entities (with the blocks they stand on and in), block-entity tickers, player tracking and Forge's level tick
// events.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.LogicalSide;

public class ServerLevel extends Level implements WorldGenLevel {
    private final long seed;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final Map<ServerPlayer, Set<Entity>> tracked = new HashMap<>();

    public ServerLevel(ResourceKey<Level> dimension, long seed) {
        super(false, dimension, seed);
        this.seed = seed;
    }

    public ServerLevel(long seed) { this(Level.f_46428_, seed); }

    @Override
    public ServerLevel m_6018_() { return this; }

    @Override
    public long m_7328_() { return seed; }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.m_213877_()) out.add(p);
        return out;
    }

    /** Sends particles to the players within 32 blocks; returns how many received them. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        // Nothing is sent here: the method only counts players whose squared distance is under
        // 1024, that is within 32 blocks.
        int n = 0;
        for (ServerPlayer p : m_6907_()) if (p.m_20275_(x, y, z) < 1024.0) n++;
        return n;
    }

    /** The players within the entity type's tracking range (in chunks) of the entity. */
    public List<ServerPlayer> playersTracking(Entity entity) {
        double range = entity.m_6095_().m_20681_() * 16.0;
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : m_6907_()) {
            double dx = p.m_20185_() - entity.m_20185_(), dz = p.m_20189_() - entity.m_20189_();
            if (p != entity && Math.max(Math.abs(dx), Math.abs(dz)) <= range) out.add(p);
        }
        return out;
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this));
        gameTime++;
        for (var s : m_183326_().takeDue(gameTime)) {
            BlockState state = m_8055_(s.pos());
            if (state.m_60713_(s.type())) state.m_222963_(this, s.pos(), f_46441_);
        }
        tickEntities();
        // The game calls stepOn and entityInside while each entity moves; here one pass after all
        // entity ticks does it for every live entity, whether it moved or not.
        for (Entity e : new ArrayList<>(entities)) if (!e.m_213877_()) touchBlocks(e);
        tickBlockEntities();
        updateTracking();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this));
    }

    /** stepOn for the block under an entity on the ground, entityInside for the blocks its box is in. */
    private void touchBlocks(Entity e) {
        if (e.m_20096_()) {
            BlockPos on = BlockPos.m_274561_(e.m_20185_(), e.m_20186_() - 0.2, e.m_20189_());
            BlockState state = m_8055_(on);
            state.m_60734_().m_141947_(this, on, state, e);
        }
        AABB box = e.m_20191_().m_82400_(-1.0E-7);
        for (int x = Mth.m_14107_(box.f_82288_); x <= Mth.m_14107_(box.f_82291_); x++)
            for (int y = Mth.m_14107_(box.f_82289_); y <= Mth.m_14107_(box.f_82292_); y++)
                for (int z = Mth.m_14107_(box.f_82290_); z <= Mth.m_14107_(box.f_82293_); z++) {
                    if (e.m_213877_()) return;
                    BlockPos p = new BlockPos(x, y, z);
                    m_8055_(p).m_60682_(this, p, e);
                }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(blockEntities().values())) {
            if (be.m_58901_()) continue;
            BlockState state = m_8055_(be.m_58899_());
            if (!(state.m_60734_() instanceof net.minecraft.world.level.block.EntityBlock eb)) continue;
            BlockEntityTicker ticker = eb.m_142354_(this, state, be.m_58903_());
            if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
        }
    }

    private void updateTracking() {
        for (ServerPlayer p : m_6907_()) {
            Set<Entity> seen = tracked.computeIfAbsent(p, k -> new HashSet<>());
            List<Entity> nowSeen = new ArrayList<>();
            for (Entity e : new ArrayList<>(entities)) if (!e.m_213877_() && playersTracking(e).contains(p)) nowSeen.add(e);
            // Entities that leave range are dropped with no PlayerEvent.StopTracking, which the
            // game posts.
            seen.retainAll(nowSeen);
            for (Entity e : nowSeen) if (seen.add(e)) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(p, e));
        }
    }
}
