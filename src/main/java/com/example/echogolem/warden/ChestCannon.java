package com.example.echogolem.warden;

import com.example.echogolem.beam.VoidResonanceBeam;
import com.example.echogolem.effect.RadiationEffect;
import com.example.echogolem.evolution.Evolution;
import com.example.echogolem.network.ModNetwork;
import com.example.echogolem.network.WardenLeapPacket;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import org.joml.Vector3f;

/**
 * Cannon fired from the Warden's chest: lock on, the light converges on the
 * chest, then a single beam along a straight line. Evolution-gated.
 */
@Mod.EventBusSubscriber(modid = "echogolem")
public final class ChestCannon {
    private ChestCannon() {}

    private static final String K_PHASE = "echogolem_cannon_phase"; // 0 idle,1 charge,2 recover
    private static final String K_T = "echogolem_cannon_t";
    private static final String K_CD = "echogolem_cannon_cd";
    private static final String K_AX = "echogolem_cannon_ax";
    private static final String K_AY = "echogolem_cannon_ay";
    private static final String K_AZ = "echogolem_cannon_az";
    private static final String K_LEAP_PHASE = "echogolem_leap_phase";
    private static final String K_ROAR = "echogolem_enrage_roar";

    public static final int CHARGE_TICKS = 64; // ~3.2s warning before the shot
    public static final int LOCK_TICKS = 14;   // final rock-still before fire
    public static final int RECOVER_TICKS = 26;
    private static final int COOLDOWN = 560;
    private static final int COOLDOWN_ENRAGED = 380;
    private static final double MIN_DIST = 5.0;
    private static final double MAX_DIST = 40.0;

    private static final Vector3f DEEP = new Vector3f(0.36F, 0.0F, 0.78F);
    private static final Vector3f CORE = new Vector3f(0.78F, 0.45F, 1.0F);

    @SubscribeEvent
    public static void onTick(LivingEvent.LivingTickEvent event) {
        // Runs only on the server for living Wardens. All state lives in persistent NBT, so an
        // attack in progress survives a save and reload.
        if (!(event.getEntity() instanceof Warden w) || !(w.m_9236_() instanceof ServerLevel sl) || !w.m_6084_()) return;
        CompoundTag d = w.getPersistentData();
        int phase = d.m_128451_(K_PHASE);
        // If the Warden stops being evolved mid-attack, finish() clears the phase, unroots it and
        // resets the client. The cooldown is left as it was.
        if (!Evolution.isEvolved(w)) {
            if (phase != 0) finish(w, d);
            return;
        }
        switch (phase) {
            case 1 -> charge(sl, w, d);
            case 2 -> recover(w, d);
            default -> idle(sl, w, d);
        }
    }

    private static void idle(ServerLevel sl, Warden w, CompoundTag d) {
        // A missing key means the Warden has never been armed. The first shot comes 200 ticks
        // later, and this tick does nothing else.
        if (!d.m_128441_(K_CD)) { d.m_128405_(K_CD, 200); return; } // first shot shortly after evolving
        int cd = d.m_128451_(K_CD);
        if (cd > 0) { d.m_128405_(K_CD, cd - 1); return; }
        // Leap and roar keys are shared with other attacks. If either is active, this attack waits
        // so that two attacks never overlap.
        if (d.m_128451_(K_LEAP_PHASE) != 0 || d.m_128451_(K_ROAR) > 0) return; // never stack attacks
        Brain<Warden> brain = w.m_6274_();
        if (!brain.m_21954_(Activity.f_37988_) || !w.m_20096_() || w.m_20089_() != Pose.STANDING) return;
        if (brain.m_21874_(MemoryModuleType.f_217777_)) return;
        LivingEntity t = target(w);
        if (t == null || !t.m_6084_()) return;
        double dist = w.m_20270_(t);
        if (dist < MIN_DIST || dist > MAX_DIST || !w.m_142582_(t)) return;
        // Passes with a 1-in-25 chance each eligible tick, so the shot comes about 1.25 seconds
        // after the gates open on average.
        if (w.m_217043_().m_188503_(25) != 0) return; // rare, special

        d.m_128405_(K_PHASE, 1);
        d.m_128405_(K_T, 0);
        storeAim(d, t);
        AbyssalLeap.setRooted(w, true); // it plants itself for the cannon
        sl.m_6263_(null, w.m_20185_(), w.m_20186_(), w.m_20189_(), SoundEvents.f_215775_, SoundSource.HOSTILE, 4.0F, 0.45F);
        sl.m_6263_(null, w.m_20185_(), w.m_20186_(), w.m_20189_(), SoundEvents.f_11736_, SoundSource.HOSTILE, 4.0F, 0.5F);
        // Compares squared distance against 40*40, so only players within 40 blocks get the
        // action-bar warning.
        for (ServerPlayer p : sl.m_6907_()) {
            if (p.m_20280_(w) < 40 * 40) p.m_5661_(Component.m_237115_("message.echogolem.chest_cannon"), true);
        }
        // Phase id 5 tells tracking clients the cannon is charging, and sendPhase(0) in finish()
        // clears it. The ids come from the packet that the leap attack also uses.
        sendPhase(w, 5);
    }

