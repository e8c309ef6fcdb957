package com.example.echogolem.client;

import com.example.echogolem.entity.EchoBatEntity;
import com.example.echogolem.entity.EchoGolemEntity;
import com.example.echogolem.entity.IronCrabSculkEntity;
import com.example.echogolem.evolution.Evolution;
import com.example.echogolem.evolution.EvolvedSync;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/**
 * Client-side extras for evolved mobs: while the model is drawn it gets an extra scale, a decaying
 * pulse and shudder right after it evolves, a slow breath and a forward-leaning idle sway. Purple aura
 * particles trail it. Runs only for living, evolved mobs of the supported kinds.
 */
@Mod.EventBusSubscriber(modid = "echogolem", value = Dist.CLIENT)
public class EvolvedAnimations {

    /**
     * RGB components of the aura dust colour.
     */
    private static final Vector3f PURPLE = new Vector3f(0.65f, 0.22f, 1.0f);
    /** Duration in ms of the transform pulse after a mob evolves (1.8 s). */
    private static final long TRANSFORM_MS = 1800L;
    /** Extra render scale for evolved Wardens. */
    private static final float WARDEN_SCALE = 1.3f;

    /** Whether the evolved render tweaks and particles apply to this entity right now. */
    private static boolean applies(LivingEntity e) {
        if (!(e instanceof EchoGolemEntity || e instanceof IronCrabSculkEntity
                || e instanceof Warden || e instanceof EchoBatEntity)) return false;
        // Dying mobs are excluded, which also keeps pre and post paired for a given frame.
        if (!Evolution.isEvolved(e) || e.f_20919_ > 0) return false;
        if (e instanceof EchoGolemEntity g && g.isDormant()) return false;
        if (e instanceof IronCrabSculkEntity c && c.hide > 0.5f) return false;
        return true;
    }

    @SubscribeEvent
    public static void pre(RenderLivingEvent.Pre<?, ?> event) {
        LivingEntity e = event.getEntity();
        if (!applies(e)) return;

        PoseStack ps = event.getPoseStack();
        float t = e.f_19797_ + event.getPartialTick();
        float yaw = Mth.m_14189_(event.getPartialTick(), e.f_20884_, e.f_20883_);
        boolean angry = e.f_20916_ > 0
                || (e instanceof Mob m && m.m_5448_() != null)
                || EvolvedAura.isActive(e);
        // Pushed here and popped only in post when applies still holds; both must use the same
        // test or the pose stack unbalances.
        ps.m_85836_();
        if (e instanceof Warden) ps.m_85841_(WARDEN_SCALE, WARDEN_SCALE, WARDEN_SCALE);

        // transform: a decaying pulse in size plus a small shudder
        long age = EvolvedSync.age(e.m_19879_());
        if (age < TRANSFORM_MS) {
            // k falls from 1 to 0 over the pulse, e.g. at 900 ms it is 0.5.
            float k = 1.0f - (float) age / TRANSFORM_MS;
            // Peak extra size is 28%, shrinking with k.
            float pulse = 1.0f + 0.28f * k * Mth.m_14154_(Mth.m_14031_(age * 0.012f));
            ps.m_85841_(pulse, pulse, pulse);
            ps.m_252880_(Mth.m_14031_(age * 0.9f) * 0.04f * k, 0f, Mth.m_14089_(age * 0.8f) * 0.04f * k);
        }

        // slow "breath": a Y swell with a smaller horizontal swell
        float breath = 1.0f + Mth.m_14031_(t * 0.13f) * (angry ? 0.035f : 0.018f);
        // Horizontal swell is 40% of the vertical one, e.g. breath 1.035 gives 1.014 across.
        ps.m_85841_(1.0f + (breath - 1.0f) * 0.4f, breath, 1.0f + (breath - 1.0f) * 0.4f);

        // forward-leaning idle (bigger + faster when angry)
        float lean, sway;
        if (e instanceof IronCrabSculkEntity) {
            lean = angry ? 7f : 2f;
            sway = Mth.m_14031_(t * (angry ? 0.8f : 0.25f)) * (angry ? 7f : 3f);
            // Absolute sine keeps the lift non-negative so the body bobs upward only.
            ps.m_252880_(0f, Math.abs(Mth.m_14031_(t * (angry ? 0.8f : 0.25f))) * 0.06f, 0f); // keeps heaving
        } else {
            lean = angry ? 7f + Mth.m_14031_(t * 0.5f) * 2f : 2.5f;   // calm mobs stand more upright
            sway = Mth.m_14031_(t * 0.22f) * (angry ? 2.5f : 1.0f);
        }

        // diving or screaming bats skip the lean and sway
        if (e instanceof EchoBatEntity b && (b.isDiving() || b.isScreaming())) { lean = 0f; sway = 0f; }

        // Rotations are wrapped in yaw so lean and sway follow the mob's facing rather than world
        // axes.
        ps.m_252781_(Axis.f_252436_.m_252977_(-yaw));          // undo body yaw
        ps.m_252781_(Axis.f_252529_.m_252977_(lean));          // forward lean
        ps.m_252781_(Axis.f_252403_.m_252977_(sway));          // slow weight shift
        ps.m_252781_(Axis.f_252436_.m_252977_(yaw));           // back to body yaw

        if (e.f_20916_ > 0) {
            ps.m_252880_(Mth.m_14031_(t * 5f) * 0.05f, 0f, Mth.m_14089_(t * 6f) * 0.05f); // hurt coil
        } else if (EvolvedAura.isActive(e)) {
            // faint, uneasy twitch while the aura is active
            ps.m_252880_(Mth.m_14031_(t * 3.1f) * 0.015f, 0f, Mth.m_14089_(t * 3.7f) * 0.015f);
        }
    }

    @SubscribeEvent
    public static void post(RenderLivingEvent.Post<?, ?> event) {
        // Pops the push made in pre.
        if (applies(event.getEntity())) event.getPoseStack().m_85849_();
    }

    @SubscribeEvent
    public static void tick(LivingEvent.LivingTickEvent event) {
        LivingEntity e = event.getEntity();
        // Client world only, and every third tick to limit particle count.
        if (!e.m_9236_().f_46443_ || e.f_19797_ % 3 != 0) return;
        if (!applies(e)) return;
        RandomSource r = e.m_217043_();
        // Spread is 1.2 times the bounding width around the centre and up to full height.
        double x = e.m_20185_() + (r.m_188500_() - 0.5) * e.m_20205_() * 1.2;
        double y = e.m_20186_() + r.m_188500_() * e.m_20206_();
        double z = e.m_20189_() + (r.m_188500_() - 0.5) * e.m_20205_() * 1.2;
        e.m_9236_().m_7106_(new DustParticleOptions(PURPLE, 1.0f), x, y, z, 0, 0.03, 0);
        if (r.m_188503_(6) == 0) e.m_9236_().m_7106_(ParticleTypes.f_123789_, x, y, z, 0, 0.05, 0);
        // burst of souls while the transform is running
        if (EvolvedSync.age(e.m_19879_()) < TRANSFORM_MS) {
            for (int i = 0; i < 4; i++)
                e.m_9236_().m_7106_(ParticleTypes.f_235898_, x, y, z,
                        (r.m_188500_() - 0.5) * 0.2, 0.1, (r.m_188500_() - 0.5) * 0.2);
        }
    }
}
