// Stand-in for net.minecraft.world.level.Level: a map of block states (air where unset), block entities, a list of
// entities, game time, a seeded random, game rules and scheduled block ticks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.ticks.LevelTicks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_,
            new net.minecraft.resources.ResourceLocation("overworld"));

    public final boolean f_46443_;
    public final RandomSource f_46441_;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final LevelTicks<Block> blockTicks = new LevelTicks<>();
    private final GameRules gameRules = new GameRules();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;

    protected Level(boolean clientSide, ResourceKey<Level> dimension, long seed) {
        this.f_46443_ = clientSide;
        this.dimension = dimension;
        this.f_46441_ = RandomSource.m_216335_(seed);
    }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public GameRules m_46469_() { return gameRules; }

    public DamageSources m_269111_() { return damageSources; }

    public long m_46467_() { return gameTime; }

    public void setGameTime(long time) { this.gameTime = time; }

    @Override
    public RandomSource m_213780_() { return f_46441_; }

    @Override
    public boolean m_5776_() { return f_46443_; }

    // --- blocks -----------------------------------------------------------------------------

    @Override
    public int m_141937_() { return -64; }

    /**
     * Build limits are fixed at -64 and 320 here; the game takes them from the dimension type.
     */
    public int m_151558_() { return 320; }

    public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); }

    /**
     * Checks only the build height; the game's isLoaded also needs the chunk to be loaded, and
     * hasChunkAt below is always true here.
     */
    public boolean m_46749_(BlockPos pos) { return !m_151570_(pos); }

    @Override
    public boolean m_46805_(BlockPos pos) { return true; }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }

    @Override
    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }

    /**
     * Stores the state; the old state's onRemove and the new one's onPlace run as the game runs them (on the
     * server), a block entity comes or goes with its block, and unless flag 16 is set the neighbours update their
     * shape against the change.
     */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
        boolean moving = (flags & 64) != 0;
        if (!f_46443_) old.m_60753_(this, pos, state, moving);
        else if (!old.m_60713_(state.m_60734_())) blockEntities.remove(pos);
        if (state.m_155947_() && m_7702_(pos) == null) {
            BlockEntity be = state.m_60734_() instanceof net.minecraft.world.level.block.EntityBlock eb ? eb.m_142194_(pos, state) : null;
            if (be != null) {
                be.m_142339_(this);
                blockEntities.put(pos, be);
            }
        }
        if (!f_46443_) state.m_60696_(this, pos, old, moving);
        // Flag 1 neighbour updates and flag 2 client sync are not done here, unlike the game.
        if ((flags & 16) == 0) {
            for (Direction d : Direction.values()) {
                BlockPos np = pos.m_121945_(d);
                BlockState ns = m_8055_(np);
                BlockState updated = ns.m_60728_(d.m_122424_(), state, this, np, pos);
                // Flag 16 is added, so the change reaches only one block out; the game lets shape
                // updates spread up to a recursion limit and destroys, with drops, a neighbour
                // that becomes air.
                if (updated != ns) m_7731_(np, updated, (flags & ~32) | 16);
            }
        }
        return true;
    }


    public boolean m_7471_(BlockPos pos, boolean moving) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (moving ? 64 : 0));
    }

    /**
     * The drop flag and breaker are ignored: nothing drops, no break effect or game event is sent,
     * and a waterlogged block turns to air, not to water as in the game.
     */
    public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        if (m_8055_(pos).m_60795_()) return false;
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public Map<BlockPos, BlockEntity> blockEntities() { return blockEntities; }

    public Map<BlockPos, BlockState> blocks() { return blocks; }

    /** The brightest block light reaching the position: each block's emission less its distance. */
    @Override
    public int m_45524_(BlockPos pos, int darkening) {
        // Sky light, the darkening argument and blocks in the way are ignored, unlike the game,
        // which takes the higher of sky light less darkening and the light engine's block light.
        int best = 0;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            int light = e.getValue().m_60791_();
            if (light <= best) continue;
            BlockPos p = e.getKey();
            int d = Math.abs(p.m_123341_() - pos.m_123341_()) + Math.abs(p.m_123342_() - pos.m_123342_()) + Math.abs(p.m_123343_() - pos.m_123343_());
            best = Math.max(best, light - d);
        }
        return best;
    }

    // --- scheduled ticks --------------------------------------------------------------------

    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) { blockTicks.schedule(pos, block, gameTime + delay); }

    @Override
    public LevelTicks<Block> m_183326_() { return blockTicks; }

    // --- entities ---------------------------------------------------------------------------

    @Override
    public boolean m_7967_(Entity entity) {
        // Returns true even for an entity already added and posts no EntityJoinLevelEvent, unlike
        // the game.
        entity.setLevel(this);
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    /** Called by an entity being removed. */
    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }

    public List<Entity> entities() { return entities; }

    @Nullable
    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }

    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities))
            if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        return out;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities))
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    @Override
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> !e.m_5833_()); }

    public abstract List<? extends Player> m_6907_();

    @Nullable
    public Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    @Nullable
    public Player m_5788_(double x, double y, double z, double distance, @Nullable Predicate<Entity> filter) {
        Player best = null;
        double bestD = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            if (filter != null && !filter.test(p)) continue;
            double d = p.m_20275_(x, y, z);
            if ((distance < 0.0 || d < distance * distance) && d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    /** The nearest non-spectator player, or only those neither creative nor spectating when the flag is set. */
    @Nullable
    public Player m_45924_(double x, double y, double z, double distance, boolean creativePlayers) {
        return m_5788_(x, y, z, distance, e -> !e.m_5833_() && (!creativePlayers || !((Player) e).m_7500_()));
    }

    public boolean m_45914_(double x, double y, double z, double distance) {
        for (Player p : m_6907_())
            if (!p.m_5833_() && p.m_6084_() && (distance < 0.0 || p.m_20275_(x, y, z) < distance * distance)) return true;
        return false;
    }

    // --- events, sounds and particles --------------------------------------------------------

    public void m_7605_(Entity entity, byte id) {}

    @Override
    public void m_142346_(@Nullable Entity source, GameEvent event, BlockPos pos) {
        GameEvent.dispatch(this, event, Vec3.m_82512_(pos), source);
    }

    @Override
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {}

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    // --- ticking --------------------------------------------------------------------------

    /** One tick of every entity still in the level, with its previous position recorded first. */
    protected void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_()) continue;
            e.f_19790_ = e.m_20185_();
            e.f_19791_ = e.m_20186_();
            e.f_19792_ = e.m_20189_();
            e.f_19797_++;
            e.m_8119_();
        }
    }
}
