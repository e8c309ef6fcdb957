/*
 * A floor trap that reacts when a living entity steps on it on the server, unless the entity is
 * sneaking, a spectator or an echo golem. On a step it turns CREAKING on, plays loud creaks and
 * particles, sends a game event and wakes golems within TRAP_RADIUS, then schedules a tick
 * RESET_TICKS later that turns CREAKING off. Steps while CREAKING is on return early, so the trap
 * fires at most once per reset window. The client animation tick sheds rust-coloured dust, much
 * more often while creaking.
 */
package com.example.echogolem.block;

import com.example.echogolem.entity.EchoGolemEntity;
import com.example.echogolem.registry.ModGameEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.joml.Vector3f;

public class RustedIronTrapBlock extends Block {

    /**
     * Marks the cooldown after a creak; it blocks further triggering and raises the particle rate.
     */
    public static final BooleanProperty CREAKING = BooleanProperty.m_61465_("creaking");

    public static final int NORMAL_STEP_RADIUS = 16;
    public static final int TRAP_RADIUS = 32;

    /**
     * Delay before the scheduled tick clears CREAKING; at 20 ticks a second this is three seconds.
     */
    private static final int RESET_TICKS = 60;

    public RustedIronTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(CREAKING, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(CREAKING);
    }

    @Override
    public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Returns unless on the server, not already creaking and the entity is living, which also
        // makes the ServerLevel cast below valid.
        if (level.f_46443_ || state.m_61143_(CREAKING) || !(entity instanceof LivingEntity living)) {
            return;
        }
        // Sneaking entities, spectators and golems pass silently.
        if (entity.m_20161_() || entity.m_5833_() || living instanceof EchoGolemEntity) {
            return;
        }
        creak((ServerLevel) level, pos, state, living);
    }

    private void creak(ServerLevel level, BlockPos pos, BlockState state, LivingEntity culprit) {
        // The state flips before anything else, so a second step in the same window hits the early
        // return above; the reset tick is scheduled right after.
        level.m_7731_(pos, state.m_61124_(CREAKING, true), 3);
        level.m_186460_(pos, this, RESET_TICKS);

        level.m_5594_(null, pos, SoundEvents.f_11668_, SoundSource.BLOCKS, 3.0F, 0.45F);
        level.m_5594_(null, pos, SoundEvents.f_12058_, SoundSource.BLOCKS, 3.0F, 0.6F);
        level.m_5594_(null, pos, SoundEvents.f_11794_, SoundSource.BLOCKS, 2.0F, 0.5F);
        level.m_8767_(ParticleTypes.f_175830_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.05,
                pos.m_123343_() + 0.5, 12, 0.35, 0.05, 0.35, 0.4);
        level.m_8767_(ParticleTypes.f_235898_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0,
                pos.m_123343_() + 0.5, 6, 0.3, 0.1, 0.3, 0.03);

        // The game event is credited to the entity that stepped, and golems are woken over the
        // larger TRAP_RADIUS of 32 blocks.
        level.m_142346_(culprit, ModGameEvents.RUSTED_CREAK.get(), pos);
        EchoGolemEntity.wakeNearby(level, pos, TRAP_RADIUS, culprit);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        boolean creaking = state.m_61143_(CREAKING);
        // About 1 in 2 animation ticks show particles while creaking, against about 1 in 45 when
        // idle.
        int chance = creaking ? 2 : 45;
        if (random.m_188503_(chance) != 0) {
            return;
        }
        // Dust lands at a random spot over the top face, just above it at y + 1.02; about one time
        // in four a second particle follows.
        double x = pos.m_123341_() + random.m_188500_();
        double y = pos.m_123342_() + 1.02;
        double z = pos.m_123343_() + random.m_188500_();
        level.m_7106_(new DustParticleOptions(new Vector3f(0.58f, 0.34f, 0.22f), 0.8f),
                x, y, z, 0.0D, 0.01D, 0.0D);
        if (random.m_188503_(4) == 0) {
            level.m_7106_(ParticleTypes.f_235898_, pos.m_123341_() + random.m_188500_(),
                    pos.m_123342_() + 1.05, pos.m_123343_() + random.m_188500_(), 0.0D, 0.03D, 0.0D);
        }
    }

    /** Resets the trap once the scheduled delay after a creak has passed. */
    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Checking first avoids a needless block update when the state is already cleared.
        if (state.m_61143_(CREAKING)) {
            level.m_7731_(pos, state.m_61124_(CREAKING, false), 3);
        }
    }
}
