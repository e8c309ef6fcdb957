package com.example.echogolem.warden;

import com.example.echogolem.effect.RadiationEffect;
import com.example.echogolem.registry.ModBlocks;
import com.example.echogolem.registry.ModEffects;
import com.example.echogolem.world.RadioactiveFallout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/**
 * Server-side visual/audio + gameplay effects for the Abyssal Fall:
 * a rolling sphere ring, a spinning abyssal vortex, and radioactive globules raining off
 * it — each of which irradiates whatever it touches, burns exposed flesh, and contaminates the
 * nearby terrain with Radioactive Sculk.
 *
 * All long-lived effects are pulsed by a single {@link TickEvent.LevelTickEvent} handler reading
 * static lists.
 */
@Mod.EventBusSubscriber(modid = "echogolem")
public final class AbyssalFx {

    private AbyssalFx() {
    }

    private static final Vector3f PURPLE = new Vector3f(0.62f, 0.18f, 1.0f);
    private static final Vector3f TURQUOISE = new Vector3f(0.10f, 0.92f, 0.90f);

    private static final int SHELL_TICKS = 6;     // how long the expanding shell ring stays
    private static final int VORTEX_TICKS = 36;   // how long the centre vortex churns
    private static final int GLOBULE_MAX_AGE = 160;
    private static final int FALLOUT_MIN_TICKS = 20 * 75;
    private static final int FALLOUT_VARIANCE = 20 * 30;
    private static final double GLOBULE_GRAVITY = 0.05D;

    /** A live vortex: remembers its level so we never tick across dimensions. */
    private static final class Vortex {
        final ServerLevel level;
        final Vec3 center;
        int age;
        Vortex(ServerLevel level, Vec3 center) {
            this.level = level;
            this.center = center;
        }
    }

    /** A live globule: a free-falling speck that burns + contaminates on impact. */
    private static final class Globule {
        final ServerLevel level;
        Vec3 pos;
        Vec3 vel;
        final boolean turquoise;
        final float size;
        int age;
        Globule(ServerLevel level, Vec3 pos, Vec3 vel, boolean turquoise, float size) {
            this.level = level;
            this.pos = pos;
            this.vel = vel;
            this.turquoise = turquoise;
            this.size = size;
        }
    }

    private static final List<Vortex> VORTICES = new ArrayList<>();
    private static final List<Globule> GLOBULES = new ArrayList<>();

