/*
 * Makes the catalyst pulse radiation through a server-side loop of scheduled ticks, and makes it
 * bloom when a living entity dies nearby. A static map keeps catalyst positions per dimension.
 * Placement, random ticks and scheduled ticks add to it, and removal and the death handler prune
 * it. For each tracked, loaded catalyst within DEATH_RANGE of a death, the Forge death handler
 * calls bloom. Bloom sets BLOOM, plays a sound, sends a stronger pulse and spreads sculk or vein
 * around the death spot. The next scheduled tick clears BLOOM again, and the client particle code
 * reads it to draw a denser display.
 */
package com.example.echogolem.block;

import com.example.echogolem.registry.ModBlocks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/**
 * Radioactive sculk catalyst. Pulses radiation around itself while a player is near.
 * When a living entity dies close by, it blooms: a stronger, wider pulse, and radioactive
 * sculk spreads around the death spot. The bloom state resets on the next scheduled tick.
 */
@Mod.EventBusSubscriber(modid = "echogolem", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RadioactiveSculkCatalystBlock extends Block {
    /**
     * Block state flag. It starts false in the constructor and is true only between a bloom and
     * the next scheduled tick.
     */
    public static final BooleanProperty BLOOM = BooleanProperty.m_61465_("bloom");

    /**
     * Radius and amplifier of the regular pulse. The BLOOM_ pair is used once per bloom.
     */
    public static final int RADIUS = 4;
    public static final int AMPLIFIER = 0;
    public static final int BLOOM_RADIUS = 6;
    public static final int BLOOM_AMPLIFIER = 1;
    /** Distance a death must be within to make a catalyst bloom. */
    public static final int DEATH_RANGE = 8;
    /** Cap on blocks placed per bloom. */
    public static final int MAX_SPREAD = 8;
    private static final Vector3f PURPLE = new Vector3f(0.70f, 0.25f, 1.00f);

    /** Catalyst positions per dimension, tracked on placement and ticks, pruned when removed. */
    private static final Map<ResourceKey<Level>, Set<Long>> CATALYSTS = new HashMap<>();

    public RadioactiveSculkCatalystBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state has BLOOM false, so freshly placed catalysts start idle.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(BLOOM, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // BLOOM must be registered here, or setting it on a state would fail.
        builder.m_61104_(BLOOM);
    }

    /**
     * Stores positions as packed longs in a per-dimension set, so repeated calls from every tick
     * add nothing new.
     */
    private static void track(Level level, BlockPos pos) {
        CATALYSTS.computeIfAbsent(level.m_46472_(), k -> new HashSet<>()).add(pos.m_121878_());
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
        // Client worlds keep no tracking and run no loop.
        if (level.f_46443_) return;
        track(level, pos);
        level.m_186460_(pos, this, 10);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Untracks only when the block itself changes. Toggling BLOOM replaces this block with the
        // same block in another state, and that must not drop it from tracking.
        if (!level.f_46443_ && !state.m_60713_(newState.m_60734_())) {
            Set<Long> set = CATALYSTS.get(level.m_46472_());
            if (set != null) set.remove(pos.m_121878_());
        }
        // The base removal logic must still run after untracking.
        super.m_6810_(state, level, pos, newState, moving);
    }

    @Override
    public boolean m_6724_(BlockState state) {
        return true;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The map lives only in memory, so random ticks add back catalysts loaded from disk.
        track(level, pos); // survive world reloads
        if (!level.m_183326_().m_183582_(pos, this)) {
            level.m_186460_(pos, this, 1);
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Tracking again here covers catalysts that are ticked before any random tick reaches
        // them.
        track(level, pos);
        boolean bloom = state.m_61143_(BLOOM);
        // The bloom is cleared before the player check, so it ends even when no player is around.
        if (bloom) {
            level.m_7731_(pos, state.m_61124_(BLOOM, false), 3);
        }
        // No player within 48 blocks: skip the pulse and check again later.
        if (level.m_45924_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 48, false) == null) {
            level.m_186460_(pos, this, 40); // slow poll
            return;
        }
        // Regular pulse: radius 4, first level.
        RadioactivePulse.apply(level, pos, RADIUS, AMPLIFIER);
        level.m_186460_(pos, this, 10);
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        // Deaths on the client side are ignored. The pattern also gives the server level to the
        // code below.
        if (!(dead.m_9236_() instanceof ServerLevel level)) return;
        Set<Long> set = CATALYSTS.get(level.m_46472_());
        // Nothing to check when this dimension has no catalysts.
        if (set == null || set.isEmpty()) return;
        // The loop iterates over a copy because it may remove entries from the set while running.
        for (long packed : new ArrayList<>(set)) {
            BlockPos pos = BlockPos.m_122022_(packed);
            // An unloaded catalyst stays in the set so a later death can still reach it.
            if (!level.m_46749_(pos)) continue; // keep it; it may load again
            BlockState state = level.m_8055_(pos);
            if (!(state.m_60734_() instanceof RadioactiveSculkCatalystBlock cat)) {
                set.remove(packed); // the block changed some other way
                continue;
            }
            // Squared distances are compared against 64. A death 7 blocks away (49) blooms the
            // catalyst; one 9 blocks away (81) does not. Every catalyst in range blooms, so one
            // death can trigger several.
            if (dead.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) > DEATH_RANGE * DEATH_RANGE) {
                continue;
            }
            cat.bloom(level, pos, state, dead);
        }
    }

    private void bloom(ServerLevel level, BlockPos pos, BlockState state, LivingEntity dead) {
        // Flag 3 updates neighbours and sends the change to clients, so the bloom particles show.
        level.m_7731_(pos, state.m_61124_(BLOOM, true), 3);
        level.m_186460_(pos, this, 8); // the next tick clears the bloom state
        // Volume 2, pitch between 0.6 and 1.0.
        level.m_5594_(null, pos, SoundEvents.f_215740_, SoundSource.BLOCKS, 2.0f,
                0.6f + level.f_46441_.m_188501_() * 0.4f);
        // 18 dust particles just above the block, spread 0.4 by 0.3 by 0.4.
        level.m_8767_(new DustParticleOptions(PURPLE, 1.6f),
                pos.m_123341_() + 0.5, pos.m_123342_() + 1.1, pos.m_123343_() + 0.5,
                18, 0.4, 0.3, 0.4, 0.0);

        // A stronger, wider pulse of radius 6 and the second level.
        RadioactivePulse.apply(level, pos, BLOOM_RADIUS, BLOOM_AMPLIFIER);
        // spread around the spot where the entity died
        spread(level, dead.m_20183_(), level.f_46441_);
    }

    /** Converts a few floor blocks near the center into radioactive sculk, or covers them with vein. */
    private static void spread(ServerLevel level, BlockPos center, RandomSource r) {
        // done counts blocks placed. There are at most 16 attempts, and the loop stops early once
        // MAX_SPREAD blocks are placed.
        int done = 0;
        for (int i = 0; i < 16 && done < MAX_SPREAD; i++) {
            // Tries a random column within 3 blocks of the death spot in x and z, at the same
            // height.
            BlockPos floor = findFloor(level, center.m_7918_(r.m_188503_(7) - 3, 0, r.m_188503_(7) - 3));
            if (floor == null) continue;
            BlockPos above = floor.m_7494_();
            // One try in three converts the floor block. When that roll fails, or the floor can't
            // be converted, the try lays a vein on top of the floor instead if the space above is
            // air.
            if (r.m_188503_(3) == 0 && canConvert(level, floor)) {
                level.m_7731_(floor, ModBlocks.RADIOACTIVE_SCULK.get().m_49966_(), 3);
                level.m_8767_(ParticleTypes.f_235900_,
                        floor.m_123341_() + 0.5, floor.m_123342_() + 1.0, floor.m_123343_() + 0.5,
                        3, 0.2, 0.1, 0.2, 0.02);
                done++;
            } else if (level.m_46859_(above)) {
                // Vein attached to its downward face, so it lies on the floor below.
                BlockState vein = ModBlocks.RADIOACTIVE_SCULK_VEIN.get().m_49966_()
                        .m_61124_(MultifaceBlock.m_153933_(Direction.DOWN), true);
                // The vein is placed only where it can survive; otherwise the try counts for
                // nothing.
                if (vein.m_60710_(level, above)) {
                    level.m_7731_(above, vein, 3);
                    done++;
                }
            }
        }
    }

    /** Short search in this column: the non-air block under the lowest reachable air, or null. */
    private static BlockPos findFloor(ServerLevel level, BlockPos start) {
        // A mutable copy so the search can move without creating new positions.
        BlockPos.MutableBlockPos m = start.m_122032_();
        // Climbs at most 4 blocks to get out of solid ground.
        for (int k = 0; k < 4 && !level.m_46859_(m); k++) m.m_122173_(Direction.UP);
        if (!level.m_46859_(m)) return null;
        // Descends at most 7 blocks while the block below is air. Example: start solid, one block
        // above solid, two above air; the climb stops two up, the descent doesn't move, and the
        // floor is one above the start.
        for (int k = 0; k < 7 && level.m_46859_(m.m_7495_()); k++) m.m_122173_(Direction.DOWN);
        BlockPos floor = m.m_7495_().m_7949_();
        // Null when the descent ran out without reaching ground.
        return level.m_8055_(floor).m_60795_() ? null : floor;
    }

    /** Solid, fluid-free blocks without a block entity, hardness 0..5, not already one of the radioactive sculk blocks. */
    private static boolean canConvert(ServerLevel level, BlockPos pos) {
        BlockState st = level.m_8055_(pos);
        // Unbreakable blocks report hardness -1, so the lower bound excludes them.
        float hardness = st.m_60800_(level, pos);
        return !st.m_60795_() && st.m_60819_().m_76178_() && !st.m_155947_()
                && st.m_60838_(level, pos) && hardness >= 0 && hardness <= 5
                && !st.m_60713_(ModBlocks.RADIOACTIVE_SCULK.get())
                && !st.m_60713_(ModBlocks.RADIOACTIVE_SCULK_CORE.get())
                && !st.m_60713_(ModBlocks.RADIOACTIVE_SCULK_CATALYST.get());
    }

    /** More and larger particles while blooming. */
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // While blooming, nextInt(1) always returns 0, so every call spawns particles; otherwise
        // one call in 12 does.
        boolean bloom = state.m_61143_(BLOOM);
        if (random.m_188503_(bloom ? 1 : 12) != 0) return;
        double x = pos.m_123341_() + random.m_188500_();
        double y = pos.m_123342_() + 1.0 + random.m_188500_() * 0.4;
        double z = pos.m_123343_() + random.m_188500_();
        // Bigger dust while blooming.
        level.m_7106_(new DustParticleOptions(PURPLE, bloom ? 1.4f : 0.8f), x, y, z, 0.0, 0.04, 0.0);
        if (bloom) {
            level.m_7106_(ParticleTypes.f_235898_, x, y, z, 0.0, 0.05, 0.0);
        }
    }
}
