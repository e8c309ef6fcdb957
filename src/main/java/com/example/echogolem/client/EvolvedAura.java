package com.example.echogolem.client;

import com.example.echogolem.evolution.Evolution;
import com.example.echogolem.registry.ModEffects;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Unstable Evolution aura under an Evolved Warden below 50% HP or Enraged. */
@Mod.EventBusSubscriber(modid = "echogolem", value = Dist.CLIENT)
public final class EvolvedAura {

    public static final float THRESHOLD = 0.5f;

    private static final int RAMP_TICKS = 30;
    private static final int SHOCK_TICKS = 24;

    // Feet level in model space.
    private static final float FEET_Y = 1.501f;

    private static final ResourceLocation SWIRL =
            new ResourceLocation("echogolem", "textures/entity/evolved_aura_swirl.png");

    /** Accent purple of the aura. */
    private static final Vector3f PURPLE = new Vector3f(0.65f, 0.22f, 1.0f);
    private static final DustParticleOptions PURPLE_DUST = new DustParticleOptions(PURPLE, 1.3f);
    private static final DustParticleOptions DARK_DUST =
            new DustParticleOptions(new Vector3f(0.09f, 0.0f, 0.16f), 1.9f);

    /** entityId -> ticks-alive value when the aura activated (detected on client ticks). */
    private static final Map<Integer, Integer> START = new ConcurrentHashMap<>();

    private EvolvedAura() {
    }

    public static boolean isActive(LivingEntity e) {
        // Must be alive with no death-animation ticks so the aura drops out the moment the warden
        // dies; either low health or the Enraged effect is enough.
        return e instanceof Warden && e.m_6084_() && e.f_20919_ == 0 && Evolution.isEvolved(e)
                && (e.m_21223_() <= e.m_21233_() * THRESHOLD
                || e.m_21023_(ModEffects.ENRAGED.get()));
    }

    /** 0..1 ramp, plus a subtle boost as health falls (0 if not active). */
    private static float intensity(LivingEntity e, float partial) {
        // A missing entry means the client has not seen activation yet, so the aura stays fully
        // off.
        Integer start = START.get(e.m_19879_());
        if (start == null) {
            return 0f;
        }
        // Ramp grows from 0 to 1 over RAMP_TICKS after activation; e.g. 15 ticks in gives k = 0.5,
        // and a start value newer than the current tick clamps to 0.
        float k = Mth.m_14036_((e.f_19797_ + partial - start) / RAMP_TICKS, 0f, 1f);
        // Extra boost only once health is below the threshold: at 25% health low = 1 - 0.25/0.5 =
        // 0.5, so the result is k * 1.175; at or above 50% low clamps to 0.
        float low = Mth.m_14036_(1f - (e.m_21223_() / e.m_21233_()) / THRESHOLD, 0f, 1f);
        // The result can exceed 1 (up to 1.35 at zero health), so callers that need an alpha clamp
        // it with Math.min(in, 1).
        return k * (1f + 0.35f * low);
    }

    public static float intensityPublic(LivingEntity e, float partial) {
        return intensity(e, partial);
    }

    @SubscribeEvent
    public static void tick(LivingEvent.LivingTickEvent event) {
        LivingEntity e = event.getEntity();
        // Only the client level tracks START, so ticks from the server side and non-warden
        // entities are ignored.
        if (!e.m_9236_().f_46443_ || !(e instanceof Warden)) {
            return;
        }
        if (!isActive(e)) {
            // Clearing on deactivation makes the next activation restart the ramp and play the
            // burst again.
            START.remove(e.m_19879_());
        } else if (!START.containsKey(e.m_19879_()) || START.get(e.m_19879_()) > e.f_19797_) {
            // A start ahead of the tick count was left by a warden that went out of range; the one
            // re-created with its id starts afresh.
            START.put(e.m_19879_(), e.f_19797_);
            burst(e);
        }
    }

