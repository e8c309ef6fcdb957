/*
 * Runs the radioactive sculk aura as a server-side loop of scheduled ticks, and draws purple
 * particles on the client. Placement starts the loop. The random-tick hook restarts it only when
 * no tick is pending. Each scheduled tick does one of two things: with no player near, it
 * schedules a 40-tick recheck; otherwise it doses living entities within a sphere of the
 * configured radius and schedules the next 10-tick run. The constructor's radius and amplifier set
 * the aura's reach and effect level, so one class can back blocks of different strength.
 */
package com.example.echogolem.block;

import com.example.echogolem.effect.RadiationEffect;
import com.example.echogolem.registry.ModEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Block of Radioactive Sculk. Every half second it irradiates the living mobs in range
 * while a player is nearby.
 */
public class RadioactiveSculkBlock extends Block {
    private static final Vector3f HAZE = new Vector3f(0.30f, 0.10f, 0.46f);
    private static final Vector3f CLUMP = new Vector3f(0.52f, 0.20f, 0.78f);
    /**
     * RGB components in the 0..1 range that dust particles use. PURPLE colours the glow above the
     * block.
     */
    private static final Vector3f PURPLE = new Vector3f(0.70f, 0.25f, 1.00f);
    /**
     * Colour of the fog clouds spawned inside the aura.
     */
    private static final Vector3f FOG = new Vector3f(0.42f, 0.14f, 0.62f);

    /**
     * Aura reach in blocks. It sets how far the entity query box grows, the sphere cutoff (radius
     * plus half a block) and how far the fog spreads.
     */
    private final int radius;
    /**
     * Radiation level given by the aura, where 0 is the first level.
     */
    private final int amplifier;

    public RadioactiveSculkBlock(BlockBehaviour.Properties properties, int radius, int amplifier) {
        super(properties);
        this.radius = radius;
        this.amplifier = amplifier;
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
        // Only the server world runs the aura, so no tick is scheduled on the client.
        if (!level.f_46443_) {
            level.m_186460_(pos, this, 10); // aura tick every 0.5s
        }
    }

    @Override
    public boolean m_6724_(BlockState state) {
        // Random ticks must be on so the restart check below can run.
        return true;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // restart the aura tick if none is scheduled (e.g. after a world reload)
        if (!level.m_183326_().m_183582_(pos, this)) {
            // A delay of 1 resumes the aura on the next game tick instead of waiting a full
            // period.
            level.m_186460_(pos, this, 1);
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // No player within 48 blocks: skip the aura and check again later.
        if (level.m_45924_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 48, false) == null) {
            level.m_186460_(pos, this, 40); // slow poll
            return;
        }

        // Distances are measured from the block's centre.
        Vec3 origin = Vec3.m_82512_(pos);
        // The block's cube grows by radius on every side. For radius 3 the box is 7 by 7 by 7
        // blocks, and the loop below trims it to a sphere.
        for (LivingEntity entity : level.m_45976_(LivingEntity.class, new AABB(pos).m_82400_(radius))) {
            // Dead entities and sculk creatures are never dosed.
            if (!entity.m_6084_() || RadiationEffect.isSculkCreature(entity)) continue;
            // Players in spectator or creative mode are skipped.
            if (entity instanceof Player p
                    && (p.m_5833_() || p.m_7500_())) continue;
            // measure to the mob's mid-height, not its feet
            if (entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.5, 0).m_82554_(origin) > radius + 0.5) continue;
            // The entity's current radiation, or null if it has none.
            MobEffectInstance current = entity.m_21124_(ModEffects.RADIATION.get());
            // The effect is re-applied only when it is missing, has under 50 ticks left, or is
            // weaker than this aura. Example: an amplifier-1 block meeting a level-0 effect with
            // 90 ticks left re-applies it, because the level check fails.
            if (current != null && current.m_19557_() >= 50 && current.m_19564_() >= amplifier) continue;
            // Gives a 100-tick dose with visible particles. Pulses come every 10 ticks and the
            // refresh threshold is 50, so an entity that stays in range keeps at least 50 ticks of
            // effect.
            entity.m_7292_(new MobEffectInstance(ModEffects.RADIATION.get(), 100, amplifier, false, true));
        }
        // Keeps the loop going at the normal half-second period.
        level.m_186460_(pos, this, 10);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Centre of the block, used as the anchor for the fog clouds.
        double cx = pos.m_123341_() + 0.5, cy = pos.m_123342_() + 0.5, cz = pos.m_123343_() + 0.5;

        // now and then: purple glow rising off the top
        if (random.m_188503_(4) == 0) {
            // One call in four spawns a glow somewhere over the top face, up to 0.3 above it.
            double px = pos.m_123341_() + random.m_188500_();
            double py = pos.m_123342_() + 1.0 + random.m_188500_() * 0.3;
            double pz = pos.m_123343_() + random.m_188500_();
            level.m_7106_(new DustParticleOptions(PURPLE, 1.0f), px, py, pz,
                    0, 0.03, 0);
            // One glow in eight also gets an extra particle, so one call in 32 overall.
            if (random.m_188503_(8) == 0) {
                level.m_7106_(ParticleTypes.f_235900_, px, py, pz, 0, 0.02, 0);
            }
        }

        // fog clouds within the aura; rarer for small radii
        if (random.m_188503_(radius > 3 ? 10 : 22) != 0) return;

        // x and z land anywhere within plus or minus radius of the centre. y runs from -0.2 to 1.4
        // times the radius capped at 3. For radius 5 the y offset spans -0.6 to 4.2.
        double x = cx + (random.m_188500_() * 2.0 - 1.0) * radius;
        double y = cy + (random.m_188500_() * 1.6 - 0.2) * Math.min(radius, 3);
        double z = cz + (random.m_188500_() * 2.0 - 1.0) * radius;
        // slow settling drift, not rising columns
        double dx = (random.m_188500_() - 0.5) * 0.02;
        // Horizontal drift stays within plus or minus 0.01 per tick and is shared by the whole
        // cloud.
        double dz = (random.m_188500_() - 0.5) * 0.02;
        // Each cloud has 5 to 9 puffs.
        int puffs = 5 + random.m_188503_(5);
        for (int i = 0; i < puffs; i++) {
            // Puff size is 2.2 to 3.8. Each puff is jittered up to 0.45 sideways and 0.3
            // vertically from the cloud centre, and rises only 0.004 per tick.
            level.m_7106_(new DustParticleOptions(FOG, 2.2f + random.m_188501_() * 1.6f),
                    x + (random.m_188500_() - 0.5) * 0.9,
                    y + (random.m_188500_() - 0.5) * 0.6,
                    z + (random.m_188500_() - 0.5) * 0.9,
                    dx, 0.004, dz);
        }
    }
}
