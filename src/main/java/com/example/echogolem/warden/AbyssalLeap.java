package com.example.echogolem.warden;

import com.example.echogolem.effect.RadiationEffect;
import com.example.echogolem.evolution.Evolution;
import com.example.echogolem.network.ModNetwork;
import com.example.echogolem.network.WardenLeapPacket;
import com.example.echogolem.registry.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.Unit;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import org.joml.Vector3f;

/**
 * Abyssal Leap — the evolved Warden leaps at its attack target and slams down near it, sending out
 * an expanding shockwave ring.
 *
 * <p>It only arms while the Warden is standing on the ground in its fight activity, with the
 * target in sight and between {@link #MIN_DIST} and {@link #MAX_DIST} blocks away.
 *
 * <p><b>Ceiling awareness:</b> we measure the free space above the Warden and pick the launch
 * velocity whose apex stays just under it. If there is too little room, the Leap never arms.
 *
 * <p>Phases, tracked via NBT {@code echogolem_leap_phase} and synced to clients by
 * {@link WardenLeapPacket}: 1 wind-up (rooted, still, particles converge), 2 airborne (steered
 * onto the landing point, particle trail), 3 landing shockwave (a ring expanding to
 * {@link #RADIUS} over {@link #WAVE_TICKS} ticks that breaks soft blocks, weakens the rest and
 * drops weak ceiling blocks above). Entities near the landing point are damaged, branded with
 * radiation and knocked back on impact.
 */
@Mod.EventBusSubscriber(modid = "echogolem")
public final class AbyssalLeap {

    private AbyssalLeap() {}

    // --- tuning ---------------------------------------------------------------------------------

    private static final String K_PHASE = "echogolem_leap_phase";
    private static final String K_T = "echogolem_leap_t";
    private static final String K_CD = "echogolem_leap_cd";
    private static final String K_LX = "echogolem_leap_x";
    private static final String K_LY = "echogolem_leap_y";
    private static final String K_LZ = "echogolem_leap_z";
    private static final String K_FALLS = "echogolem_leap_falls";

    private static final int WINDUP_TICKS = 16;     // rooted particle charge-up before launching
    private static final int WAVE_TICKS = 12;       // duration of the expanding shockwave ring
    private static final int AIR_TIMEOUT = 100;     // failsafe: force the slam if airborne this long
    private static final int LOCK_TICKS = 8;        // keep re-locking the landing point while more ticks than this remain
    private static final int COOLDOWN = 420;        // ~21s between leaps
    private static final int COOLDOWN_ENRAGED = 300;// shorter cooldown at or below half health
    private static final double MIN_DIST = 8.0;     // target must be at least this far away...
    private static final double MAX_DIST = 32.0;    // ...and no farther than this
    private static final double MAX_APEX = 13.0;    // cap on the planned jump height
    private static final double RADIUS = 10.5;
    private static final int MAX_CEILING_FALLS = 14;

    private static final UUID ROOT_ID = UUID.fromString("5d0a7c3e-91b4-4e6f-8a21-3c7f0e9b4d17");

    private static final Vector3f PURPLE = new Vector3f(0.62f, 0.18f, 1.0f);
    private static final Vector3f TURQUOISE = new Vector3f(0.1f, 0.92f, 0.9f);

    /** What a block weakens into when the shockwave scatters it. */
    private static final Map<Block, Block> WEAKEN = new HashMap<>();
    static {
        WEAKEN.put(Blocks.f_50069_, Blocks.f_50652_);
        WEAKEN.put(Blocks.f_50652_, Blocks.f_49994_);
        WEAKEN.put(Blocks.f_50079_, Blocks.f_50652_);
        WEAKEN.put(Blocks.f_50334_, Blocks.f_50652_);
        WEAKEN.put(Blocks.f_50228_, Blocks.f_50652_);
        WEAKEN.put(Blocks.f_50122_, Blocks.f_50652_);
        WEAKEN.put(Blocks.f_50222_, Blocks.f_50224_);
        WEAKEN.put(Blocks.f_50224_, Blocks.f_50652_);
        WEAKEN.put(Blocks.f_152550_, Blocks.f_152551_);
        WEAKEN.put(Blocks.f_152551_, Blocks.f_49994_);
        WEAKEN.put(Blocks.f_152589_, Blocks.f_152594_);
        WEAKEN.put(Blocks.f_152559_, Blocks.f_152595_);
        WEAKEN.put(Blocks.f_50493_, Blocks.f_50546_);
        WEAKEN.put(Blocks.f_50440_, Blocks.f_50493_);
        WEAKEN.put(Blocks.f_152496_, Blocks.f_49994_);
    }