    /**
     * Fire the visual/audio set-piece for one boss's fall at {@code center}: schedule a
     * spinning vortex there, flash and play the eruption sounds, and spawn {@code globules}
     * radioactive globules that erupt from it.
     */
    public static void coreBurst(ServerLevel sl, Vec3 center, int globules) {
        // This shares the level's own random source, so globule spread and contamination draw from
        // the same sequence as other level randomness.
        RandomSource r = sl.f_46441_;

        // The spinning abyssal vortex at the centre.
        VORTICES.add(new Vortex(sl, center));

        sl.m_8767_(ParticleTypes.f_123747_, center.f_82479_, center.f_82480_ + 1.4D, center.f_82481_,
                1, 0, 0, 0, 0);
        sl.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, SoundEvents.f_215740_, SoundSource.HOSTILE,
                4.0f, 0.5f);
        sl.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, SoundEvents.f_11738_, SoundSource.HOSTILE,
                3.0f, 0.6f);

        // Core-mass eruption: the globules launch up from the centre, arc with
        // gravity and rain back down around it.
        for (int i = 0; i < globules; i++) {
            // Launch near-vertical with slight spread.
            double ang = r.m_188500_() * Math.PI * 2;
            // Horizontal speed is 0.25 to 1.0 and vertical speed is 0.9 to 1.7, so every globule
            // leaves steeply upward.
            double hs = 0.25 + r.m_188500_() * 0.75;
            double vy = 0.9 + r.m_188500_() * 0.8;
            GLOBULES.add(new Globule(sl, center.m_82520_(0, 1.2, 0),
                    new Vec3(Math.cos(ang) * hs, vy, Math.sin(ang) * hs),
                    r.m_188499_(), 1.0f + r.m_188501_() * 0.9f));
        }
    }

    // ------------------------------------------------------------------
    // Shared ticking
    // ------------------------------------------------------------------

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.side.isClient()) return;
        if (!(event.level instanceof ServerLevel sl)) return;
        if (!VORTICES.isEmpty()) tickVortices(sl);
        if (!GLOBULES.isEmpty()) tickGlobules(sl);
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Entries hold ServerLevel references. Clearing them stops effects from a stopped server
        // from lingering into the next one started in the same process.
        VORTICES.clear();
        GLOBULES.clear();
    }

    // ------------------------------------------------------------------
    // The abyssal vortex — a vertical corkscrew at the centre
    // ------------------------------------------------------------------

    private static void tickVortices(ServerLevel sl) {
        Iterator<Vortex> it = VORTICES.iterator();
        while (it.hasNext()) {
            Vortex v = it.next();
            // The lists are static and shared by every dimension, and each level fires its own
            // tick event. A vortex ages only on ticks of the level that spawned it, so it is not
            // advanced once per dimension.
            if (v.level != sl) continue;
            v.age++;
            Vec3 c = v.center;

            // Brief spherical rolling ring at the front of the expanding shell.
            if (v.age <= SHELL_TICKS) {
                // The ring radius grows by 1.2 blocks per tick, so it reaches 7.2 blocks on the
                // last shell tick (age 6).
                double rad = v.age * 1.2D;
                int n = 40;
                for (int i = 0; i < n; i++) {
                    double y = 1.0D - 2.0D * (i + 0.5D) / n;
                    double rr = Math.sqrt(1.0D - y * y);
                    // 2.399963 is the golden angle in radians. With y stepping evenly from near 1
                    // to near -1, the 40 points spread roughly evenly over the sphere's surface
                    // instead of clumping at the poles.
                    double phi = i * 2.399963D;
                    sl.m_8767_(new DustParticleOptions(i % 2 == 0 ? PURPLE : TURQUOISE, 2.4f),
                            c.f_82479_ + Math.cos(phi) * rr * rad, c.f_82480_ + 1.4D + y * rad,
                            c.f_82481_ + Math.sin(phi) * rr * rad,
                            1, 0, 0, 0, 0);
                }
            }

            // Spinning vortex tower (shrinks as it lingers).
            if (v.age <= VORTEX_TICKS) {
                // fade runs from 1 down to 0 over the vortex's life. The tower height is 9 × (0.35
                // + 0.65 × fade), so it is about 8.8 blocks at age 1, about 6.1 at age 18 and 3.15
                // at age 36.
                double fade = 1.0D - (v.age / (double) VORTEX_TICKS);
                double height = 9.0D * (0.35D + 0.65D * fade);
                for (int arm = 0; arm < 3; arm++) {
                    for (int k = 0; k < 9; k++) {
                        double h = k * (height / 8.0D);
                        // 2.0944 is 120° in radians, which sets the three arms evenly around the
                        // axis. The h term twists each arm into a corkscrew.
                        double ang = v.age * 0.55D + h * 0.7D + arm * 2.0944D;
                        // The funnel widens with height, from 0.8 at the base to about 4.1 at the
                        // top of a full-height tower.
                        double rad = 0.8D + h * 0.38D;
                        sl.m_8767_(new DustParticleOptions((arm + k) % 2 == 0 ? PURPLE : TURQUOISE, 2.0f),
                                c.f_82479_ + Math.cos(ang) * rad, c.f_82480_ + 0.2D + h,
                                c.f_82481_ + Math.sin(ang) * rad, 1, 0, 0, 0, 0);
                    }
                }
                // a couple of sparks orbit the funnel
                double ang = v.age * 0.8D;
                sl.m_8767_(ParticleTypes.f_123789_, c.f_82479_ + Math.cos(ang) * 1.5D, c.f_82480_ + 0.3D,
                        c.f_82481_ + Math.sin(ang) * 1.5D, 2, 0.2D, 0.6D, 0.2D, 0.4D);
                // Breathing groan every few ticks while it churns.
                if (v.age % 9 == 0) {
                    sl.m_6263_(null, c.f_82479_, c.f_82480_, c.f_82481_, SoundEvents.f_276532_, SoundSource.HOSTILE,
                            3.0f, 0.4f + (float) fade * 0.5f);
                }
            } else {
                // A vortex is dropped only after VORTEX_TICKS. The shell ring, at 6 ticks, always
                // finishes well inside that span.
                it.remove();
            }
        }
    }

    // ------------------------------------------------------------------
    // Radioactive globules — fall, burn, trigger radiation, contaminate
    // ------------------------------------------------------------------

    private static void tickGlobules(ServerLevel sl) {
        Iterator<Globule> it = GLOBULES.iterator();
        while (it.hasNext()) {
            Globule g = it.next();
            // Same per-level filter as the vortices: a globule moves only on ticks of its own
            // level.
            if (g.level != sl) continue;
            g.age++;

            Vec3 next = g.pos.m_82549_(g.vel);
            BlockPos bp = BlockPos.m_274446_(next);

            // Globules are discarded after 160 ticks, when their next position is in an unloaded
            // chunk, or when it is below the level's minimum build height. Discarded globules
            // never land or contaminate.
            if (g.age > GLOBULE_MAX_AGE || !sl.m_46805_(bp) || next.f_82480_ < sl.m_141937_()) {
                it.remove();
                continue;
            }

            BlockState st = sl.m_8055_(bp);
            // Land when we hit a real obstruction — but never on the launch tick. A globule that
            // is still rising is turned back down instead of landing.
            if (g.age > 1 && !st.m_60812_(sl, bp).m_83281_()) {
                // A rising globule that hits a ceiling keeps its position this tick. Its sideways
                // speed is halved and it is sent downward, and the next tick re-tests its path.
                if (g.vel.f_82480_ > 0) {                       // moving up — bounce off the cap
                    g.vel = new Vec3(g.vel.f_82479_ * 0.5D, -0.1D, g.vel.f_82481_ * 0.5D);
                    continue;
                }
                land(sl, g);
                it.remove();
                continue;
            }

            g.pos = next;
            // Horizontal drag is 1% per tick and gravity is 0.05 per tick. The fastest launch (vy
            // 1.7) therefore rises for about 34 ticks before turning down.
            g.vel = new Vec3(g.vel.f_82479_ * 0.99D, g.vel.f_82480_ - GLOBULE_GRAVITY, g.vel.f_82481_ * 0.99D);

            // Glowing radioactive trail.
            Vector3f col = g.turquoise ? TURQUOISE : PURPLE;
            sl.m_8767_(new DustParticleOptions(col, 2.2f * g.size), g.pos.f_82479_, g.pos.f_82480_, g.pos.f_82481_,
                    1, 0.04D, 0.04D, 0.04D, 0);
            if (g.age % 3 == 0) {
                sl.m_8767_(g.turquoise ? ParticleTypes.f_123745_ : ParticleTypes.f_123789_,
                        g.pos.f_82479_, g.pos.f_82480_, g.pos.f_82481_, 1, 0.05D, 0.05D, 0.05D, 0.01D);
            }
        }
    }

    /** A globule hits terrain: splash, irradiate nearby mobs, and contaminate the ground beneath it. */
    private static void land(ServerLevel sl, Globule g) {
        Vec3 p = g.pos;
        Vector3f col = g.turquoise ? TURQUOISE : PURPLE;

        sl.m_6263_(null, p.f_82479_, p.f_82480_, p.f_82481_, SoundEvents.f_215740_, SoundSource.HOSTILE, 1.2f, 1.3f);
        sl.m_8767_(new DustParticleOptions(col, 2.6f), p.f_82479_, p.f_82480_ + 0.2D, p.f_82481_,
                14, 0.5D, 0.2D, 0.5D, 0);
        sl.m_8767_(ParticleTypes.f_235898_, p.f_82479_, p.f_82480_ + 0.2D, p.f_82481_, 6, 0.3D, 0.1D, 0.3D, 0.06D);
        sl.m_8767_(ParticleTypes.f_123745_, p.f_82479_, p.f_82480_ + 0.1D, p.f_82481_, 4, 0.3D, 0.05D, 0.3D, 0.05D);

        // Acid burn + radiation sickness on anything the blob splashed (creative/spectator spared).
        List<LivingEntity> hit = sl.m_6443_(LivingEntity.class,
                new AABB(p, p).m_82377_(2.0D, 1.5D, 2.0D),
                e -> e.m_6084_() && !RadiationEffect.isSculkCreature(e));
        // The filter already excludes dead entities and sculk creatures. This loop further skips
        // players in creative or spectator mode.
        for (LivingEntity e : hit) {
            if (e instanceof Player pl && (pl.m_7500_() || pl.m_5833_())) continue;
            e.m_6469_(sl.m_269111_().m_269425_(), 4.0f);
            e.m_7292_(new MobEffectInstance(ModEffects.RADIATION.get(),
                    160, 0, false, true));
        }

        // Contaminate the ground with Radioactive Sculk.
        if (sl.m_46469_().m_46207_(GameRules.f_46132_)) {
            // Globules with size above 1.5 (sizes range from 1.0 to 1.9) contaminate a radius-2
            // disc. Smaller ones contaminate radius 1.
            int radius = g.size > 1.5f ? 2 : 1;
            contaminate(sl, p, radius);
        }
    }

    /** Convert the surface in a small disc to Radioactive Sculk, registering each block as temporary fallout. */
    private static void contaminate(ServerLevel sl, Vec3 p, int radius) {
        BlockPos start = BlockPos.m_274446_(p);
        BlockPos floor = null;
        // This scans down at most 6 blocks for the first block with a collision shape. If the
        // globule is higher than that above ground, nothing is contaminated.
        for (int dy = 0; dy <= 6; dy++) {
            BlockPos b = start.m_6625_(dy);
            if (!sl.m_8055_(b).m_60812_(sl, b).m_83281_()) { floor = b; break; }
        }
        if (floor == null) return;

        RandomSource r = sl.f_46441_;
        RadioactiveFallout fallout = RadioactiveFallout.get(sl);
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // The "+1" keeps a full 3×3 square at radius 1. At radius 2 it drops only the four
                // corners (8 > 5), leaving 21 columns.
                if (dx * dx + dz * dz > radius * radius + 1) continue;
                // About 15% of the columns are skipped at random.
                if (r.m_188501_() > 0.85f) continue; // keep it splattery, not grid-perfect
                // This searches from 2 above to 2 below the floor and converts only the highest
                // eligible block whose space above has no collision shape, which means an exposed
                // surface.
                for (int dy = 2; dy >= -2; dy--) {
                    BlockPos pos = floor.m_7918_(dx, dy, dz);
                    BlockState st = sl.m_8055_(pos);
                    if (canContaminate(sl, pos, st) && sl.m_8055_(pos.m_7494_()).m_60812_(sl, pos.m_7494_()).m_83281_()) {
                        sl.m_7731_(pos, ModBlocks.RADIOACTIVE_SCULK.get().m_49966_(), 3);
                        // The fallout entry expires between 1500 and 2099 ticks from now (about 75
                        // to 105 seconds). The block's original type is recorded with it.
                        fallout.add(pos, sl.m_46467_() + FALLOUT_MIN_TICKS + r.m_188503_(FALLOUT_VARIANCE), st.m_60734_());
                        break;
                    }
                }
            }
        }
    }

    /** Full, default-state blocks only — no air, liquids, block entities or unbreakable blocks. */
    private static boolean canContaminate(ServerLevel sl, BlockPos pos, BlockState st) {
        if (st.m_60795_() || !st.m_60819_().m_76178_() || st.m_155947_()) return false;
        // Only a block's default state qualifies, so recording just the block type, not its full
        // state, is enough to describe what was replaced.
        if (!st.m_60838_(sl, pos) || st != st.m_60734_().m_49966_()) return false;
        if (st.m_60800_(sl, pos) < 0.0F) return false;
        // Radioactive sculk and its core are excluded so contamination never overwrites itself and
        // never re-registers a block already in the fallout.
        return !st.m_60713_(Blocks.f_50752_)
                && !st.m_60713_(Blocks.f_220863_)
                && !st.m_60713_(ModBlocks.RADIOACTIVE_SCULK.get())
                && !st.m_60713_(ModBlocks.RADIOACTIVE_SCULK_CORE.get());
    }
}