    private static void charge(ServerLevel sl, Warden w, CompoundTag d) {
        int t = d.m_128451_(K_T) + 1;
        d.m_128405_(K_T, t);
        AbyssalLeap.keepStill(w); // braced, no walking, no melee for the cannon's duration
        AbyssalLeap.setRooted(w, true);

        // Phase 1: TRACK — the whole body turns to the target so the firing line is
        // readable. Phase 2 (last LOCK_TICKS): LOCKED — aim is frozen and a faint
        // "you are in the line" beam warns where you must not be.
        int lockAt = CHARGE_TICKS - LOCK_TICKS;
        LivingEntity target = target(w);
        // From tick lockAt (50) onward the stored aim is no longer refreshed. Both the telegraph
        // and the shot use the position captured at tick 49, so a target that steps sideways
        // during the last 14 ticks escapes the beam.
        boolean locked = t >= lockAt;
        if (!locked) {
            // If the target is lost while tracking, the charge is aborted with a short 100-tick
            // cooldown instead of the full one. Once the aim is locked, a missing target no longer
            // matters.
            if (target == null || !target.m_6084_()) { d.m_128405_(K_CD, 100); finish(w, d); return; }
            storeAim(d, target);
            w.m_21563_().m_24960_(target, 60.0F, 60.0F); // body turns with it
        }

        Vec3 chest = chestPos(w);
        Vec3 aim = aim(d);
        if (t == lockAt) { // snap body facing to the locked aim so the line is true
            // Converts the atan2 result from radians to degrees and subtracts 90 because entity
            // yaw 0 faces +Z. The body yaw, head yaw and rotation are all set together so that
            // chestPos, which reads the body yaw, puts the muzzle on the locked line.
            float yaw = (float) (Mth.m_14136_(aim.f_82481_ - w.m_20189_(), aim.f_82479_ - w.m_20185_()) * 57.2957763671875) - 90.0F;
            w.m_146922_(yaw); w.f_20883_ = yaw; w.f_20885_ = yaw;
            sl.m_6263_(null, w.m_20185_(), w.m_20186_(), w.m_20189_(), SoundEvents.f_215750_, SoundSource.HOSTILE, 3.0F, 0.6F);
        }
        chargeFx(sl, w, chest, t);
        // The telegraph is drawn only on even ticks while locked, which gives 8 draws, from tick 50
        // to the firing tick 64.
        if (locked && t % 2 == 0) telegraph(sl, chest, aim);

        // On tick 64 the beam fires from the same chest and aim used for this tick's effects. The
        // phase then moves to recover, with the timer reset.
        if (t >= CHARGE_TICKS) {
            fire(sl, w, d, chest, aim);
            d.m_128405_(K_PHASE, 2);
            d.m_128405_(K_T, 0);
        }
    }