    // --- tick state machine ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onTick(LivingEvent.LivingTickEvent event) {
        // Runs on both sides; the next check keeps everything below server-only, and dead Wardens
        // never advance a phase.
        if (!(event.getEntity() instanceof Warden w)) return;
        if (!(w.m_9236_() instanceof ServerLevel sl) || !w.m_6084_()) return;
        CompoundTag d = w.getPersistentData();
        // A missing key reads as 0, so a Warden with no saved state starts in idle.
        int phase = d.m_128451_(K_PHASE);

        if (!Evolution.isEvolved(w)) {
            // No longer evolved mid-leap: reset rather than leave it stuck.
            if (phase != 0) finish(w, d, 0);
            return;
        }
        switch (phase) {
            case 1 -> windup(sl, w, d);
            case 2 -> air(sl, w, d);
            case 3 -> wave(sl, w, d);
            default -> idle(sl, w, d);
        }
    }

    /** Cancel fall damage while any leap phase is active. */
    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        // Only the server cancels, and only while a phase is non-zero, so normal falls still hurt
        // outside a leap.
        if (event.getEntity() instanceof Warden w && !w.m_9236_().f_46443_
                && w.getPersistentData().m_128451_(K_PHASE) != 0) {
            event.setCanceled(true);
        }
    }

    /** Ready state: count down the cooldown, check whether the situation qualifies, and with a
     *  1-in-30 chance per tick arm the wind-up. */
    private static void idle(ServerLevel sl, Warden w, CompoundTag d) {
        // Shares the persistent tag with the cannon ability; a non-zero cannon phase blocks
        // arming, so the two never overlap.
        if (d.m_128451_("echogolem_cannon_phase") != 0) return; // never leap mid-cannon

        // First sight of this Warden: seed a 100-tick cooldown instead of allowing an instant
        // leap.
        if (!d.m_128441_(K_CD)) { d.m_128405_(K_CD, 100); return; }
        int cd = d.m_128451_(K_CD);
        // The cooldown only counts down in idle, so time spent in phases 1 to 3 does not shorten
        // it.
        if (cd > 0) { d.m_128405_(K_CD, cd - 1); return; }

        Brain<Warden> brain = w.m_6274_();
        if (!brain.m_21954_(Activity.f_37988_)) return;            // only from this activity, never from any other
        if (!w.m_20096_() || w.m_20089_() != Pose.STANDING) return; // never mid-fall or mid-leap
        if (brain.m_21874_(MemoryModuleType.f_217777_)) return;

        LivingEntity t = target(w);
        if (t == null || !t.m_6084_()) return;
        double dist = w.m_20270_(t);
        if (dist < MIN_DIST || dist > MAX_DIST) return;
        if (!w.m_142582_(t)) return; // must actually see them
        // About 30 ticks of qualifying time on average before arming, so the leap is not
        // predictable to the tick.
        if (w.m_217043_().m_188503_(30) != 0) return; // 1 in 30 per tick: commit, don't spam

        int clearance = clearance(sl, w);
        // Five free blocks is the minimum to arm; launch re-measures clearance, since the ceiling
        // may change during the wind-up.
        if (clearance < 5) { d.m_128405_(K_CD, 100); return; } // no room to jump here; retry after a cooldown

        // Falls are reset per leap so the MAX_CEILING_FALLS cap applies to each leap separately.
        d.m_128405_(K_PHASE, 1);
        d.m_128405_(K_T, 0);
        d.m_128405_(K_FALLS, 0);
        setRooted(w, true);
        sl.m_6263_(null, w.m_20185_(), w.m_20186_(), w.m_20189_(), SoundEvents.f_215775_, SoundSource.HOSTILE, 4.0f, 0.5f);
        for (ServerPlayer p : sl.m_6907_()) {
            // 1600 is 40 squared, so players within 40 blocks get the action-bar warning.
            if (p.m_20280_(w) < 1600.0) p.m_5661_(Component.m_237115_("message.echogolem.abyssal_leap"), true);
        }
        sendPhase(w, 1);
    }

    /** Phase 1 — rooted charge-up. Particles implode toward the chest; the jump is planned on the
     *  last tick. */
    private static void windup(ServerLevel sl, Warden w, CompoundTag d) {
        // Stored before use, so t runs 1..WINDUP_TICKS and launch fires on the 16th wind-up tick.
        int t = d.m_128451_(K_T) + 1;
        d.m_128405_(K_T, t);
        keepStill(w);
        setRooted(w, true);
        LivingEntity target = target(w);
        if (target != null) w.m_21563_().m_24960_(target, 60f, 60f);

        // u goes from 0.0625 at t=1 to 1.0 at t=16.
        float u = t / (float) WINDUP_TICKS;
        // Implosion: the particles spawn further out at first and pull in as the charge builds.
        double radius = 3.4 * (1.0 - u) + 0.5;
        Vec3 core = new Vec3(w.m_20185_(), w.m_20186_() + 2.0, w.m_20189_());
        // Rises from 2 particles per tick early on to 7 on the last tick.
        int rate = 2 + (int) (u * 5.0f);
        for (int i = 0; i < rate; i++) converge(sl, core, radius);
        // A growing flat disc underfoot telegraphs the coming slam.
        sl.m_8767_(new DustParticleOptions(TURQUOISE, 1.0f + u), w.m_20185_(), w.m_20186_() + 0.1, w.m_20189_(), 4, 1.4, 0.05, 1.4, 0);
        // Two sound cues, at the start and roughly halfway through the 16-tick charge.
        if (t == 1 || t == 9) {
            sl.m_6263_(null, w.m_20185_(), w.m_20186_(), w.m_20189_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 3.0f, 0.6f);
        }
        if (t >= WINDUP_TICKS) launch(sl, w, d, target);
    }

    /** Build the launch plan: ceiling-aware jump so the arc (not just the takeoff) stays under the
     *  ceiling, then start the flight. */
    private static void launch(ServerLevel sl, Warden w, CompoundTag d, LivingEntity target) {
        // Half a block of margin below the measured ceiling; MAX_APEX caps the arc even in open
        // sky.
        double apexMax = Math.min(MAX_APEX, clearance(sl, w) - 0.5);
        double vy = chooseVy(apexMax);
        // chooseVy returns -1 when no velocity fits, which lands here alongside a lost target.
        if (target == null || !target.m_6084_() || vy < 0.0) {
            // No live target or no room under the ceiling: stand down with a short cooldown.
            d.m_128405_(K_CD, 80);
            finish(w, d, 0);
            return;
        }
        // Initial landing point; air() may overwrite it while enough flight time remains.
        d.m_128347_(K_LX, target.m_20185_());
        d.m_128347_(K_LY, target.m_20186_());
        d.m_128347_(K_LZ, target.m_20189_());

        Vec3 m = w.m_20184_();
        // Horizontal motion is kept as is here; air() replaces it on the next tick.
        w.m_20334_(m.f_82479_, vy, m.f_82481_);
        w.f_19864_ = true;
        w.f_19812_ = true;
        // T is reset so air() counts flight ticks from 1.
        d.m_128405_(K_PHASE, 2);
        d.m_128405_(K_T, 0);

        sl.m_6263_(null, w.m_20185_(), w.m_20186_(), w.m_20189_(), SoundEvents.f_215778_, SoundSource.HOSTILE, 4.0f, 0.4f);
        sl.m_6263_(null, w.m_20185_(), w.m_20186_(), w.m_20189_(), SoundEvents.f_215769_, SoundSource.HOSTILE, 3.0f, 0.7f);
        sl.m_8767_(ParticleTypes.f_123813_, w.m_20185_(), w.m_20186_() + 0.2, w.m_20189_(), 1, 0, 0, 0, 0);
        sl.m_8767_(new DustParticleOptions(PURPLE, 2.0f), w.m_20185_(), w.m_20186_() + 0.2, w.m_20189_(), 25, 1.5, 0.2, 1.5, 0);
        sendPhase(w, 2);
    }

    /** Phase 2 — steer onto the landing point, re-locking onto the target while there's time, then
     *  fly the captured line, leaving a particle trail. */
    private static void air(ServerLevel sl, Warden w, CompoundTag d) {
        int t = d.m_128451_(K_T) + 1;
        d.m_128405_(K_T, t);
        // Rooting stays on through all phases; only finish removes the modifier.
        setRooted(w, true); // the brain must not add any movement of its own mid-flight
        keepStill(w);

        // Land (nearly) ON the target: re-lock onto the live position while there's still time,
        // then keep the line. XZ velocity is pinned to the line too.
        Vec3 m = w.m_20184_();
        double vy = m.f_82480_;
        // Predicts remaining flight ticks to the locked landing height using the same gravity and
        // drag as apexOf.
        int remain = ticksToLand(w.m_20186_(), vy, d.m_128459_(K_LY));
        LivingEntity target = target(w);
        // Re-locks only while more than 8 ticks remain; after that the landing point is fixed so
        // the Warden cannot be dodged into retargeting at the last moment.
        if (target != null && target.m_6084_() && remain > LOCK_TICKS) {
            d.m_128347_(K_LX, target.m_20185_());
            d.m_128347_(K_LY, target.m_20186_());
            d.m_128347_(K_LZ, target.m_20189_());
        }
        double lx = d.m_128459_(K_LX), lz = d.m_128459_(K_LZ);
        double dx = lx - w.m_20185_(), dz = lz - w.m_20189_();
        // Spreads the remaining horizontal distance evenly over the predicted ticks; max(1, ...)
        // avoids dividing by zero when landing is imminent.
        double n = Math.max(1, remain);
        double vx = dx / n, vz = dz / n;
        double sp = Math.sqrt(vx * vx + vz * vz);
        double maxSp = 2.2;
        // Worked: 20 blocks with 5 ticks left wants 4.0 per tick, scaled down to 2.2 keeping
        // direction.
        if (sp > maxSp) { vx *= maxSp / sp; vz *= maxSp / sp; }
        // Vertical speed is taken from physics, so only horizontal motion is steered.
        w.m_20334_(vx, vy, vz);
        w.m_21563_().m_24946_(lx, w.m_20188_(), lz);

        // The trail: alternating purple/turquoise dust plus extra particles around the body.
        sl.m_8767_(new DustParticleOptions(t % 2 == 0 ? PURPLE : TURQUOISE, 1.8f),
                w.m_20185_(), w.m_20186_() + 1.6, w.m_20189_(), 6, 0.7, 1.2, 0.7, 0);
        sl.m_8767_(ParticleTypes.f_123745_, w.m_20185_(), w.m_20186_() + 1.0, w.m_20189_(), 2, 0.5, 0.8, 0.5, 0.02);
        if (t % 3 == 0) {
            sl.m_8767_(ParticleTypes.f_123789_, w.m_20185_(), w.m_20186_() + 1.6, w.m_20189_(), 4, 0.6, 1.0, 0.6, 0.1);
        }

        // The t > 6 guard ignores being on the ground in the first ticks after takeoff;
        // AIR_TIMEOUT forces the slam if it never lands.
        if ((t > 6 && w.m_20096_()) || t > AIR_TIMEOUT) impact(sl, w, d);
    }

    /** The slam: damage, brand and launch everyone in the footprint, then hand over to the shockwave. */
    private static void impact(ServerLevel sl, Warden w, CompoundTag d) {
        d.m_128405_(K_PHASE, 3);
        d.m_128405_(K_T, 0);
        // The landing point is overwritten with the actual position, which is where the shockwave
        // centers.
        d.m_128347_(K_LX, w.m_20185_());
        d.m_128347_(K_LY, w.m_20186_());
        d.m_128347_(K_LZ, w.m_20189_());
        w.f_19789_ = 0.0F; // reset fall distance
        Vec3 c = w.m_20182_();
        w.m_20334_(0, 0, 0); // smash landings don't skate

        // Slam sounds and particles.
        sl.m_6263_(null, c.f_82479_, c.f_82480_, c.f_82481_, SoundEvents.f_11913_, SoundSource.HOSTILE, 4.0f, 0.5f);
        sl.m_6263_(null, c.f_82479_, c.f_82480_, c.f_82481_, SoundEvents.f_215778_, SoundSource.HOSTILE, 4.0f, 0.3f);
        sl.m_6263_(null, c.f_82479_, c.f_82480_, c.f_82481_, SoundEvents.f_276532_, SoundSource.HOSTILE, 4.0f, 0.4f);
        sl.m_6263_(null, c.f_82479_, c.f_82480_, c.f_82481_, SoundEvents.f_215750_, SoundSource.HOSTILE, 3.0f, 0.5f);
        sl.m_8767_(ParticleTypes.f_123812_, c.f_82479_, c.f_82480_ + 0.5, c.f_82481_, 1, 0, 0, 0, 0);
        sl.m_8767_(ParticleTypes.f_235902_, c.f_82479_, c.f_82480_ + 1.0, c.f_82481_, 1, 0, 0, 0, 0);
        sl.m_8767_(ParticleTypes.f_235898_, c.f_82479_, c.f_82480_ + 0.5, c.f_82481_, 40, 1.5, 0.5, 1.5, 0.12);
        // The box is 4 blocks tall each way; the horizontal distance check below trims its corners
        // to a circle.
        for (LivingEntity e : sl.m_6443_(LivingEntity.class, new AABB(c, c).m_82377_(RADIUS, 4.0, RADIUS),
                x -> x != w && x.m_6084_() && !RadiationEffect.isSculkCreature(x))) {
            if (e instanceof Player p && (p.m_7500_() || p.m_5833_())) continue;
            double dx = e.m_20185_() - c.f_82479_, dz = e.m_20189_() - c.f_82481_;
            double h = Math.sqrt(dx * dx + dz * dz);
            if (h > RADIUS) continue;
            // f is 1 at the center and 0 at RADIUS.
            double f = 1.0 - h / RADIUS;
            // Damage runs from 28 at the center down to 12 at the rim.
            e.m_6469_(sl.m_269111_().m_269333_(w), (float) (12 + 16 * f));
            // An entity almost exactly at the center gets a random push direction rather than a
            // division by a near-zero distance.
            double ax = h < 0.1 ? w.m_217043_().m_188583_() : dx / h;
            double az = h < 0.1 ? w.m_217043_().m_188583_() : dz / h;
            double l = Math.max(0.001, Math.sqrt(ax * ax + az * az));
            // Scale the push down in proportion to the target's knockback resistance.
            double res = Math.max(0.0, 1.0 - e.m_21133_(Attributes.f_22278_));
            // At the center with no resistance, a 3.0 horizontal push and 1.1 of lift; at the rim,
            // 1.3 and 0.6.
            double push = (1.3 + 1.7 * f) * res;
            e.m_20256_(e.m_20184_().m_82520_(ax / l * push, (0.6 + 0.5 * f) * res, az / l * push));
            e.f_19864_ = true;
            // 240 ticks of radiation at amplifier 1.
            e.m_147207_(new MobEffectInstance(ModEffects.RADIATION.get(), 240, 1, false, true), w);
        }
        // The burst size is larger at or below half health, the same threshold as the enraged
        // cooldown.
        AbyssalFx.coreBurst(sl, c, w.m_21223_() <= w.m_21233_() * 0.5f ? 22 : 16); // the turquoise core blooms at the slam point
        sendPhase(w, 3);
    }

    /** Phase 3 — the expanding ring: break and weaken blocks under it, then set the cooldown. */
    private static void wave(ServerLevel sl, Warden w, CompoundTag d) {
        int t = d.m_128451_(K_T) + 1;
        d.m_128405_(K_T, t);
        keepStill(w);
        setRooted(w, true);
        double cx = d.m_128459_(K_LX), cy = d.m_128459_(K_LY), cz = d.m_128459_(K_LZ);
        // Each tick covers one band of the ring, e.g. t=1 gives 0 to 0.875, t=12 gives 9.625 to
        // 10.5, so every column is touched once.
        double r0 = RADIUS * (t - 1) / WAVE_TICKS, r1 = RADIUS * t / WAVE_TICKS;

        // Turquoise-and-purple ring racing the wave outward.
        int points = Math.min(40, 8 + 4 * t);
        for (int i = 0; i < points; i++) {
            double a = Math.PI * 2 * i / points + t * 0.3;
            double px = cx + Math.cos(a) * r1, pz = cz + Math.sin(a) * r1;
            sl.m_8767_(new DustParticleOptions(i % 2 == 0 ? PURPLE : TURQUOISE, 2.0f),
                    px, cy + 0.2, pz, 1, 0, 0.15, 0, 0);
            if (i % 4 == 0) sl.m_8767_(ParticleTypes.f_123745_, px, cy + 0.1, pz, 1, 0, 0, 0, 0.05);
        }

        // Block damage respects the world's griefing game rule; particles and timing run
        // regardless.
        if (sl.m_46469_().m_46207_(GameRules.f_46132_)) shatterRing(sl, w, d, cx, cy, cz, r0, r1);

        // Phase 3 always ends after WAVE_TICKS, after which the cooldown restarts from a fresh
        // value.
        if (t >= WAVE_TICKS) {
            d.m_128405_(K_CD, w.m_21223_() <= w.m_21233_() * 0.5f ? COOLDOWN_ENRAGED : COOLDOWN);
            finish(w, d, 0);
        }
    }

    /** The band between r0 and r1 breaks or weakens what it passes over (unbreakable blocks
     *  excepted), and may drop weak ceiling blocks above. */
    private static void shatterRing(ServerLevel sl, Warden w, CompoundTag d,
                                    double cx, double cy, double cz, double r0, double r1) {
        int ix = Mth.m_14107_(cx), iy = Mth.m_14107_(cy), iz = Mth.m_14107_(cz);
        // The scan square bounds the circle; columns outside the current band are skipped by the
        // distance test.
        int reach = (int) Math.ceil(r1);
        for (int x = ix - reach; x <= ix + reach; x++) {
            for (int z = iz - reach; z <= iz + reach; z++) {
                double dist = Math.sqrt((x + 0.5 - cx) * (x + 0.5 - cx) + (z + 0.5 - cz) * (z + 0.5 - cz));
                // Half-open band, so a column on a boundary is not processed twice.
                if (dist < r0 || dist >= r1) continue;
                double f = 1.0 - dist / RADIUS;
                // Four layers: two below the landing height, the landing layer and one above.
                for (int y = iy - 2; y <= iy + 1; y++) {
                    breakOrWeaken(sl, w, new BlockPos(x, y, z), dist, f);
                }
                // Within 8.4 blocks of the center, sometimes drop a weak ceiling block.
                if (dist < 8.4 && w.m_217043_().m_188501_() < 0.14f) {
                    dropCeiling(sl, w, d, x, iy, z);
                }
            }
        }
    }

    private static void breakOrWeaken(ServerLevel sl, Warden w, BlockPos pos, double dist, double f) {
        BlockState st = sl.m_8055_(pos);
        // Skips air, blocks holding fluid and blocks with block entities.
        if (st.m_60795_() || !st.m_60819_().m_76178_() || st.m_155947_()) return;
        float hardness = st.m_60800_(sl, pos);
        if (hardness < 0.0f) return; // unbreakable blocks
        float roll = w.m_217043_().m_188501_();
        // Soft blocks usually dissolve anywhere in the ring.
        if (hardness <= 0.3f && roll < 0.9f) {
            crumble(sl, pos, st);
            return;
        }
        // Near the epicenter, blocks up to stone hardness may break too.
        if (dist < 3.2 && hardness <= 1.5f && roll < 0.55f) {
            crumble(sl, pos, st);
            return;
        }
        // Only blocks listed in WEAKEN change; anything else the roll did not break stays as it
        // is.
        Block weaker = WEAKEN.get(st.m_60734_());
        // Chance from 0.75 at the center down to 0.15 at the rim.
        if (weaker != null && roll < 0.15 + 0.6 * f) {
            // Flag 3 updates neighbours and sends the change to clients.
            sl.m_7731_(pos, weaker.m_49966_(), 3);
        }
    }

    private static void crumble(ServerLevel sl, BlockPos pos, BlockState st) {
        sl.m_7471_(pos, false);
        sl.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, st),
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 4, 0.3, 0.3, 0.3, 0.05);
    }

    /** Shockwave heave: scan straight up from a shattered slot (starting two blocks above) to the
     *  first non-air block and drop it only if it is weak; a sturdy ceiling never falls. At most
     *  MAX_CEILING_FALLS blocks drop per leap. */
    private static void dropCeiling(ServerLevel sl, Warden w, CompoundTag d, int x, int iy, int z) {
        // The counter is read once, so at most one block falls per call.
        int falls = d.m_128451_(K_FALLS);
        if (falls >= MAX_CEILING_FALLS) return;
        for (int dy = 2; dy <= 10; dy++) {
            BlockPos pos = new BlockPos(x, iy + dy, z);
            BlockState st = sl.m_8055_(pos);
            if (st.m_60795_()) continue; // air: keep scanning upward
            float hardness = st.m_60800_(sl, pos);
            // Same exclusions as breakOrWeaken, plus a hardness ceiling of 3.0, so sturdy ceilings
            // stay put.
            if (st.m_60819_().m_76178_() && !st.m_155947_() && hardness >= 0.0f && hardness <= 3.0f) {
                FallingBlockEntity fb = FallingBlockEntity.m_201971_(sl, pos, st);
                fb.m_149656_(2.0f, 30);
                d.m_128405_(K_FALLS, falls + 1);
            }
            return; // only the first solid block is considered
        }
    }

    // --- helpers --------------------------------------------------------------------------------

    private static LivingEntity target(Warden w) {
        // Null when the brain holds no attack target; callers check it.
        return w.m_6274_().m_21952_(MemoryModuleType.f_26372_).orElse(null);
    }

    /** Free blocks above the Warden's head until something with collision, capped at 14. */
    private static int clearance(Level level, Warden w) {
        // Starts at the first block above the head, rounded up so a fractional height never counts
        // the block it overlaps.
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(w.m_146903_(), Mth.m_14165_(w.m_20186_() + w.m_20206_()), w.m_146907_());
        int n = 0;
        // The cap reuses MAX_CEILING_FALLS, so clearance never exceeds 14.
        while (n < MAX_CEILING_FALLS && level.m_8055_(p).m_60812_(level, p).m_83281_()) {
            n++;
            p.m_122184_(0, 1, 0);
        }
        return n;
    }

    /** Peak height of a ballistic jump from a given takeoff velocity. */
    private static double apexOf(double vy) {
        double y = 0, best = 0;
        // Steps one tick at a time with gravity 0.08 and drag 0.98; e.g. 1.6 rises 1.6 on tick one
        // and about 1.49 on tick two.
        for (int i = 0; i < 120 && vy > 0; i++) {
            y += vy;
            vy = (vy - 0.08) * 0.98;
            best = Math.max(best, y);
        }
        return best;
    }

    /** Strongest takeoff velocity, from 1.6 down to 0.75, whose apex stays within maxApex;
     *  -1 when even a 0.75 hop would exceed it (no leap at all). */
    private static double chooseVy(double maxApex) {
        // Tries the strongest jump first, in steps of 0.05, so the chosen arc is the highest that
        // fits.
        for (double vy = 1.6; vy >= 0.75; vy -= 0.05) {
            if (apexOf(vy) <= maxApex) return vy;
        }
        return -1;
    }

    /** Ticks until a ballistic arc falls from y to ty (capped). */
    private static int ticksToLand(double y, double vy, double ty) {
        int n = 0;
        while (n < 120) {
            y += vy;
            vy = (vy - 0.08) * 0.98;
            n++;
            // Only counts a landing on the way down, so starting below the target height does not
            // end it early.
            if (vy < 0 && y <= ty) break;
        }
        return n;
    }

    /** Freeze: kill horizontal drift while grounded, stop the nav, drop the walk target and set
     *  short-lived brain memories. Vertical velocity is left to the physics. */
    static void keepStill(Warden w) {
        Vec3 m = w.m_20184_();
        // Horizontal motion is only zeroed on the ground, so steering in air() is not undone while
        // airborne.
        if (w.m_20096_()) w.m_20334_(0, m.f_82480_, 0);
        w.m_21573_().m_26573_();
        Brain<Warden> b = w.m_6274_();
        b.m_21936_(MemoryModuleType.f_26370_);                                // WALK_TARGET
        // Ten-tick memories are refreshed every active tick and lapse on their own once the leap
        // ends.
        b.m_21882_(MemoryModuleType.f_217775_, Unit.INSTANCE, 10L);
        b.m_21882_(MemoryModuleType.f_26373_, true, 10L);
    }

    /** Roots the Warden with a -100% MULTIPLY_TOTAL modifier on movement speed, or removes it. */
    static void setRooted(Warden w, boolean on) {
        AttributeInstance speed = w.m_21051_(Attributes.f_22279_);
        if (speed == null) return;
        // The fixed ROOT_ID makes adding and removing idempotent, so calling this every tick never
        // stacks modifiers.
        boolean has = speed.m_22111_(ROOT_ID) != null;
        if (on && !has) {
            // MULTIPLY_TOTAL by -1.0 multiplies final speed by zero.
            speed.m_22118_(new AttributeModifier(ROOT_ID, "echogolem_leap_root", -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL));
        } else if (!on && has) {
            speed.m_22120_(ROOT_ID);
        }
    }

    /** Back to idle: store the phase, reset the timer, unroot, tell clients. */
    private static void finish(Warden w, CompoundTag d, int phase) {
        // Always called with 0 here, and clients are always told phase 0.
        d.m_128405_(K_PHASE, phase);
        d.m_128405_(K_T, 0);
        setRooted(w, false);
        sendPhase(w, 0);
    }

    private static void sendPhase(Warden w, int phase) {
        ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> w), new WardenLeapPacket(w.m_19879_(), phase));
    }

    // --- particles ------------------------------------------------------------------------------

    /** One particle converging on the core from a random direction at the given radius. */
    private static void converge(ServerLevel sl, Vec3 center, double radius) {
        Random r = new Random();
        double x = r.nextGaussian(), y = r.nextGaussian(), z = r.nextGaussian();
        double len = Math.sqrt(x * x + y * y + z * z);
        if (len < 1e-3) return;
        double k = radius / len;
        // Count 0 makes the offsets a velocity, so each particle travels from the core along a
        // random direction scaled to the radius.
        sl.m_8767_(ParticleTypes.f_123760_, center.f_82479_, center.f_82480_, center.f_82481_,
                0, x * k, y * k, z * k, 1.0);
    }
}
