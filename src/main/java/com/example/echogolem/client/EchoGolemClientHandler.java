/*
 * Drives client-only camera shake and ambient effects for echo golems. At the end of each client
 * tick it decays a shared shake value. For every EchoGolemEntity in the level it then adds shake
 * from animation events, scaled by player distance. Golems that pass the m_6084_ check also get
 * chase-blend easing, a looping two-sound beat, footstep effects and idle jerks. onCamera reads
 * the shake and its previous-tick copy to offset the camera angles, and all state lives in these
 * two static floats and in fields on each golem.
 */
package com.example.echogolem.client;

import com.example.echogolem.entity.EchoGolemEntity;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "echogolem", bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT)
public class EchoGolemClientHandler {

    /**
     * shakeO holds the previous tick's value so onCamera can interpolate between ticks; both are
     * shared by all golems, so several nearby golems add into one value.
     */
    private static float shake, shakeO;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Decay runs before the null and pause check, so shake still fades when golems are not
        // processed; at 0.8 per tick a capped 5.0 drops below 0.01 after 28 ticks and is then
        // snapped to zero.
        shakeO = shake;
        shake *= 0.80f;
        if (shake < 0.01f) shake = 0f;
        if (mc.f_91073_ == null || mc.f_91074_ == null || mc.m_91104_()) return;