    private static void fire(ServerLevel sl, Warden w, CompoundTag d, Vec3 chest, Vec3 aim) {
        Vec3 dir = aim.m_82546_(chest);
        // When the aim point is almost exactly at the muzzle, normalizing would give a zero or
        // unstable vector. In that case the Warden's look direction is used instead.
        dir = dir.m_82556_() < 1.0E-4 ? w.m_20154_() : dir.m_82541_();

        // The beam itself, sparing the Warden, sculk creatures and creative or
        // spectator players, plus the sound of the shot.
        VoidResonanceBeam.fire(sl, w, chest, dir, x -> x != w && x.m_6084_()
            && !RadiationEffect.isSculkCreature(x)
            && !(x instanceof Player p && (p.m_7500_() || p.m_5833_())), VoidResonanceBeam.Params.CANNON);
        sl.m_6263_(null, chest.f_82479_, chest.f_82480_, chest.f_82481_, SoundEvents.f_11913_, SoundSource.HOSTILE, 4.0F, 0.45F);
        sl.m_6263_(null, chest.f_82479_, chest.f_82480_, chest.f_82481_, SoundEvents.f_11894_, SoundSource.HOSTILE, 3.0F, 0.6F);
        sl.m_6263_(null, chest.f_82479_, chest.f_82480_, chest.f_82481_, SoundEvents.f_11738_, SoundSource.HOSTILE, 4.0F, 0.5F);

        // Burst at the muzzle.
        sl.m_8767_(ParticleTypes.f_123747_, chest.f_82479_, chest.f_82480_, chest.f_82481_, 1, 0, 0, 0, 0);
        sl.m_8767_(ParticleTypes.f_123813_, chest.f_82479_, chest.f_82480_, chest.f_82481_, 2, 0.4, 0.4, 0.4, 0);
        sl.m_8767_(ParticleTypes.f_123789_, chest.f_82479_, chest.f_82480_, chest.f_82481_, 120, 1.4, 1.4, 1.4, 0.5);
        sl.m_8767_(ParticleTypes.f_235898_, chest.f_82479_, chest.f_82480_, chest.f_82481_, 30, 0.6, 0.6, 0.6, 0.15);

        // Ring of dust flying outward from the muzzle.
        for (int i = 0; i < 24; i++) {
            double a = Math.PI * 2 * i / 24;
            sl.m_8767_(new DustParticleOptions(i % 2 == 0 ? DEEP : CORE, 2.2F), chest.f_82479_, chest.f_82480_, chest.f_82481_,
                0, Math.cos(a) * 1.3, 0.05, Math.sin(a) * 1.3, 1);
        }
        // Knockback for everything close by, scaled down by knockback resistance.
        for (LivingEntity e : sl.m_6443_(LivingEntity.class, w.m_20191_().m_82377_(7, 2.5, 7),
                x -> x != w && x.m_6084_() && !RadiationEffect.isSculkCreature(x))) {
            if (e instanceof Player p && (p.m_7500_() || p.m_5833_())) continue;
            Vec3 away = new Vec3(e.m_20185_() - w.m_20185_(), 0, e.m_20189_() - w.m_20189_());
            // The distance is clamped to at least 0.5 so that entities almost at the Warden's
            // centre do not get a huge or NaN push.
            double len = Math.max(0.5, away.m_82553_());
            // A knockback resistance of 1 or higher gives res = 0, so no push at all. A resistance
            // of 0.4 leaves 60% of the push, for example 0.96 horizontal and 0.24 vertical.
            double res = Math.max(0, 1.0 - e.m_21133_(Attributes.f_22278_));
            e.m_5997_(away.f_82479_ / len * 1.6 * res, 0.4 * res, away.f_82481_ / len * 1.6 * res);
            // Marks the velocity as changed so the push is sent to clients, including players.
            e.f_19864_ = true;
        }
    }

    private static void recover(Warden w, CompoundTag d) {
        int t = d.m_128451_(K_T) + 1;
        d.m_128405_(K_T, t);
        AbyssalLeap.keepStill(w);
        AbyssalLeap.setRooted(w, true);
        if (t >= RECOVER_TICKS) {
            // The enraged cooldown of 380 ticks applies when health is at most half of max health.
            // Otherwise the cooldown is 560.
            d.m_128405_(K_CD, w.m_21223_() <= w.m_21233_() * 0.5F ? COOLDOWN_ENRAGED : COOLDOWN);
            finish(w, d);
        }
    }

