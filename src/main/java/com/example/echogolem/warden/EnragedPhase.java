package com.example.echogolem.warden;

import com.example.echogolem.effect.RadiationEffect;
import com.example.echogolem.evolution.Evolution;
import com.example.echogolem.network.ModNetwork;
import com.example.echogolem.network.WardenLeapPacket;
import com.example.echogolem.registry.ModEffects;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Second-phase rage for evolved Wardens. At or below half health an evolved
 * Warden heals, gains the ENRAGED effect and roars in place for
 * {@code ROAR_TICKS}, slamming the ground at {@code IMPACT_TICKS} and
 * screaming once, pushing nearby creatures away. While enraged it deals
 * extra damage.
 *
 * The state lives in getPersistentData. A leftover extra-health modifier is
 * stripped while the Warden is enraged.
 */
@Mod.EventBusSubscriber(modid = "echogolem")
public final class EnragedPhase {

    /** Rage triggers at or below this HP fraction. */
    public static final float THRESHOLD = 0.5f;
    /** Heal granted at trigger (fraction of max HP). */
    public static final float HEAL_FRACTION = 0.25f;
    /** Extra outgoing damage while enraged (+10%). */
    public static final float DAMAGE_BONUS = 0.1f;

    /** Length of the enrage roar in ticks. */
    public static final int ROAR_TICKS = 70;
    /** Elapsed-roar ticks at which the Warden slams the ground. */
    public static final int[] IMPACT_TICKS = {14, 28, 42, 56};

    private static final String K_ENRAGED    = "echogolem_enraged";
    private static final String K_ROAR       = "echogolem_enrage_roar";
    private static final String K_YAW        = "echogolem_enrage_yaw";
    /** Leap phase; the rage waits until it is 0. */
    private static final String K_LEAP_PHASE  = "echogolem_leap_phase";

    /** Extra-health modifier that is removed whenever it is found. */
    private static final UUID EXTRA_HEALTH_ID = UUID.fromString("5f1c7a42-9b0e-4d63-8c21-7e3a1d9b4f10");

    private EnragedPhase() {}

    // ---------------------------------------------------------------
    // Server tick: trigger, roar animation, finish
    // ---------------------------------------------------------------