    private static void burst(LivingEntity e) {
        // activation cue: low-pitched slam, then the anime aura burst
        e.m_9236_().m_7785_(e.m_20185_(), e.m_20186_(), e.m_20189_(), SoundEvents.f_215772_,
                SoundSource.HOSTILE, 3.0f, 0.5f, false);
        EvolvedAnimeAura.burst(e);
    }

    private static void polygonParticles(LivingEntity e, int sides, double r, double h,
                                         DustParticleOptions dust) {
        for (int k = 0; k < sides; k++) {
            // Particles are placed along straight edges between neighbouring corners, tracing a
            // polygon rather than a circle.
            double a0 = 2 * Math.PI * k / sides;
            double a1 = 2 * Math.PI * (k + 1) / sides;
            // Six samples per edge; f stays below 1 so each corner is drawn once, by the next
            // edge.
            for (int j = 0; j < 6; j++) {
                double f = j / 6.0;
                e.m_9236_().m_7106_(dust,
                        e.m_20185_() + r * Mth.m_14139_(f, Math.cos(a0), Math.cos(a1)),
                        e.m_20186_() + h,
                        e.m_20189_() + r * Mth.m_14139_(f, Math.sin(a0), Math.sin(a1)),
                        0, 0, 0);
            }
        }
    }

    private static void spawn(LivingEntity e) {
        Level lvl = e.m_9236_();
        RandomSource r = e.m_217043_();
        int tc = e.f_19797_;

        // Tall corkscrew anime-spirit essence. Each spiral is ONE conical helix that converges to
        // a single point high above the head — so it reads as wisps of spirit drifting up, not a
        // tight ring hugging the body. Three interleaved dark strands twist up together.
        for (int k = 0; k < 3; k++) {
            // Phase wraps each loop; k/3 staggers the three strands so they sit at different
            // heights.
            double ph = (tc * 0.035 + k / 3.0) % 1.0;          // 0..1 along a long life-loop
            double a = tc * 0.22 + k * 2.094 + ph * 4.0;       // twist as we rise
            double rad = (0.9 + 0.35 * Math.sin(ph * 6.0 + tc * 0.1))
                    * (0.6 + 0.4 * Math.sin(ph * Math.PI));     // wide base -> pinched point
            lvl.m_7106_(DARK_DUST, e.m_20185_() + Math.cos(a) * rad,
                    e.m_20186_() + ph * 3.6,
                    e.m_20189_() + Math.sin(a) * rad, 0, 0, 0);
        }

        // slower anime soul-wisps drifting up (a short purple trail each), floating well above the body
        for (int n = 0; n < 2; n++) {
            double a = r.m_188500_() * 2 * Math.PI;
            double rad = 0.5 + r.m_188500_() * 0.7;
            double h = 0.2 + r.m_188500_() * 2.5;
            for (int j = 0; j < 4; j++) {
                // Each wisp trail shrinks step by step, from 1.2 down to 0.45 at the fourth
                // particle, as it goes higher.
                lvl.m_7106_(new DustParticleOptions(PURPLE, 1.2f - 0.25f * j),
                        e.m_20185_() + Math.cos(a) * rad, e.m_20186_() + h + j * 0.22,
                        e.m_20189_() + Math.sin(a) * rad, 0, 0, 0);
            }
        }

        // the occasional slow rising soul mote
        if (tc % 2 == 0) {
            lvl.m_7106_(ParticleTypes.f_123789_,
                    e.m_20185_() + (r.m_188500_() - 0.5) * 1.6,
                    e.m_20186_() + r.m_188500_() * 3.0,
                    e.m_20189_() + (r.m_188500_() - 0.5) * 1.6,
                    0, 0.05, 0);
        }
    }

    // hash-based float helpers so each flame has its own shape/height/lean
    private static float rnd(int i, int salt) {
        // Deterministic per index and salt, so each flame keeps the same shape every frame without
        // stored state; the result is the fractional part, in [0, 1).
        double x = Math.sin(i * 12.9898 + salt * 78.233) * 43758.5453;
        return (float) (x - Math.floor(x));
    }