        for (Entity e : mc.f_91073_.m_104735_()) {
            if (!(e instanceof EchoGolemEntity g)) continue;
            if (g.m_6084_()) tickGolem(mc, g);
            // tickEvents runs even when the m_6084_ check fails, which is what lets the
            // DEATH_IMPACT branch fire.
            tickEvents(mc, g);
        }
    }

    private static void tickEvents(Minecraft mc, EchoGolemEntity g) {
        float dist = mc.f_91074_.m_20270_(g);
        // Linear falloff reaching zero at 30 blocks: at 15 blocks near is 0.5, so a smash impact
        // adds 3.5 * 0.5 = 1.75.
        float near = (float) Math.max(0, 1.0 - dist / 30.0);
        if (near <= 0f) return;
        int anim = g.getAnim();
        int t = g.animTime;
        float add = 0f;
        // Branches are tested in order, so the death case wins over any animation; impact cases
        // fire on one exact animTime, while the spike build-up and emerge ranges add on every
        // tick.
        if (g.f_20919_ == EchoGolemEntity.DEATH_IMPACT) {
            add = 4.0f;
        } else if (anim == EchoGolemEntity.ANIM_SMASH && t == EchoGolemEntity.SMASH_IMPACT) {
            add = 3.5f;
        } else if (anim == EchoGolemEntity.ANIM_SONIC && t == EchoGolemEntity.SONIC_FIRE) {
            add = 2.5f;
        } else if (anim == EchoGolemEntity.ANIM_SPIKES && t >= 6 && t < EchoGolemEntity.SPIKES_FIRE) {
            add = 0.25f;
        } else if (anim == EchoGolemEntity.ANIM_SPIKES && t == EchoGolemEntity.SPIKES_FIRE) {
            add = 3.0f;
        } else if (anim == EchoGolemEntity.ANIM_GRAB && t == EchoGolemEntity.GRAB_IMPACT) {
            add = 1.8f;
        } else if (anim == EchoGolemEntity.ANIM_EMERGE && t >= 14 && t < 70) {
            add = 0.35f;
        } else if (anim == EchoGolemEntity.ANIM_AWAKEN && (t == 24 || t == 28 || t == 30)) {
            add = 1.8f;
        }
        if (add > 0) {
            shake = Math.min(5.0f, shake + add * near);
        }
    }

    private static void tickGolem(Minecraft mc, EchoGolemEntity g) {
        g.chaseBlendO = g.chaseBlend;
        // Moves chaseBlend 12% of the remaining gap per tick, toward 1 while m_5912_ holds and
        // toward 0 otherwise; chaseBlendO keeps the prior value.
        g.chaseBlend += ((g.m_5912_() ? 1f : 0f) - g.chaseBlend) * 0.12f;

        // Plays two sounds 9 ticks apart in each 50-tick cycle, the second at a lower pitch.
        int beatTick = g.f_19797_ % 50;
        if (beatTick == 3 || beatTick == 12) {
            mc.f_91073_.m_7785_(g.m_20185_(), g.m_20186_() + 1.5, g.m_20189_(),
                    SoundEvents.f_215762_, SoundSource.HOSTILE, 0.9f,
                    beatTick == 3 ? 0.6f : 0.5f, false);
        }

        // idx goes up by one each time the walk position grows by about 9.5 (π / 0.33), and odd
        // and even indices alternate between the two feet.
        int idx = Mth.m_14143_(g.f_267362_.m_267756_() * 0.33f / (float) Math.PI);
        // The MIN_VALUE sentinel syncs the index on first use so no step plays immediately.
        if (g.lastStepIndex == Integer.MIN_VALUE) g.lastStepIndex = idx;
        if (idx != g.lastStepIndex) {
            g.lastStepIndex = idx;
            // The index is stored even when the value is at or below 0.12, so a skipped step never
            // plays later.
            if (g.f_267362_.m_267731_() > 0.12f) {
                onStep(mc, g, (idx & 1) == 1);
            }
        }

        if (g.jerkStartTick >= 0 && g.f_19797_ - g.jerkStartTick > 12) g.jerkStartTick = -1;
        // Because of short-circuiting, nextJerk only counts down while no animation plays and
        // chaseBlend is under 0.4; it then resets to 70–179 ticks, and jerkStartTick is cleared
        // once more than 12 ticks have passed since it was set.
        if (g.getAnim() == EchoGolemEntity.ANIM_NONE && g.chaseBlend < 0.4f && --g.nextJerk <= 0) {
            g.nextJerk = 70 + g.m_217043_().m_188503_(110);
            g.jerkStartTick = g.f_19797_;
            g.jerkDir = g.m_217043_().m_188499_() ? 1 : -1;
            mc.f_91073_.m_7785_(g.m_20185_(), g.m_20186_() + 2.5, g.m_20189_(),
                    SoundEvents.f_11998_, SoundSource.HOSTILE, 0.9f, 0.55f, false);
            mc.f_91073_.m_7785_(g.m_20185_(), g.m_20186_() + 2.5, g.m_20189_(),
                    SoundEvents.f_11744_, SoundSource.HOSTILE, 1.0f, 0.6f, false);
        }
    }

    private static void onStep(Minecraft mc, EchoGolemEntity g, boolean infected) {
        double dist = mc.f_91074_.m_20270_(g);
        float strength = (float) Math.max(0, 1.0 - dist / 26.0);
        if (strength > 0) {
            // Closer and more chasing golems shake harder; a step raises the shake to 4.0 at most,
            // below the event cap, and leaves a stronger shake from events as it is.
            shake = Math.max(shake, Math.min(4.0f, shake + strength * (infected ? 2.4f : 1.5f)
                    * (1f + g.chaseBlend * 0.5f)));
        }
        // Converts degrees to radians; side is +1 for odd (infected) steps and -1 for even ones,
        // placing the foot one block either way along the cos/sin direction of the body angle.
        float yaw = g.f_20883_ * 0.017453292f;
        double side = infected ? 1.0 : -1.0;
        double fx = g.m_20185_() + Math.cos(yaw) * side;
        double fz = g.m_20189_() + Math.sin(yaw) * side;
        RandomSource rnd = g.m_217043_();
        int count = infected ? 8 : 5;
        for (int i = 0; i < count; i++) {
            mc.f_91073_.m_7106_(infected ? ParticleTypes.f_235898_ : ParticleTypes.f_123759_,
                    fx + (rnd.m_188500_() - 0.5) * 0.9, g.m_20186_() + 0.1,
                    fz + (rnd.m_188500_() - 0.5) * 0.9, 0, 0.03, 0);
        }
        if (infected) {
            mc.f_91073_.m_7785_(fx, g.m_20186_(), fz, SoundEvents.f_215735_,
                    SoundSource.HOSTILE, 1.0f, 0.5f, false);
        }
    }

    @SubscribeEvent
    public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
        // Keeps going while shakeO is still positive, so the last frame eases to zero instead of
        // snapping.
        if (shake <= 0 && shakeO <= 0) return;
        float s = Mth.m_14179_((float) event.getPartialTick(), shakeO, shake);
        // The timer divided by 50 gives a smooth phase, and the three axes use different
        // frequencies so they don't move in step; at the 5.0 cap pitch swings up to ±4, yaw ±2.5
        // and roll ±4.5.
        float t = (float) (Util.m_137550_() / 50.0);
        event.setPitch(event.getPitch() + Mth.m_14031_(t * 2.3f) * s * 0.8f);
        event.setYaw(event.getYaw() + Mth.m_14089_(t * 1.9f) * s * 0.5f);
        event.setRoll(event.getRoll() + Mth.m_14031_(t * 1.3f + 1.0f) * s * 0.9f);
    }
}