    @SubscribeEvent
    public static void onTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Warden warden)) return;
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) return;
        if (!warden.m_6084_() || !Evolution.isEvolved(warden)) return;

        var tag = warden.getPersistentData();

        // Runs every tick while enraged, so the extra-health modifier and the ENRAGED effect are
        // restored or stripped even after reload or removal elsewhere.
        if (tag.m_128471_(K_ENRAGED)) {
            migrate(warden); // idempotent cheap check
        }

        // A roar in progress takes over the whole tick; the trigger checks below are skipped until
        // it ends.
        int roar = tag.m_128451_(K_ROAR);
        if (roar > 0) {
            roarTick(level, warden, tag, roar);
            return;
        }

        // The enraged flag is never cleared here, so rage triggers at most once until clear is
        // called.
        if (tag.m_128471_(K_ENRAGED)) return;
        // With max 500, rage fires at 250 health or less.
        if (warden.m_21223_() > warden.m_21233_() * THRESHOLD) return;
        // Only trigger from the standing pose.
        if (warden.m_20089_() != Pose.STANDING) return;
        // Wait until no leap or cannon attack is in progress.
        if (tag.m_128451_(K_LEAP_PHASE) != 0 || tag.m_128451_("echogolem_cannon_phase") != 0) return;

        enrage(level, warden, tag);
    }

    /**
     * Keeps an enraged Warden consistent: strips the extra-health modifier
     * (clamping health to the new maximum) and re-applies the ENRAGED effect
     * if it is missing.
     */
    private static void migrate(Warden warden) {
        AttributeInstance attr = warden.m_21051_(Attributes.f_22276_);
        if (attr != null && attr.m_22111_(EXTRA_HEALTH_ID) != null) {
            attr.m_22120_(EXTRA_HEALTH_ID);
            // Removing the modifier lowers max health, so current health is clamped down to the
            // new maximum.
            if (warden.m_21223_() > warden.m_21233_()) {
                warden.m_21153_(warden.m_21233_());
            }
        }
        if (!warden.m_21023_(ModEffects.ENRAGED.get())) {
            // Duration -1 makes the effect infinite, so it is re-added only if something removed
            // it.
            warden.m_7292_(new MobEffectInstance(ModEffects.ENRAGED.get(), -1, 0, false, false));
        }
    }

    /** +10% outgoing damage from an enraged evolved Warden. */
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        if (event.getSource().m_7639_() instanceof Warden w
                && w.getPersistentData().m_128471_(K_ENRAGED) && Evolution.isEvolved(w)) {
            // With DAMAGE_BONUS 0.1, a 30-damage hit becomes 33.
            event.setAmount(event.getAmount() * (1.0f + DAMAGE_BONUS));
        }
    }

    private static void enrage(ServerLevel level, Warden warden, CompoundTag tag) {
        // The flag is set before the heal so a second call in the same tick is blocked by the
        // enraged check.
        tag.m_128379_(K_ENRAGED, true);
        tag.m_128405_(K_ROAR, ROAR_TICKS);
        // Remember the facing the roar started with.
        tag.m_128350_(K_YAW, warden.m_146908_());

        float max = warden.m_21233_();
        // The heal adds a quarter of max health; with max 500 and health 240 the target is 365,
        // and setting health keeps it within the maximum.
        float target = warden.m_21223_() + max * HEAL_FRACTION;
        // Permanent ENRAGED marker effect.
        warden.m_7292_(new MobEffectInstance(ModEffects.ENRAGED.get(), -1, 0, false, false));
        warden.m_21153_(target);
        // AI stays off while roaring.
        warden.m_21557_(true);

        // Roar in place.
        warden.m_20124_(Pose.ROARING);
        // Stopping navigation keeps a path started before the roar from resuming.
        warden.m_21573_().m_26573_();
        // Phase 4 is sent on the same packet the leap uses; phase 0 ends it.
        sendPhase(warden, 4); // tell tracking clients the roar began

        double x = warden.m_20185_(), y = warden.m_20186_(), z = warden.m_20189_();
        level.m_6263_(null, x, y, z, SoundEvents.f_215769_, SoundSource.HOSTILE, 10.0f, 0.6f);
        level.m_6263_(null, x, y, z, SoundEvents.f_11894_,  SoundSource.HOSTILE, 8.0f,  0.5f);
        level.m_6263_(null, x, y, z, SoundEvents.f_215762_, SoundSource.HOSTILE, 6.0f,  0.5f);
        level.m_8767_(ParticleTypes.f_123789_, x, y + 2.0, z, 60, 0.8, 1.2, 0.8, 0.3);
    }

    /**
     * One tick of the roar: holds the Warden in place with a shake that grows
     * over the roar, spawns particles, slams and screams at fixed ticks, and
     * ends the roar on its last tick.
     */
    private static void roarTick(ServerLevel level, Warden warden, CompoundTag tag, int remaining) {
        // remaining runs ROAR_TICKS down to 1, so elapsed runs 0 to 69 and each entry of
        // IMPACT_TICKS, all below 70, fires exactly once.
        int elapsed = ROAR_TICKS - remaining; // 0..ROAR_TICKS-1 as the counter winds down
        // The counter is written down before the end check so that a tick with remaining 1 stores
        // 0 and the next tick falls through to the trigger path instead of roaring again.
        tag.m_128405_(K_ROAR, remaining - 1);

        warden.m_21557_(true); // AI stays off
        warden.m_21573_().m_26573_(); // stop any path every tick
        // Hold it in place.
        warden.m_20256_(Vec3.f_82478_); // ZERO — no drift

        // Facing stays near the heading the roar began on; the jitter grows
        // over the first part of the roar.
        float jit = 0.25f + 0.75f * Math.min(1f, elapsed / (ROAR_TICKS * 0.55f));
        // Yaw wobbles up to plus or minus 2 degrees times jit around the stored heading, so it
        // never drifts away over the roar.
        float yaw = tag.m_128457_(K_YAW) + (level.f_46441_.m_188501_() - 0.5f) * 4.0f * jit;
        warden.m_146922_(yaw);
        warden.f_20883_ = yaw; // pin both body headings so the visible
        warden.f_20885_ = yaw; // facing follows the locked yaw
        // Position shifts by at most 0.06 blocks times jit per axis each tick, while velocity is
        // zeroed above, so the shake cannot build into movement.
        warden.m_6034_(warden.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 0.12 * jit, // sub-block shake
                warden.m_20186_(),
                warden.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 0.12 * jit);

        // Client-side entity event every 6 ticks.
        if (elapsed % 6 == 0) {
            level.m_7605_(warden, (byte) 61);
        }

        level.m_8767_(ParticleTypes.f_123755_, warden.m_20185_(),
                        warden.m_20186_() + 0.2, warden.m_20189_(), 2, 1.2, 0.1, 1.2, 0.02);

        if (elapsed % 4 == 0) {
            level.m_8767_(ParticleTypes.f_235898_, warden.m_20185_(), warden.m_20186_() + 2.5, warden.m_20189_(),
                    3, 0.6, 0.8, 0.6, 0.05);
        }

        // Ground slams at fixed points of the roar.
        for (int it : IMPACT_TICKS) if (elapsed == it) slam(level, warden, tag);

        // Scream together with the third slam.
        if (elapsed == IMPACT_TICKS[2]) {
            scream(level, warden);
        }

        // The last tick restores AI and standing pose and tells clients the roar is over.
        if (remaining <= 1) {
            warden.m_21557_(false);
            warden.m_20124_(Pose.STANDING);
            tag.m_128405_(K_ROAR, 0);
            sendPhase(warden, 0); // tell tracking clients the roar ended
        }
    }

    /**
     * Removes the enraged state from a Warden: its tags, the extra-health
     * modifier and an ongoing roar.
     */
    public static void clear(Warden warden) {
        var tag = warden.getPersistentData();
        // Only a roar in progress had AI and pose taken over, so those are restored only in that
        // case.
        boolean roaring = tag.m_128451_(K_ROAR) > 0;
        tag.m_128473_(K_ENRAGED);
        tag.m_128473_(K_ROAR);
        tag.m_128473_(K_YAW);
        AttributeInstance attr = warden.m_21051_(Attributes.f_22276_);
        if (attr != null && attr.m_22111_(EXTRA_HEALTH_ID) != null) {
            attr.m_22120_(EXTRA_HEALTH_ID);
        }
        if (roaring) {
            warden.m_21557_(false);
            // The pose is reset only if it is still ROARING, leaving any other pose set meanwhile
            // alone.
            if (warden.m_20089_() == Pose.ROARING) {
                warden.m_20124_(Pose.STANDING);
            }
        }
        // Tell tracking clients the phase ended.
        sendPhase(warden, 0);
    }

    /** Sends the phase to all clients tracking the Warden. */
    private static void sendPhase(Warden w, int phase) {
        ModNetwork.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY.with(() -> w),
                new WardenLeapPacket(w.m_19879_(), phase));
    }

    /**
     * One ground slam ahead of and beside the Warden, placed relative to the
     * heading stored when the roar began.
     */
    private static void slam(ServerLevel level, Warden warden, CompoundTag tag) {
        // The stored yaw is used instead of the current body yaw so the slams land in fixed spots
        // despite the per-tick jitter.
        float yaw = tag.m_128457_(K_YAW) * (float) (Math.PI / 180.0); // locked heading, not drifted body
        double fx = -Math.sin(yaw), fz = Math.cos(yaw);   // forward
        double lx = -Math.cos(yaw), lz = -Math.sin(yaw);  // sideways
        // Each slam lands 2.2 blocks forward and 1.1 blocks to the side of the Warden.
        double x = warden.m_20185_() + fx * 2.2 + lx * 1.1;
        double y = warden.m_20186_();
        double z = warden.m_20189_() + fz * 2.2 + lz * 1.1;
        BlockState st = level.m_8055_(BlockPos.m_274561_(x, y - 0.5, z));
        // If the impact point is over air, the block under the Warden supplies the debris
        // particles; if that is also air, none are spawned.
        if (st.m_60795_()) st = level.m_8055_(warden.m_20183_().m_7495_());
        level.m_6263_(null, x, y, z, SoundEvents.f_215778_, SoundSource.HOSTILE, 5.0f, 0.6f);
        level.m_6263_(null, x, y, z, SoundEvents.f_11913_, SoundSource.HOSTILE, 1.5f, 0.55f);
        if (!st.m_60795_()) {
            level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, st),
                    x, y + 0.1, z, 40, 0.7, 0.1, 0.7, 0.25);
        }
        // Ring of particles moving outward from the impact.
        for (int i = 0; i < 16; i++) {
            double a = 2.0 * Math.PI * i / 16;
            // With count 0, the x, y and z offsets act as a direction and the last value as speed,
            // so each of the 16 particles moves outward.
            level.m_8767_(ParticleTypes.f_123796_, x, y + 0.1, z, 0,
                    Math.cos(a), 0.05, Math.sin(a), 0.35);
        }
    }

    /** The scream: sounds, particle rings and a push that drives nearby
     *  non-sculk creatures away, weaker towards the edge of the radius. */
    private static void scream(ServerLevel level, Warden warden) {
        double x = warden.m_20185_(), y = warden.m_20186_(), z = warden.m_20189_();
        level.m_6263_(null, x, y, z, SoundEvents.f_215771_, SoundSource.HOSTILE, 8.0f, 0.45f);
        level.m_6263_(null, x, y, z, SoundEvents.f_215778_, SoundSource.HOSTILE, 8.0f, 0.5f);

        // Four concentric particle rings.
        for (int ring = 1; ring <= 4; ring++) {
            double r = ring * 2.5;
            // Rings sit at radii 2.5, 5, 7.5 and 10 with 14, 18, 22 and 26 particles.
            int n = 10 + ring * 4;
            for (int i = 0; i < n; i++) {
                double a = 2.0 * Math.PI * i / n;
                level.m_8767_(ParticleTypes.f_235902_, x + Math.cos(a) * r, y + 1.2, z + Math.sin(a) * r,
                        1, 0.0, 0.0, 0.0, 0.0);
            }
        }

        double radius = 12.0;
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class,
                new AABB(x - radius, y - 3, z - radius, x + radius, y + 6, z + radius),
                t -> t != warden && t.m_6084_() && !RadiationEffect.isSculkCreature(t));
        for (LivingEntity e : targets) {
            // Creative and spectator players are not pushed.
            if (e instanceof Player p && (p.m_7500_() || p.m_5833_())) continue;
            Vec3 away = new Vec3(e.m_20185_() - x, 0, e.m_20189_() - z);
            // Distance is floored at 0.5 so a target standing on the Warden's position does not
            // divide by zero; the flat vector then has length zero and the push is
            // horizontal-free.
            double d = Math.max(0.5, away.m_82553_());
            away = away.m_82490_(1.0 / d);
            // Push strength falls linearly from 1.4 at the centre to 0 at the 12-block edge and is
            // scaled by one minus knockback resistance; at d = 6 with no resistance s = 1.4 * 0.5
            // = 0.7, and full resistance gives 0.
            double s = 1.4 * (1.0 - Math.min(1.0, d / radius)) * (1.0 - e.m_21133_(Attributes.f_22278_));
            // The upward kick of 0.35 is applied only when s is positive, so targets at or beyond
            // the radius, or with full resistance, get no lift either.
            e.m_5997_(away.f_82479_ * s, 0.35 * (s > 0 ? 1 : 0), away.f_82481_ * s);
            // Velocity set on the server reaches the client only when this flag is raised, so
            // without it the push would not be seen by players.
            e.f_19864_ = true;
        }
    }
}
