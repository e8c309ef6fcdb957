package com.example.echogolem.client;

import com.example.echogolem.beam.BeamSync;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Renders every active {@link BeamSync.Beam} as a stack of nested, untextured, vertex-coloured
 * tubes (outer soft layer down to a bright core). Each tube is made of crossed quads around the
 * beam axis. Wide beams (width above 1.5) use the cannon palette and additionally get rings and
 * helical strands spiralling along the beam.
 */
@Mod.EventBusSubscriber(modid = "echogolem", value = Dist.CLIENT)
public class VoidBeamRenderer {

    // {widthFraction, red, green, blue, alpha}
    // — outer, soft, deep-violet tube → inner, bright core.
    private static final float[][] LAYERS = {
            {1.00f, 60f, 0f, 130f, 60f},
            {0.62f, 120f, 25f, 225f, 105f},
            {0.34f, 175f, 90f, 255f, 150f},
            {0.15f, 245f, 215f, 255f, 235f},
    };

    // Palette for wide (cannon) beams, same layout as LAYERS with one more layer.
    private static final float[][] CANNON_LAYERS = {
            {1.00f, 70f, 0f, 160f, 75f},
            {0.72f, 125f, 20f, 235f, 120f},
            {0.48f, 170f, 60f, 255f, 170f},
            {0.26f, 205f, 120f, 255f, 215f},
            {0.10f, 232f, 190f, 255f, 240f},
    };