    private static void flames(VertexConsumer vc, Matrix4f m, float t, float in) {
        int flames = 40;
        for (int i = 0; i < flames; i++) {
            float r1 = rnd(i, 1);   // height bucket
            float r2 = rnd(i, 2);   // base distance
            float r3 = rnd(i, 3);   // swirl direction/speed

            // 2.39996 rad is the golden angle, spreading the 40 flame bases evenly around the
            // circle.
            float ang = i * 2.39996f + t * 0.012f * (r3 - 0.5f);   // slow swirl, unique direction
            float h0 = 0.15f + r1 * 2.5f;                          // base height
            float rad = 0.55f + r2 * 0.4f;
            float flick = 0.55f + 0.45f * Mth.m_14031_(t * (0.35f + r2 * 0.2f) + i * 1.7f);
            // Flames based above 1.9 get 25% more length; length also scales with intensity, so it
            // may grow past in = 1.
            float len = (0.5f + r3 * 0.9f) * flick * in * (h0 > 1.9f ? 1.25f : 1f);  // differing heights
            float wid = 0.10f + r2 * 0.10f;

            float ca = Mth.m_14089_(ang), sa = Mth.m_14031_(ang);
            float bx = ca * rad, bz = sa * rad;
            // Model space has y pointing down, so subtracting lifts the base above the feet and ty
            // = by - len points the flame upward.
            float by = FEET_Y - h0;

            // each flame leans to its own side and wavers a little as it burns
            float lean = len * 0.25f * (r1 - 0.2f);
            float tx = bx + ca * lean + Mth.m_14031_(t * 0.2f + i) * 0.08f;
            float tz = bz + sa * lean + Mth.m_14089_(t * 0.23f + i) * 0.08f;
            float ty = by - len;

            // Alpha is capped at 0.55 even when intensity exceeds 1.
            float al = 0.55f * Math.min(in, 1f);

            // dark-purple outer flame wisp
            quad2(vc, m, bx + sa * wid, by, bz - ca * wid, bx - sa * wid, by, bz + ca * wid,
                    tx, ty, tz, tx, ty, tz,
                    0.6f, 0.15f, 1.0f, al, al, 0f, 0f);
            // brighter hotter core licking up
            quad2(vc, m, bx + ca * wid * 0.7f, by, bz + sa * wid * 0.7f, bx - ca * wid * 0.7f, by, bz - sa * wid * 0.7f,
                    tx, ty, tz, tx, ty, tz,
                    0.85f, 0.5f, 1.0f, al, al, 0f, 0f);
        }
    }

    private static void geometry(VertexConsumer vc, Matrix4f m, float t, float in, float since) {
        float a = Math.min(in, 1f);
        float pulse = 0.65f + 0.35f * Mth.m_14031_(t * 0.15f);   // slow gentle breathing, not a flicker

        // Outer hexagon — dark violet, rotates slowly.
        band(vc, m, 6, 2.4f, 0.12f, FEET_Y - 0.03f, t * 0.01f, 0.6f, 0.2f, 1.0f, 0.6f * a * pulse);

        // Inner triangle — purple, rotates in the OPPOSITE direction and faster, angular
        // accents against the slow hexagon. Two counter-spinning triangles make it move.
        band(vc, m, 3, 2.1f, 0.10f, FEET_Y - 0.03f, -t * 0.02f, 0.85f, 0.5f, 1.0f, 0.6f * a * pulse);
        // A second triangle offset by PI forms a six-pointed star with the first.
        band(vc, m, 3, 2.1f, 0.10f, FEET_Y - 0.03f, -t * 0.02f + (float) Math.PI, 0.85f, 0.5f, 1.0f, 0.6f * a * pulse);

        // the aura rising up the body then dissolving out (never stays below the head)
        for (int k = 0; k < 3; k++) {
            // Mth frac wraps the phase into 0..1, and k/3 staggers the three rings by a third of a
            // cycle.
            float ph = Mth.m_14187_(t * 0.02f + k / 3f);                 // 0..1 rise phase, staggered
            float h = ph * 3.4f;                                   // rise from feet to above the head
            float rad = 1.0f + 0.35f * Mth.m_14031_(ph * (float) Math.PI); // widen mid-rise, pinch at top
            // Alpha falls to 0 as ph reaches 1, so each ring fades out before wrapping back to the
            // feet.
            band(vc, m, 6, rad, 0.07f, FEET_Y - h, t * 0.03f + k * 0.35f, 0.7f, 0.3f, 1.0f, 0.55f * a * (1f - ph));
        }

        // aftershock rings bursting outward, then fading
        if (since >= 0f && since < SHOCK_TICKS) {
            float f = since / SHOCK_TICKS;
            // Radius grows 0.22 per tick: from 0.6 at start to about 5.9 at tick 24.
            float rad = 0.6f + since * 0.22f;
            float al = (1f - f) * 0.80f;
            band(vc, m, 6, rad, 0.25f, FEET_Y - 0.05f, 0f, 0.75f, 0.3f, 1.0f, al);
            band(vc, m, 6, rad * 0.8f, 0.18f, FEET_Y - 1.4f, (float) (Math.PI / 6.0), 0.85f, 0.5f, 1.0f, al * 0.8f);
        }
    }

