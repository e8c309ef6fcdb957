package com.example.echogolem.client;

import com.example.echogolem.evolution.Evolution;
import com.example.echogolem.evolution.LeapSync;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * Grows the evolution growth <b>with</b> the mob.
 *
 * <p>The growth is a tree of extra model-parts rendered in the frame of the mob's own bones
 * (torso, head, arms, legs…), so it rotates and swings with every limb animation. Each
 * attach-point is re-looked-up by path each frame; if the path is missing the attach-point is
 * disabled, so a model-family mismatch can never crash a render.</p>
 *
 * <p>A fullbright glow pass pulses over the growth, and its animation speeds up and widens while
 * the mob is hurt or has a target.</p>
 */
public class EvolvedGrowthLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("echogolem", "textures/entity/evolved_growth.png");

    /** Maps a model to its ROOT part for path navigation (e.g. model -> model.root()). */
    private final Function<M, ModelPart> rootGetter;
    private final List<Attach> attaches;

    // handy aliases for the outward-flaring attach orientations
    private static final float OUT = 1.1f;        // outward roll
    private static final float UP_BACK = -0.45f;  // upswept / slight back tilt
    private static final float FWD = 1.5708f;     // point forward (down -Z)
    private static final float PI = 3.14159f;

    public EvolvedGrowthLayer(RenderLayerParent<T, M> parent, Function<M, ModelPart> rootGetter, List<Attach> attaches) {
        super(parent);
        this.rootGetter = rootGetter;
        this.attaches = attaches;
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffer, int light, T entity,
                       float limbSwing, float swingAmount, float partialTicks, float age, float yaw, float pitch) {
        // Invisible or non-evolved entities get no growth at all, so nothing below runs for them.
        if (entity.m_20145_() || !Evolution.isEvolved(entity)) return;

        VertexConsumer vc = buffer.m_6299_(RenderType.m_110458_(TEXTURE));
        int overlay = LivingEntityRenderer.m_115338_(entity, 0.0f);
        ModelPart root = rootGetter.apply(this.m_117386_());

        // glow strength follows the shared heartbeat, modulated by a faster pulse
        float lumen = LeapSync.glow(entity.m_19879_());
        // beat ranges 0.5 to 1.0, so the glow never drops below half of the shared heartbeat
        // value.
        float beat = 0.75f + 0.25f * Mth.m_14031_(age * 1.4f);
        float g = lumen * beat;
        // slow colour shift of the glow pass
        float wave = 0.5f + 0.5f * Mth.m_14031_(age * 0.5f);
        // The glow buffer is only fetched when the heartbeat glow is above 0.02; at or below that
        // the glow pass is skipped for every attach-point this frame.
        VertexConsumer glow = lumen > 0.02f ? buffer.m_6299_(RenderType.m_110488_(TEXTURE)) : null;

        for (Attach a : attaches) {
            // A failed attach-point stays disabled for the life of this layer instance; it is
            // never retried.
            if (a.failed) continue;
            // re-resolve the part chain each frame, guarded so a bad path can't throw
            List<ModelPart> chain = new ArrayList<>();
            // Walking the path throws for a missing child name, so a path from another model
            // family is caught here instead of crashing the render.
            try {
                ModelPart cur = root;
                for (String p : a.path) { cur = cur.m_171324_(p); chain.add(cur); }
            } catch (RuntimeException ex) {
                // The partial chain is dropped with the failure, so a half-resolved path never
                // positions a growth.
                a.failed = true;
                continue;
            }

            // Animation writes straight into the shared growth parts, so it has to run before they
            // are rendered for this attach-point.
            animate(a, entity, age); // live idle sway + threat/aggro acceleration

            // Push/pop brackets each attach-point so one limb's bone transforms never leak into
            // the next growth.
            pose.m_85836_();
            // apply each ancestor's (and the leaf's) transform in chain order, so the growth
            // swings with the exact limb it's parented to
            for (ModelPart p : chain) p.m_104299_(pose);
            // The growth itself is drawn fullbright (packed light 15728880) regardless of the
            // light value passed in.
            a.growth.m_104301_(pose, vc, 15728880, overlay);
            if (glow != null) {
                // Red runs 0.55g to 0.90g and green 0.90g to 0.35g as wave goes 0 to 1, while blue
                // stays at g; at g = 1 and wave = 0.5, the tint is (0.725, 0.625, 1.0).
                a.growth.m_104306_(pose, glow, 15728880, OverlayTexture.f_118083_,
                        g * (0.55f + 0.35f * wave), g * (0.35f + 0.55f * wave), g, 1.0f);
            }
            pose.m_85849_();
        }
    }

    /** Slow idle drift normally; faster and wider while hurt or while a mob has a target. */
    private void animate(Attach a, T entity, float age) {
        // Treated as threatened while the hurt timer is positive, or for a Mob that has a target;
        // either one switches to the fast, wide sway.
        boolean threatened = entity.f_20916_ > 0 || (entity instanceof Mob m && m.m_5448_() != null);
        float amp = threatened ? 0.20f : 0.07f;   // sway/twitch amplitude (rad)
        float rate = threatened ? 0.9f  : 0.14f;  // animation speed
        // Part order decides which piece counts as index 0 and each piece's phase offset, so
        // reordering the builder calls changes the animation.
        List<ModelPart> kids = a.growth.m_171331_().toList(); // getAllParts
        for (int i = 0; i < kids.size(); i++) {
            ModelPart c = kids.get(i);
            // Each part's pose is reset before the offsets are added; without this the += below
            // would pile up across frames and the spikes would spin away.
            c.m_233569_();
            // Index 0 only gets its pose reset, so the origin piece never sways.
            if (i == 0) continue; // base/origin piece stays put
            // Per-index phase offsets of 1.3 and 0.9 keep neighbouring spikes out of step, so the
            // cluster ripples instead of swinging as one block.
            c.f_104203_ += Mth.m_14031_(age * rate + i * 1.3f) * amp;      // alive sway
            c.f_104205_  += Mth.m_14089_(age * rate * 0.9f + i * 0.9f) * amp;
        }
    }

    // ------------------------------------------------------------------
    //  Authoring — biology-specific attach topology
    // ------------------------------------------------------------------

    /** A growth model hung off the mob's bone at {@code path} (e.g. "head", "armR", "handR"). */
    public static class Attach {
        /**
         * failed is mutable and shared by every frame that renders this Attach, so a single bad
         * lookup disables it for good.
         */
        final String[] path; final ModelPart growth; boolean failed;
        public Attach(ModelPart growth, String... path) { this.path = path; this.growth = growth; }
    }

    /** Fluent part-emitter; spikes ("s") = two-tier spikes, crystals ("c") = three-tier crystals. */
    public static class Builder {
        /**
         * One counter serves both kinds, so names go c0, s1, c2, … and stay unique among siblings
         * whatever the call order.
         */
        private final PartDefinition root; private int n;
        Builder(PartDefinition root) { this.root = root; }
        public Builder c(float x, float y, float z, float xr, float yr, float zr, float w, float h) {
            crystal(root, "c" + (n++), x, y, z, xr, yr, zr, w, h); return this;
        }
        public Builder s(float x, float y, float z, float xr, float yr, float zr, float w, float h) {
            spike(root, "s" + (n++), x, y, z, xr, yr, zr, w, h); return this;
        }
    }

    public static ModelPart build(Consumer<Builder> b) {
        MeshDefinition md = new MeshDefinition();
        b.accept(new Builder(md.m_171576_()));
        // The 64x64 texture size has to match the growth texture; every cube uses UV origin 0,0.
        return LayerDefinition.m_171565_(md, 64, 64).m_171564_(); // bakeRoot
    }

    /// The golem: spikes hung off the torso, head, arms, hands and legs.
    public static List<Attach> echoGolem() {
        List<Attach> out = new ArrayList<>();
        // chest: a spine hump, shoulder blades and a fanned rib-cage of spikes
        out.add(new Attach(build(b -> b
                .s(0, -16, 3, -0.5f, 0, 0, 5, 16)
                .s(-5, -16, 2, -0.5f, 0, -0.35f, 4, 12).s(5, -16, 2, -0.5f, 0, 0.35f, 4, 12)
                .s(-9, -14, 0, 0, 0, -OUT, 4, 12).s(9, -14, 0, 0, 0, OUT, 4, 12)
                .s(-3, -16, 4, -0.9f, 0, -0.7f, 3, 9).s(3, -16, 4, -0.9f, 0, 0.7f, 3, 9)
                .s(-8, -4, 5, -1.0995599f, 0, -0.5f, 3, 8).s(8, -4, 5, -1.0995599f, 0, 0.5f, 3, 8)
        ), "torso"));
        // head: crown shards
        out.add(new Attach(build(b -> b
                .s(-3, -10, -1, 0, 0, UP_BACK, 3, 10).s(3, -10, -1, 0, 0, -UP_BACK, 3, 10)
                .s(0, -10, 0, -0.35f, 0, 0, 3, 8).s(-4, -4, -5, FWD, 0, -0.3f, 2, 6).s(4, -4, -5, FWD, 0, 0.3f, 2, 6)
        ), "torso", "head"));
        // arms: two outward spikes along each arm plus one pointing back
        out.add(new Attach(build(b -> b
                .s(-3.5f, 4, 0, 0, 0, -OUT, 3, 9).s(-3.5f, 11, 0, 0, 0, -OUT, 3, 8).s(0, -2, 3.5f, -FWD, 0, 0, 3, 7)
        ), "torso", "armR"));
        out.add(new Attach(build(b -> b
                .s(3.5f, 4, 0, 0, 0, OUT, 3, 9).s(3.5f, 11, 0, 0, 0, OUT, 3, 8).s(0, -2, 3.5f, -FWD, 0, 0, 3, 7)
        ), "torso", "armL"));
        // hands: forward-pointing claws
        out.add(new Attach(build(b -> b
                .s(-2, 3, -4f, FWD, 0, 0, 2.5f, 8).s(2, 3, -4f, FWD, 0, 0, 2.5f, 8).s(0, 0, -4f, FWD, 0, 0, 2.5f, 10)
        ), "torso", "armR", "handR"));
        out.add(new Attach(build(b -> b
                .s(-2, 3, -4f, FWD, 0, 0, 2.5f, 8).s(2, 3, -4f, FWD, 0, 0, 2.5f, 8).s(0, 0, -4f, FWD, 0, 0, 2.5f, 10)
        ), "torso", "armL", "handL"));
        // legs: a forward and a backward spike on each
        out.add(new Attach(build(b -> b
                .s(-4f, 2, -4f, 0.94248f, 0, -0.3f, 3, 7).s(0, 0, 4f, -0.94248f, 0, 0, 3, 7)
        ), "legR"));
        out.add(new Attach(build(b -> b
                .s(4f, 2, -4f, 0.94248f, 0, 0.3f, 3, 7).s(0, 0, 4f, -0.94248f, 0, 0, 3, 7)
        ), "legL"));
        return out;
    }

    /**
     * The base tier covers 0.6h and the tip 0.4h, so together they reach exactly h above the
     * pivot; for w = 4 and h = 10 the base is 4x6x4 and the tip 2x4x2.
     */
    private static void spike(PartDefinition parent, String name, float x, float y, float z, float xr, float yr, float zr, float w, float h) {
        // two stacked boxes: wide base tier + a narrow upper tier
        CubeListBuilder cb = CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-w / 2, -h * .6f, -w / 2, w, h * .6f, w)
                .m_171514_(0, 0).m_171481_(-w / 4, -h, -w / 4, w / 2, h * .4f, w / 2);
        parent.m_171599_(name, cb, PartPose.m_171423_(x, y, z, xr, yr, zr));
    }

    /**
     * The tiers cover 0.45h, 0.35h and 0.20h, stacked to end at h; for w = 10 and h = 20 they are
     * 10x9x10, 7x7x7 and 3.4x4x3.4.
     */
    private static void crystal(PartDefinition parent, String name, float x, float y, float z, float xr, float yr, float zr, float w, float h) {
        // a chunkier three-tier taper: wide base, mid neck, narrow tip
        CubeListBuilder cb = CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-w / 2, -h * .45f, -w / 2, w, h * .45f, w)
                .m_171514_(0, 0).m_171481_(-w * .35f, -h * .80f, -w * .35f, w * .7f, h * .35f, w * .7f)
                .m_171514_(0, 0).m_171481_(-w * .17f, -h, -w * .17f, w * .34f, h * .20f, w * .34f);
        parent.m_171599_(name, cb, PartPose.m_171423_(x, y, z, xr, yr, zr));
    }

    /// The crab: a cluster of spikes rising over the shell plus a small pincer on each claw.
    public static List<Attach> crab() {
        List<Attach> out = new ArrayList<>();
        // spike cluster on top of the shell
        out.add(new Attach(build(b -> b
                .s(0, -12, 0, 0, 0, 0, 4.0f, 12)
                .s(-3, -12, -3, -0.35f, 0, -0.35f, 3, 8).s(3, -12, -3, -0.35f, 0, 0.35f, 3, 8)
                .s(-3, -12, 3, 0.35f, 0, -0.35f, 3, 8).s(3, -12, 3, 0.35f, 0, 0.35f, 3, 8)
                .s(-6, -6, 0, 0, 0, -1.3f, 3, 7).s(6, -6, 0, 0, 0, 1.3f, 3, 7)
                .s(0, -6, 6, 1.3f, 0, 0, 3, 7)
                .s(-2, -10, -6, -1.4137199f, 0, 0, 2, 6).s(2, -10, -6, -1.4137199f, 0, 0, 2, 6)
        ), "shell"));
        // a small spiked pincer off each claw (armN/hand)
        for (int i = 0; i < 2; i++) {
            // Both claws use the same child name "hand" under arm0 and arm1; only the parent
            // differs.
            out.add(new Attach(build(b -> b
                    .s(0, -2, -1, 0, 0, 0, 3, 7)
                    .s(-2.5f, 0, -2, 0, 0, -1.0f, 2, 5).s(2.5f, 0, -2, 0, 0, 1.0f, 2, 5)
            ), "arm" + i, "hand"));
        }
        return out;
    }

    /// The bat: a light accent of spikes on the body, head and both wings.
    public static List<Attach> echoBat() {
        List<Attach> out = new ArrayList<>();
        // body / tail: a spine-crest, side spikes and a tail fin
        out.add(new Attach(build(b -> b
                .s(0, 0, 3.5f, -0.9f, 0, 0, 3, 10)
                .s(-3, 2, 3, -0.8f, 0, -0.5f, 2, 7).s(3, 2, 3, -0.8f, 0, 0.5f, 2, 7)
                .s(-3.5f, 6, 0, 0, 0, -1.3f, 2, 6).s(3.5f, 6, 0, 0, 0, 1.3f, 2, 6)
                .s(0, 11, -2, 2.3f, 0, 0, 2, 6)        // tail fin
        ), "body"));
        // head: horn pair, a back spike and side ear-fins
        out.add(new Attach(build(b -> b
                .s(-2.5f, -3, -1, 0, 0, -0.9f, 2, 7).s(2.5f, -3, -1, 0, 0, 0.9f, 2, 7)
                .s(0, -3, 2, -0.7f, 0, 0, 2, 6)
                .s(-3.5f, 0, 0, 0, 0, -FWD, 2, 5).s(3.5f, 0, 0, 0, 0, FWD, 2, 5)
        ), "head"));
        // each wing: two outward spikes
        out.add(new Attach(build(b -> b
                .s(-7, 1, 2, 0, 0, -1.2f, 2, 7)
                .s(-4, 1, 2, 0, 0, -0.9f, 2, 5)
        ), "body", "right_wing"));
        out.add(new Attach(build(b -> b
                .s(7, 1, 2, 0, 0, 1.2f, 2, 7)
                .s(4, 1, 2, 0, 0, 0.9f, 2, 5)
        ), "body", "left_wing"));
        return out;
    }

    /// The Warden: crystal chest plates, a head crest, shoulder and forearm crystals with
    /// downward claws, and crystals on each leg. Limb sets are mirrored across X.
    public static List<Attach> warden() {
        List<Attach> out = new ArrayList<>();
        out.add(new Attach(build(b -> b                        // chest plates
                .c(-4, -12, 9, -0.25f, 0, -0.18f, 7, 26)                               // slab L
                .c(4, -12, 9, -0.25f, 0, 0.18f, 7, 25)                                 // slab R
                // shoulder mounts
                .c(-8, -11, 8, -0.15f, 0, -0.95f, 6, 22)
                .c(8, -11, 8, -0.15f, 0, 0.95f, 6, 20)
                .c(0, -12, 9, -0.55f, 0, 0, 5, 14)                // centre piece between the plates
                // lower side spikes
                .c(-9, -4, 7.3f, -1.0f, 0, -0.45f, 3.5f, 9)
                .c(9, -4, 7.3f, -1.0f, 0, 0.45f, 3.5f, 9)
                // lower centre spike
                .c(0, 0, 7.3f, -1.2f, 0, 0, 3, 8)
        ), "bone", "body"));
        out.add(new Attach(build(b -> b                       // head crest
                .c(0, -16, 0, 0, 0, 0, 5, 9)
                .c(-4, -14, 5, -0.5f, 0, -0.3f, 3, 8).c(4, -14, 5, -0.5f, 0, 0.3f, 3, 8)
        ), "bone", "body", "head"));
        // s flips the sign of X offsets and Z rolls, so the right side (s = -1) mirrors the left
        // side (s = +1).
        for (int i = -1; i <= 1; i += 2) {                     // MIRRORED R/L so the rig is symmetric
            final float s = i;
            String arm = i < 0 ? "right_arm" : "left_arm";
            String fa = i < 0 ? "right_forearm" : "left_forearm";
            // shoulders: outward crystals plus a backward one
            out.add(new Attach(build(b -> b
                    .c(s * 5, -6, -3, 0, 0, s * 0.55f, 3.5f, 11).c(s * 5, -6, 3, 0.15f, 0, s * 0.6f, 3.5f, 12)
                    .c(s * 1, -6, 5, -0.55f, 0, s * 0.15f, 3, 9)
                    .c(s * 4.5f, 4, 0, 0, 0, s * 1.25f, 2.5f, 6).c(0, 3, 4.5f, -FWD, 0, 0, 2.5f, 6)
            ), "bone", "body", arm));
            // forearms: side crests, front/back spikes and four downward claws
            out.add(new Attach(build(b -> b
                    .c(s * 5, 2, -2, 0, 0, s * FWD, 2.5f, 7).c(s * 5, 6, 2, 0, 0, s * FWD, 2.5f, 6)
                    .c(s * 2, 1, -5, FWD, 0, 0, 2.5f, 6).c(-s * 2, 6, -5, FWD, 0, 0, 2.5f, 6).c(s * 2, 3, 5, -FWD, 0, 0, 2.5f, 6)
                    .c(-3, 13, -2, PI - 0.25f, 0, 0.14f, 3, 10).c(-1, 13, -2, PI - 0.25f, 0, 0.05f, 3, 13)
                    .c(1, 13, -2, PI - 0.25f, 0, -0.05f, 3, 13).c(3, 13, -2, PI - 0.25f, 0, -0.14f, 3, 10)
            ), "bone", "body", arm, fa));
        }
        // legs: an outward crystal plus a forward and a backward one on each
        for (int i = -1; i <= 1; i += 2) {
            final float s = i;
            String leg = i < 0 ? "right_leg" : "left_leg";
            // Legs hang directly off "bone", not off "body", so they do not move with the torso.
            out.add(new Attach(build(b -> b
                .c(s * 4.5f, 2, 0, 0, 0, s * 1.2f, 2.5f, 6)
                .c(s * 2, 1, -4, 1.0995599f, 0, s * 0.2f, 2.5f, 6)
                .c(0, 3, 4, -1.0995599f, 0, 0, 2.5f, 6)
            ), "bone", leg));
        }
        return out;
    }
}