    private static void chargeFx(ServerLevel sl, Warden w, Vec3 chest, int t) {
        // Clamped to 1, so u runs from 0 to 1 over the charge. For example, at t=32 u is 0.5, the
        // radius is 4.4 and n is 10.
        float u = Math.min(1.0F, t / (float) CHARGE_TICKS); // 0 -> 1 over the warning
        // Telegraph sphere: ever wider as the warning begins, collapsing onto the chest
        // just as the beam tears out.
        double radius = 7.0 * (1.0 - u) + 0.9;
        int n = 4 + (int) (u * 12);
        for (int i = 0; i < n; i++) converge(sl, w, chest, radius);
        sl.m_8767_(ParticleTypes.f_175830_, chest.f_82479_, chest.f_82480_, chest.f_82481_, 3 + (int) (u * 8), 2.0, 2.0, 2.0, 0.3);
        // Rising warning chirps and sounds as it loads.
        if (u > 0.3F && t % 6 == 0) sl.m_6263_(null, chest.f_82479_, chest.f_82480_, chest.f_82481_, SoundEvents.f_12089_, SoundSource.HOSTILE, 0.8F, 1.6F + w.m_217043_().m_188501_() * 0.4F);
        if (t % 3 == 0) sl.m_8767_(new DustParticleOptions(DEEP, 1.6F), w.m_20185_(), w.m_20186_() + 0.1, w.m_20189_(), 8, 3.2, 0.05, 3.2, 0); // its own ground circle
        if (t % 8 == 0) sl.m_6263_(null, chest.f_82479_, chest.f_82480_, chest.f_82481_, SoundEvents.f_276532_, SoundSource.HOSTILE, 3.5F, 0.4F + u * 1.4F);
        if (t % 16 == 1) sl.m_6263_(null, chest.f_82479_, chest.f_82480_, chest.f_82481_, SoundEvents.f_215762_, SoundSource.HOSTILE, 3.0F, 0.5F + u * 0.4F);
    }

    /** Faint dotted line where the beam will tear — the "you are in the line" warning. */
    private static void telegraph(ServerLevel sl, Vec3 chest, Vec3 aim) {
        Vec3 dir = aim.m_82546_(chest);
        double len = Math.min(dir.m_82553_(), MAX_DIST);
        // Skips targets closer than 0.5 so the division in normalize stays well defined.
        if (len < 0.5) return;
        dir = dir.m_82541_();
        // Places dots every 1.5 blocks and caps the line at MAX_DIST even if the stored aim is
        // farther away.
        for (double dd = 1.5; dd <= len; dd += 1.5) {
            Vec3 p = chest.m_82549_(dir.m_82490_(dd));
            sl.m_8767_(new DustParticleOptions(CORE, 0.9F), p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.05, 0.05, 0.05, 0);
        }
    }

    /** One particle at the charge point, given a random direction scaled to the radius. */
    private static void converge(ServerLevel sl, Warden w, Vec3 c, double r) {
        double x = w.m_217043_().m_188583_(), y = w.m_217043_().m_188583_(), z = w.m_217043_().m_188583_();
        double len = Math.sqrt(x * x + y * y + z * z);
        // A near-zero gaussian vector would make k blow up, so that particle is dropped.
        if (len < 1.0E-3) return;
        double k = r / len;
        // With count 0, the x/y/z offsets act as the velocity, so each particle flies out in a
        // random direction at a speed scaled to r.
        sl.m_8767_(ParticleTypes.f_123760_, c.f_82479_, c.f_82480_, c.f_82481_, 0, x * k, y * k, z * k, 1.0);
    }

    private static Vec3 chestPos(Warden w) {
        // In front of the chest, above the belly: the wave punches out of the chest,
        // not from the pelvis.
        float yaw = w.f_20883_ * 0.017453292F;
        // Puts the muzzle 1.3 blocks ahead along the body yaw and 2.05 blocks up. The -sin/+cos
        // pair matches the game's forward vector.
        return new Vec3(w.m_20185_() - Mth.m_14031_(yaw) * 1.3, w.m_20186_() + 2.05, w.m_20189_() + Mth.m_14089_(yaw) * 1.3);
    }

    private static void storeAim(CompoundTag d, LivingEntity t) {
        // Aims at 60% of the target's height, around the torso, rather than at its feet.
        Vec3 p = t.m_20182_().m_82520_(0, t.m_20206_() * 0.6, 0);
        d.m_128347_(K_AX, p.f_82479_); d.m_128347_(K_AY, p.f_82480_); d.m_128347_(K_AZ, p.f_82481_);
    }

    private static Vec3 aim(CompoundTag d) {
        return new Vec3(d.m_128459_(K_AX), d.m_128459_(K_AY), d.m_128459_(K_AZ));
    }

    private static LivingEntity target(Warden w) {
        return w.m_6274_().m_21952_(MemoryModuleType.f_26372_).orElse(null);
    }

    private static void finish(Warden w, CompoundTag d) {
        d.m_128405_(K_PHASE, 0);
        d.m_128405_(K_T, 0);
        // Always unroots here, so every path out of the attack releases the Warden, including
        // aborts and losing evolution.
        AbyssalLeap.setRooted(w, false);
        sendPhase(w, 0);
    }

    private static void sendPhase(Warden w, int phase) {
        ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> w), new WardenLeapPacket(w.m_19879_(), phase));
    }
}