    /** Flat ring of {@code sides} segments between radius R-w/2 and R+w/2 at height y. */
    private static void band(VertexConsumer vc, Matrix4f m, int sides, float R, float w, float y,
                             float rot, float r, float g, float b, float al) {
        // Nearly transparent bands are skipped to save vertices.
        if (al <= 0.01f) {
            return;
        }
        float ro = R + w * 0.5f;
        float ri = R - w * 0.5f;
        for (int k = 0; k < sides; k++) {
            // Segment k spans angles rot + 2*PI*k/sides to the next step, so the segments close a
            // full ring.
            float a0 = rot + k * (float) (2 * Math.PI) / sides;
            float a1 = rot + (k + 1) * (float) (2 * Math.PI) / sides;
            quad2(vc, m,
                    ri * Mth.m_14089_(a0), y, ri * Mth.m_14031_(a0),
                    ro * Mth.m_14089_(a0), y, ro * Mth.m_14031_(a0),
                    ro * Mth.m_14089_(a1), y, ro * Mth.m_14031_(a1),
                    ri * Mth.m_14089_(a1), y, ri * Mth.m_14031_(a1),
                    r, g, b, al, al, al, al);
        }
    }

    private static void quad2(VertexConsumer vc, Matrix4f m,
                              float x1, float y1, float z1, float x2, float y2, float z2,
                              float x3, float y3, float z3, float x4, float y4, float z4,
                              float r, float g, float b, float a1, float a2, float a3, float a4) {
        // Each quad is emitted twice with reversed winding so it is seen from both sides despite
        // back-face culling.
        vertex(vc, m, x1, y1, z1, r, g, b, a1);
        vertex(vc, m, x2, y2, z2, r, g, b, a2);
        vertex(vc, m, x3, y3, z3, r, g, b, a3);
        vertex(vc, m, x4, y4, z4, r, g, b, a4);
        vertex(vc, m, x4, y4, z4, r, g, b, a4);
        vertex(vc, m, x3, y3, z3, r, g, b, a3);
        vertex(vc, m, x2, y2, z2, r, g, b, a2);
        vertex(vc, m, x1, y1, z1, r, g, b, a1);
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, float x, float y, float z,
                               float r, float g, float b, float a) {
        vc.m_252986_(m, x, y, z).m_85950_(r, g, b, a).m_5752_();
    }

    /** Render layer for the evolved-warden aura; it draws nothing itself. */
    public static class Layer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

        public Layer(RenderLayerParent<T, M> parent) {
            super(parent);
        }

        /**
         * Rendering is left to other code; this layer only has to exist on the renderer.
         */
        @Override
        public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity,
                            float limbSwing, float limbSwingAmount, float partialTick,
                            float ageInTicks, float netHeadYaw, float headPitch) {
            // Intentionally empty.
        }
    }
}
