package com.example.echogolem.client;

import com.example.echogolem.evolution.LeapSync;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Draws the charging orb in front of wardens in leap phase 5: a layered sphere that grows
 * over the charge, counter-rotating rings around it and flickering lightning bolts.
 */
@Mod.EventBusSubscriber(modid = "echogolem", value = Dist.CLIENT)
public class CannonChargeRenderer {

    private CannonChargeRenderer() {}

    // Sphere palette, outer mantle → inner core.
    private static final float[][] SPHERE = { // {rScale, r, g, b, alpha}
            {1.00f,  80, 0, 190, 100}, // deep violet mantle
            {0.80f, 130, 30, 240, 130}, // magenta
            {0.55f, 180, 80, 255, 175}, // hot pink
            {0.30f, 225, 160, 255, 225}, // white-pink inner core
    };
    /**
     * Charge length in ticks of leap age. Past it the orb shrinks and fades to nothing over
     * another 8 ticks. For example, age 68 gives (68-64)/8 = 0.5, so the radius is 1.2 and the
     * fade is 0.5.
     */
    private static final float CHARGE = 64f;
    private static final float MAX_RADIUS = 2.4f;
    private static final float K = 2.1818182f;

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent event) {
        // This event fires for several stages each frame, so drawing only here keeps the orb from
        // being drawn more than once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        // The list is built lazily, so frames with no phase-5 warden allocate nothing and return
        // before any buffer or pose work.
        List<Warden> active = null;
        for (Entity e : mc.f_91073_.m_104735_()) {
            if (e instanceof Warden w && w.m_6084_() && LeapSync.phase(w.m_19879_()) == LeapSync.CANNON) {
                if (active == null) active = new ArrayList<>();
                active.add(w);
            }
        }
        if (active == null) return;

        float pt = event.getPartialTick();
        Vec3 cam = event.getCamera().m_90583_();
        PoseStack ps = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110502_());

        ps.m_85836_();
        // Shifting by minus the camera position lets the vertex code below take plain world
        // coordinates.
        ps.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
        Matrix4f m = ps.m_85850_().m_252922_();
        // Wall-clock time drives the breath, the ring spin and the bolt re-rolls, so their speed
        // does not depend on the tick rate or the frame rate.
        long now = System.currentTimeMillis();

        for (Warden w : active) {
            float age = LeapSync.ageTicks(w.m_19879_());
            float u = Mth.m_14036_(age / CHARGE, 0f, 1f);
            // While charging, the radius grows from 0.2 to MAX_RADIUS along the smooth curve. At u
            // = 0.5 the curve gives 0.5, so r = 1.3.
            float r = age < CHARGE
                    ? Mth.m_14179_(smooth(u), 0.2f, MAX_RADIUS)
                    : MAX_RADIUS * (1f - Mth.m_14036_((age - CHARGE) / 8f, 0f, 1f));
            r *= 1f + 0.07f * (float) Math.sin(now * 0.03); // a heartbeat-scale breath
            // Too small to see. This also drops the orb once the shrink reaches zero at age 72.
            if (r < 0.03f) continue;

            // Converts degrees to radians.
            float yaw = Mth.m_14189_(pt, w.f_20884_, w.f_20883_) * 0.017453292f;
            Vec3 pos = w.m_20318_(pt);
            // Orb centre: 1.3 blocks ahead of the body, at a flat 2.05 above the feet.
            Vec3 c = new Vec3(pos.f_82479_ - Mth.m_14031_(yaw) * 1.3, pos.f_82480_ + 2.05,
                    pos.f_82481_ + Mth.m_14089_(yaw) * 1.3);
            // This uses the same factor as the shrink, so size and alpha fall together after the
            // charge.
            float fade = age < CHARGE ? 1f : 1f - Mth.m_14036_((age - CHARGE) / 8f, 0f, 1f);

            drawSphere(vc, m, c, r, fade);
            drawRings(vc, m, c, r, now, fade);
            drawBolts(vc, m, c, r, u, now, fade);
        }

        // The pop must pair with the push above. The batch is then flushed so the orb is drawn
        // during this stage.
        ps.m_85849_();
        buffers.m_109912_(RenderType.m_110502_());
    }

    /**
     * Ease in and out, with zero slope at both ends. For example, 0.25 gives 0.15625 and 0.5 gives
     * 0.5.
     */
    private static float smooth(float t) {
        t = Mth.m_14036_(t, 0f, 1f);
        return t * t * (3f - 2f * t);
    }

    // ── sphere ──────────────────────────────────────────────────────────────────

    private static void drawSphere(VertexConsumer vc, Matrix4f m, Vec3 c, float r, float fade) {
        // That is 8 × 14 = 112 quads per layer and 448 for the four layers, each quad sent
        // double-sided.
        int lat = 8;
        int lon = 14;
        for (float[] layer : SPHERE) {
            float rad = r * layer[0];
            int cr = (int) layer[1];
            int cg = (int) layer[2];
            int cb = (int) layer[3];
            // Layer alpha is scaled by the fade and kept within the 0..255 colour range.
            int ca = Mth.m_14045_((int) (layer[4] * fade), 0, 255);
            for (int i = 0; i < lat; i++) {
                // Theta runs from pole to pole over half a turn, and phi runs around a full turn.
                float t0 = (float) Math.PI * i / lat;
                float t1 = (float) Math.PI * (i + 1) / lat;
                for (int j = 0; j < lon; j++) {
                    float p0 = (float) (Math.PI * 2) * j / lon;
                    float p1 = (float) (Math.PI * 2) * (j + 1) / lon;
                    Vec3 a00 = point(c, rad, t0, p0);
                    Vec3 a01 = point(c, rad, t0, p1);
                    Vec3 a11 = point(c, rad, t1, p1);
                    Vec3 a10 = point(c, rad, t1, p0);
                    quad(vc, m, a00, a01, a11, a10, cr, cg, cb, ca);
                }
            }
        }
    }

    /** A point on the sphere of radius r around c at polar angle theta and azimuth phi. */
    private static Vec3 point(Vec3 c, float r, float theta, float phi) {
        // The y axis is the polar axis, so the poles sit straight above and below the centre.
        float s = Mth.m_14031_(theta);
        return c.m_82520_(r * s * Mth.m_14089_(phi), r * Mth.m_14089_(theta), r * s * Mth.m_14031_(phi));
    }

    /** Counter-rotating rings around the orb, each on a slowly tumbling plane. */
    private static void drawRings(VertexConsumer vc, Matrix4f m, Vec3 c, float r, long now, float fade) {
        int rings = 3;
        for (int i = 0; i < rings; i++) {
            // Even rings spin one way and odd rings the other. The i × 2.1 offset keeps them from
            // lining up.
            // The clock is wrapped at 20 pi, where every angle below repeats, so the float keeps
            // its precision.
            float ph = (float) (now * 0.0035 % (Math.PI * 20)) * (i % 2 == 0 ? 1f : -1f) + i * 2.1f;
            Vec3 n = new Vec3(
                    Mth.m_14031_(ph * 0.7f + i), Mth.m_14089_(ph * 0.5f + i * 1.3f), Mth.m_14031_(ph * 0.3f + i * 2f)).m_82541_();
            // When the normal is nearly vertical the reference axis is switched, so the cross
            // product never collapses to zero.
            Vec3 ref = Math.abs(n.f_82480_) > 0.95 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
            Vec3 e1 = n.m_82537_(ref).m_82541_();
            Vec3 e2 = n.m_82537_(e1).m_82541_();
            // The three rings sit at 1.55r, 1.9r and 2.25r.
            double rad = r * (1.55 + 0.35 * i); // orbit outside the sphere
            int seg = 32;
            Vec3 prev = null;
            // Taking seg + 1 points makes the last segment meet the first and close the loop.
            for (int s = 0; s <= seg; s++) {
                double th = Math.PI * 2 * s / seg + ph * 2.0;
                Vec3 p = c.m_82549_(e1.m_82490_(Math.cos(th) * rad)).m_82549_(e2.m_82490_(Math.sin(th) * rad));
                if (prev != null) {
                    ribbon(vc, m, prev, p, (0.03f + 0.012f * i) * K, 170, 80, 255, (int) (215 * fade));
                }
                prev = p;
            }
        }
    }

    // ── bolts ───────────────────────────────────────────────────────────────────

    /**
     * Jagged lightning bolts shooting out from just inside the sphere's surface. The set is
     * re-rolled every 70 ms; count and reach grow with the charge progress u. Each segment is
     * drawn as a wide magenta stroke under a thin near-white filament.
     */
    private static void drawBolts(VertexConsumer vc, Matrix4f m, Vec3 c, float r, float u, long now, float fade) {
        // Bolt count runs from 3 at the start of the charge to 12 at full charge.
        int bolts = 3 + (int) (u * 9f);
        long frame = now / 70L;
        for (int k = 0; k < bolts; k++) {
            // The seed depends only on the 70 ms slot and the bolt index, so every frame in a slot
            // redraws identical bolts, and each bolt varies independently.
            Random rnd = new Random(frame * 7919L + k * 104729L);
            Vec3 dir = new Vec3(rnd.nextGaussian(), rnd.nextGaussian(), rnd.nextGaussian());
            // A near-zero vector has no usable direction to normalise.
            if (dir.m_82556_() < 1.0e-4) continue;
            dir = dir.m_82541_();
            double length = (1.0 + 2.4 * u) * (0.6 + rnd.nextDouble() * 0.7) * K; // bigger → longer
            int n = 6;
            // Bolts start at 0.9r, just under the sphere surface, so the root is hidden inside it.
            Vec3 prev = c.m_82549_(dir.m_82490_(r * 0.9));
            for (int i = 1; i <= n; i++) {
                Vec3 next = prev.m_82549_(dir.m_82490_(length / n))
                        .m_82520_(rnd.nextGaussian() * 0.2 * K, rnd.nextGaussian() * 0.2 * K, rnd.nextGaussian() * 0.2 * K);
                // The taper runs from 6/7 at the first segment down to 1/7 at the tip.
                float taper = 1f - (float) i / (n + 1);
                ribbon(vc, m, prev, next, (0.11f * taper + 0.02f) * K, 140, 40, 255, (int) (130 * fade)); // wide magenta stroke
                ribbon(vc, m, prev, next, (0.035f * taper + 0.01f) * K, 225, 170, 255, (int) (240 * fade)); // near-white filament
                prev = next;
            }
        }
    }

    // ── quad primitives ─────────────────────────────────────────────────────────

    /** Two crossed quads of half-width w between two points — the unit every ray is built from. */
    private static void ribbon(VertexConsumer vc, Matrix4f m, Vec3 p1, Vec3 p2, float w,
                               int r, int g, int b, int a) {
        Vec3 d = p2.m_82546_(p1);
        double len = d.m_82553_();
        // Segments of near-zero length are skipped, because scaling by 1/len would blow up.
        if (len < 1.0e-4) return;
        d = d.m_82490_(1.0 / len);
        // Same guard as in drawRings, so the width axes are never built from a parallel pair.
        Vec3 ref = Math.abs(d.f_82480_) > 0.95 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 u = d.m_82537_(ref).m_82541_().m_82490_(w);
        Vec3 v = d.m_82537_(u).m_82541_().m_82490_(w);
        quad(vc, m, p1.m_82546_(u), p1.m_82549_(u), p2.m_82549_(u), p2.m_82546_(u), r, g, b, a);
        quad(vc, m, p1.m_82546_(v), p1.m_82549_(v), p2.m_82549_(v), p2.m_82546_(v), r, g, b, a);
    }

    /**
     * Each quad sends eight vertices: the four corners, then the same four in reverse.
     */
    private static void quad(VertexConsumer vc, Matrix4f m, Vec3 p1, Vec3 p2, Vec3 p3, Vec3 p4,
                             int r, int g, int b, int a) {
        vertex(vc, m, p1, r, g, b, a);
        vertex(vc, m, p2, r, g, b, a);
        vertex(vc, m, p3, r, g, b, a);
        vertex(vc, m, p4, r, g, b, a);
        vertex(vc, m, p4, r, g, b, a); // mirrored winding so both sides render
        vertex(vc, m, p3, r, g, b, a);
        vertex(vc, m, p2, r, g, b, a);
        vertex(vc, m, p1, r, g, b, a);
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, Vec3 p, int r, int g, int b, int a) {
        vc.m_252986_(m, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_).m_6122_(r, g, b, a).m_5752_();
    }
}