    private VoidBeamRenderer() {
    }

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent event) {
        // Beams are drawn once per frame, at the after-particles stage only; every other stage
        // returns at once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;

        List<BeamSync.Beam> beams = BeamSync.active();
        // Nothing to draw, so no buffer is fetched and the pose stack is left untouched.
        if (beams.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        Vec3 cam = event.getCamera().m_90583_();
        PoseStack ps = event.getPoseStack();

        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110502_());

        // Pushed here and popped after the loop, so the camera translation never leaks into later
        // rendering.
        ps.m_85836_();
        // Shifts by the negative camera position so vertices can be given in world coordinates.
        ps.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
        Matrix4f m = ps.m_85850_().m_252922_();

        long now = System.currentTimeMillis();
        for (BeamSync.Beam b : beams) {
            // Fraction of the beam's life used so far. For example, 300 ms into a 1200 ms life
            // gives 0.25.
            float age = (float) (now - b.bornMs()) / b.lifeMs();
            // Skips beams whose birth time lies ahead of now and beams that have expired.
            if (age < 0f || age >= 1f) continue;
            draw(vc, m, b.start(), b.end(), age, now, b.width());
        }

        ps.m_85849_();
        // Flushes the batch once, after all beams have been queued into the same consumer.
        buffers.m_109912_(RenderType.m_110502_());
    }

    private static void draw(VertexConsumer vc, Matrix4f m, Vec3 start, Vec3 end, float age, long now, float scale) {
        Vec3 axis = end.m_82546_(start);
        double len = axis.m_82553_();
        // A beam of near-zero length has no direction, and normalising it would divide by about
        // zero.
        if (len < 0.001) return;
        Vec3 d = axis.m_82490_(1.0 / len);

        // Orthonormal frame around the axis — this is the cross-section every quad is built on.
        Vec3 ref = Math.abs(d.f_82480_) > 0.95 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 u = d.m_82537_(ref).m_82541_();
        Vec3 v = d.m_82537_(u).m_82541_();
        Vec3 w = u.m_82549_(v).m_82541_();                      // diagonals of the frame
        Vec3 z = u.m_82546_(v).m_82541_();

        // The beam thins out over its life, with a slight pulse.
        float fade = 1f - age;
        // Thickness falls with the 0.55 power of the remaining life. At age 0.5 it is about 0.68,
        // before a ±10% pulse.
        float thick = (float) Math.pow(fade, 0.55) * (1f + 0.10f * (float) Math.sin(now * 0.06));
        // Stays fully opaque for most of its life and only softens near the end.
        float a = Mth.m_14036_(fade * 1.15f, 0f, 1f);

        // The layered tubes, each drawn as four crossed planes so a ribbon is visible from any angle.
        float[][] layers = scale > 1.5f ? CANNON_LAYERS : LAYERS;
        for (float[] L : layers) {
            // Layer radius in blocks. At scale 1 and full thickness the outer tube is 0.42 and the
            // core is about 0.06.
            float r = 0.42f * L[0] * thick * scale;
            int cr = (int) L[1];
            int cg = (int) L[2];
            int cb = (int) L[3];
            // Clamped so the colour component stays within a byte.
            int ca = Mth.m_14045_((int) (L[4] * a), 0, 255);
            Vec3[] normals = {u, v, w, z};
            for (int p = 0; p < 4; p++) {
                Vec3 off = normals[p].m_82490_(r);
                // A quad spans from -off to +off at both ends, giving one plane through the axis.
                quad(vc, m, start.m_82546_(off), start.m_82549_(off), end.m_82549_(off), end.m_82546_(off), cr, cg, cb, ca);
            }
        }

        // Wide beams also get the spiral decoration.
        if (scale > 1.5f) {
            spiral(vc, m, start, d, len, u, v, a, now, scale);
        }
    }

    /**
     * Rings drifting along the beam plus two counter-phased helical strands twisting around it.
     * Both widen towards the end of the beam and fade in over the first few blocks.
     */
    private static void spiral(VertexConsumer vc, Matrix4f m, Vec3 start, Vec3 d, double len,
                               Vec3 u, Vec3 v, float alpha, long now, float scale) {
        double t = now * 0.001;
        double spacing = 1.7;
        // Ring start offset wraps every 1.7 blocks, so rings appear to travel along the beam at 24
        // blocks per second without bunching.
        double travel = t * 24.0 % spacing;
        int seg = 20;
        for (double dist = travel; dist < len; dist += spacing) {
            double k = dist / len;
            double radius = (0.4 + 0.45 * k) * scale;
            // Fades rings in over the first 3 blocks. At 1.5 blocks from the start, edge is 0.5.
            float edge = (float) Math.min(1.0, dist / 3.0);
            int ringA = Mth.m_14045_((int) (200.0F * alpha * edge), 0, 255);
            Vec3 center = start.m_82549_(d.m_82490_(dist));
            Vec3 prev = null;
            for (int s = 0; s <= seg; s++) {
                double th = Math.PI * 2.0 * s / seg;
                Vec3 p = center.m_82549_(u.m_82490_(Math.cos(th) * radius)).m_82549_(v.m_82490_(Math.sin(th) * radius));
                if (prev != null) {
                    // Ring thickness stops growing above scale 4. At scale 4 the half-width is
                    // 0.18.
                    ribbon(vc, m, prev, p, 0.09F * Math.min(scale, 4.0F) / 2.0F, 150, 50, 255, ringA);
                }
                prev = p;
            }
        }

        for (int strand = 0; strand < 2; strand++) {
            Vec3 prev = null;
            // Strand points every 0.35 blocks, with the first point at the start and none beyond
            // the end.
            for (double dist = 0.0; dist <= len; dist += 0.35) {
                double k = dist / len;
                double radius = (0.4 + 0.45 * k) * scale * 0.85;
                // The second strand is offset by half a turn, so the two strands sit on opposite
                // sides of the axis.
                double th = dist * 2.2 - t * 14.0 + strand * Math.PI;
                float edge = (float) Math.min(1.0, dist / 3.0);
                Vec3 p = start.m_82549_(d.m_82490_(dist)).m_82549_(u.m_82490_(Math.cos(th) * radius))
                        .m_82549_(v.m_82490_(Math.sin(th) * radius));
                if (prev != null) {
                    ribbon(vc, m, prev, p, 0.07F * Math.min(scale, 4.0F) / 2.0F, 215, 140, 255,
                            Mth.m_14045_((int) (235.0F * alpha * edge), 0, 255));
                }
                prev = p;
            }
        }
    }

    /**
     * A thin segment from {@code p1} to {@code p2}, {@code w} wide, drawn as two crossed quads
     * so it reads from every angle.
     */
    private static void ribbon(VertexConsumer vc, Matrix4f m, Vec3 p1, Vec3 p2, float w,
                               int r, int g, int b, int a) {
        Vec3 d = p2.m_82546_(p1);
        double l = d.m_82553_();
        // Consecutive points that coincide would give a zero direction, so no ribbon is drawn for
        // them.
        if (l < 1e-4) return;
        d = d.m_82490_(1.0 / l);
        Vec3 ref = Math.abs(d.f_82480_) > 0.95 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 a1 = d.m_82537_(ref).m_82541_().m_82490_(w);
        // Cross of the direction with a1 gives the second face, perpendicular to the first.
        Vec3 a2 = d.m_82537_(a1).m_82541_().m_82490_(w);
        // Two orthogonal faces → the ribbon reads from every angle.
        quad(vc, m, p1.m_82546_(a1), p1.m_82549_(a1), p2.m_82549_(a1), p2.m_82546_(a1), r, g, b, a);
        quad(vc, m, p1.m_82546_(a2), p1.m_82549_(a2), p2.m_82549_(a2), p2.m_82546_(a2), r, g, b, a);
    }

    /** Emits the quad twice, once in each winding order, so it is visible from either side. */
    private static void quad(VertexConsumer vc, Matrix4f m, Vec3 p1, Vec3 p2, Vec3 p3, Vec3 p4,
                             int r, int g, int b, int a) {
        // Eight vertices per call: the quad p1..p4, then the same quad in reverse order.
        vertex(vc, m, p1, r, g, b, a);
        vertex(vc, m, p2, r, g, b, a);
        vertex(vc, m, p3, r, g, b, a);
        vertex(vc, m, p4, r, g, b, a);
        vertex(vc, m, p4, r, g, b, a);
        vertex(vc, m, p3, r, g, b, a);
        vertex(vc, m, p2, r, g, b, a);
        vertex(vc, m, p1, r, g, b, a);
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, Vec3 p, int r, int g, int b, int a) {
        // Only position and colour are written, which matches the untextured, vertex-coloured
        // render type used for the beams.
        vc.m_252986_(m, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_).m_6122_(r, g, b, a).m_5752_();
    }
}
