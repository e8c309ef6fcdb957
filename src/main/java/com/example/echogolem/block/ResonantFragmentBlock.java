package com.example.echogolem.block;

import com.example.echogolem.effect.RadiationEffect;
import com.example.echogolem.registry.ModBlocks;
import com.example.echogolem.registry.ModEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

/**
 * A shard that slowly resonates through four oxidation stages while irradiating nearby creatures.
 * <p>
 * Random ticks advance {@code OXIDATION}; once the last stage is reached the next advance turns the shard
 * into the purified resonant fragment. Scheduled ticks apply radiation to living entities within a
 * stage-dependent radius while a player is nearby.
 */
public class ResonantFragmentBlock extends Block {

    /**
     * Stages 0..3 index both RADIUS and DUST, so those arrays must keep exactly four entries or
     * the lookups go out of bounds.
     */
    public static final IntegerProperty OXIDATION = IntegerProperty.m_61631_("oxidation", 0, 3);

    /**
     * Twelve pixels wide and fifteen tall, leaving a two-pixel gap on each horizontal side.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(2, 0, 2, 14, 15, 14);

    /** Per-stage radius used for the scheduled radiation ticks. */
    private static final int[] RADIUS = {3, 3, 2, 1};

    /** Resonant hum dust colour per stage — purple → magenta → orange → red. */
    private static final Vector3f[] DUST = {
            new Vector3f(0.70f, 0.25f, 1.00f),
            new Vector3f(0.85f, 0.25f, 0.80f),
            new Vector3f(1.00f, 0.40f, 0.20f),
            new Vector3f(1.00f, 0.12f, 0.10f)};

    /** Chance (1 in N) that a random tick advances the oxidation. */
    private static final int ADVANCE_ONE_IN = 2;

    public ResonantFragmentBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New shards always start at stage 0.
        m_49959_(f_49792_.m_61090_().m_61124_(OXIDATION, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(OXIDATION);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        // Survival needs the block below to present a sturdy upward face; the neighbour-update
        // handler reuses this check.
        return level.m_8055_(below).m_60783_(level, below, Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighborState, LevelAccessor level,
                              BlockPos pos, BlockPos neighborPos) {
        // Break when the supporting block below can no longer hold it.
        return dir == Direction.DOWN && !state.m_60710_(level, pos)
                ? Blocks.f_50016_.m_49966_() : super.m_7417_(state, dir, neighborState, level, pos, neighborPos);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        if (!level.f_46443_) {
            // Starts the aura loop ten ticks after placement; only the server schedules ticks.
            level.m_186460_(pos, this, 10);
        }
    }

    @Override
    public boolean m_6724_(BlockState state) {
        // Random ticks are what drive oxidation and also re-arm a lost aura schedule.
        return true;
    }

    /** Keeps the aura scheduled, accumulates oxidation, and matures into the purified fragment after stage 3. */
    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // If the scheduled aura tick was lost, for example across a reload, it is rescheduled one
        // tick out so radiation resumes.
        if (!level.m_183326_().m_183582_(pos, this)) {
            level.m_186460_(pos, this, 1);
        }

        // With ADVANCE_ONE_IN at 2, about half of random ticks advance a stage, so three successful
        // advances pass before the fourth converts the shard.
        if (random.m_188503_(ADVANCE_ONE_IN) != 0) {
            return;
        }
        int age = state.m_61143_(OXIDATION);
        if (age < 3) {
            // Flag 3 notifies neighbours and sends the change to clients.
            level.m_7731_(pos, state.m_61124_(OXIDATION, age + 1), 3);
            level.m_5594_(null, pos, SoundEvents.f_144117_, SoundSource.BLOCKS,
                    0.6F, 0.7F + random.m_188501_() * 0.3F);
            // A faint resonance, just enough to warn that it is waking up.
            level.m_8767_(ParticleTypes.f_175829_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.6,
                    pos.m_123343_() + 0.5, 8, 0.25, 0.3, 0.25, 0);
        } else {
            // The shard turns into the purified form.
            level.m_7731_(pos, ModBlocks.PURIFIED_RESONANT_FRAGMENT_BLOCK.get().m_49966_(), 3);
            // Conversion feedback is louder and lower-pitched than the per-stage cue.
            level.m_5594_(null, pos, SoundEvents.f_276532_, SoundSource.BLOCKS, 1.0F, 0.6F);
            level.m_5594_(null, pos, SoundEvents.f_11738_, SoundSource.BLOCKS, 0.5F, 1.6F);
            level.m_8767_(ParticleTypes.f_123810_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.6,
                    pos.m_123343_() + 0.5, 20, 0.25, 0.35, 0.25, 0.04);
            level.m_8767_(ParticleTypes.f_123748_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.6,
                    pos.m_123343_() + 0.5, 8, 0.3, 0.3, 0.3, 0);
        }
    }

    /** Radiation aura on nearby living entities, only while a player is within 48 blocks. */
    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // With no player within 48 blocks the aura sleeps and rechecks every 40 ticks instead of
        // every 10.
        if (level.m_45924_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 48.0, false) == null) {
            level.m_186460_(pos, this, 40);
            return;
        }

        // Radius shrinks with age: 3, 3, 2, 1 blocks for stages 0 to 3.
        int radius = RADIUS[state.m_61143_(OXIDATION)];
        Vec3 core = Vec3.m_82512_(pos);
        // The box is a coarse prefilter; the distance test below trims it to a sphere.
        for (LivingEntity living : level.m_45976_(LivingEntity.class, new AABB(pos).m_82400_(radius))) {
            // Dead entities and sculk creatures are never irradiated.
            if (!living.m_6084_() || RadiationEffect.isSculkCreature(living)) {
                continue;
            }
            // Spectators and creative players are skipped.
            if (living instanceof Player player && (player.m_5833_() || player.m_7500_())) {
                continue;
            }
            // Spherical volume from the centre, not an inflated AABB's corners.
            if (living.m_20182_().m_82520_(0, living.m_20206_() * 0.5, 0).m_82554_(core) > radius + 0.5) {
                continue;
            }
            MobEffectInstance current = living.m_21124_(ModEffects.RADIATION.get());
            // Only refreshes once the remaining duration drops below 50 ticks, so the 100-tick
            // dose is not reapplied every 10 ticks.
            if (current != null && current.m_19557_() >= 50) {
                continue; // already well dosed
            }
            living.m_7292_(new MobEffectInstance(ModEffects.RADIATION.get(), 100, 0, false, true));
        }
        // The aura reschedules itself every 10 ticks while a player is near.
        level.m_186460_(pos, this, 10);
    }

    /** Faint resonance hum, coloured by the current oxidation stage. */
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Roughly one client animation tick in three emits dust.
        if (random.m_188503_(3) != 0) {
            return;
        }
        double x = pos.m_123341_() + 0.25 + random.m_188500_() * 0.5;
        double y = pos.m_123342_() + 0.5 + random.m_188500_() * 0.7;
        double z = pos.m_123343_() + 0.25 + random.m_188500_() * 0.5;
        // Dust drifts upward slowly; the colour follows the current stage.
        level.m_7106_(new DustParticleOptions(DUST[state.m_61143_(OXIDATION)], 0.9f), x, y, z, 0, 0.025, 0);
    }
}
