package com.example.echogolem.client;

import com.example.echogolem.entity.SculkMawPlantEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * The Sculk Maw plant: a segmented stem (s0 -> s1 -> s2 -> s3) on a base
 * plate, with thorns, two vines on s1, two arms and two side heads on s2 and
 * the main head on s3. Each head has a ring of teeth that opens and closes
 * with the entity's open and bite amounts.
 */
public class SculkMawPlantModel extends EntityModel<SculkMawPlantEntity> {

    /**
     * Must match the layer id the renderer bakes the model from; a mismatch leaves the renderer
     * with no model to bake.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("echogolem", "sculk_maw_plant"), "main");

    private final ModelPart plant;
    private final ModelPart s0, s1, s2, s3, head, teeth;
    private final ModelPart headL, teethL, headR, teethR;
    private final ModelPart armL, armR, vineL, vineR;

    /* ---- texture bands (v offsets) ---- */
    private static final int SKIN  = 0;    // base plate and head domes
    private static final int FLESH = 32;   // stem segments
    private static final int TEETH = 64;   // teeth
    private static final int MOUTH = 80;   // mouth and core
    private static final int THORN = 112;  // thorns, vines and arms

    public SculkMawPlantModel(ModelPart root) {
        // Lookups follow the tree built in createBodyLayer, so every name here must exist at that
        // exact depth: the side heads and arms hang off s2, the vines off s1.
        this.plant = root.m_171324_("plant");
        this.s0 = plant.m_171324_("s0");
        this.s1 = s0.m_171324_("s1");
        this.s2 = s1.m_171324_("s2");
        this.s3 = s2.m_171324_("s3");
        this.head = s3.m_171324_("head");
        this.teeth = head.m_171324_("teeth");
        this.headL = s2.m_171324_("head_l");
        this.teethL = headL.m_171324_("teeth");
        this.headR = s2.m_171324_("head_r");
        this.teethR = headR.m_171324_("teeth");
        this.armL = s2.m_171324_("arm_l");
        this.armR = s2.m_171324_("arm_r");
        this.vineL = s1.m_171324_("vine_l");
        this.vineR = s1.m_171324_("vine_r");
    }

    /**
     * Every part samples the texture at u 0 and picks its look by v alone, so each band must fit
     * inside the 128 x 128 sheet.
     */
    private static CubeListBuilder cube(int band) {
        return CubeListBuilder.m_171558_().m_171514_(0, band);
    }

    /**
     * A rough disc centered at (cx,cy): four boxes rotated in 45 degree steps
     * around Z, each spanning from z0 back to z0 + depth.
     */
    private static void disc(PartDefinition parent, String name, float cx, float cy, float R, float z0, float depth, int band) {
        PartDefinition g = parent.m_171599_(name,
                CubeListBuilder.m_171558_(), PartPose.m_171419_(cx, cy, 0f));
        // With len = 1.84R and thick = 0.76R, four boxes at 45 degree steps overlap into an
        // octagon-like disc about 1.84R across; R = 11 gives 20.24 by 8.36.
        float len = R * 1.84f, thick = R * 0.76f;
        for (int k = 0; k < 4; k++) {
            // The small forward offset keeps the four overlapping boxes from having coplanar front
            // faces, which would flicker.
            float j = k * 0.03f; // each box starts slightly further forward than the previous one
            g.m_171599_("b" + k,
                    cube(band).m_171481_(-len / 2f, -thick / 2f, z0 - j, len, thick, depth + j),
                    PartPose.m_171430_(0f, 0f, k * (float) Math.PI / 4f));
        }
    }

    private static void thorn(PartDefinition parent, String name, float x, float y, float z, float xr, float zr, float size) {
        parent.m_171599_(name,
                cube(THORN).m_171481_(-0.5f, -3.2f * size, -0.5f, 1f, 3.2f * size, 1f),
                PartPose.m_171423_(x, y, z, xr, 0f, zr));
    }

    /** A square box of the given size centered at (cx,cy) in X and Y. */
    private static void blob(PartDefinition parent, String name, float cx, float cy, float size, float z0, float depth, int band) {
        parent.m_171599_(name,
                cube(band).m_171481_(cx - size / 2f, cy - size / 2f, z0, size, size, depth),
                PartPose.f_171404_);
    }

    /** A head: stacked domes, a mouth disc, a core and a ring of teeth in a
     * "teeth" child part that is scaled at runtime to open and close. */
    private static void buildHead(PartDefinition parent, String name, PartPose pose,
                                  float R, float cy, int teethN) {
        PartDefinition h = parent.m_171599_(name, CubeListBuilder.m_171558_(), pose);
        /* domes */
        disc(h, "dome0", 0f, cy, R, -1f, R * 0.40f, SKIN);
        // Each layer starts a little before the previous one ends (0.02, then 0.04 back) so the
        // stacked domes overlap instead of leaving a seam.
        disc(h, "dome1", 0f, cy, R * 0.80f, -1f + R * 0.40f - 0.02f, R * 0.30f, SKIN);
        blob(h, "dome2", 0f, cy, R * 0.80f, -1f + R * 0.70f - 0.04f, R * 0.22f, SKIN);
        /* mouth and core */
        disc(h, "mouth", 0f, cy, R * 0.66f, -1f - R * 0.07f, R * 0.07f + 0.02f, MOUTH);
        // The core sits at -0.30R, in front of the domes that start at -1, so it shows through the
        // mouth.
        blob(h, "core", 0f, cy, R * 0.34f, -R * 0.30f, R * 0.12f, MOUTH);
        /* teeth evenly spaced on a ring around the mouth */
        PartDefinition t = h.m_171599_("teeth", CubeListBuilder.m_171558_(), PartPose.m_171419_(0f, cy, 0f));
        // Teeth sit on a ring of radius 0.70R; for the main head (R = 11) that is 7.7 units from
        // center, each tooth 5.5 long.
        float r1 = R * 0.70f, l1 = R * 0.50f;
        for (int i = 0; i < teethN; i++) {
            // 6.2831855 is 2 pi, so teethN teeth are spaced evenly; teethN must be above zero or
            // no ring is built.
            float a = 6.2831855f * i / teethN;
            // The tooth box grows along +Y from its pivot; rotating by a + pi/2 points it around
            // the ring rather than straight out.
            t.m_171599_("t" + i, cube(TEETH).m_171481_(-R * 0.10f, 0, -R * 0.10f, R * 0.20f, l1, R * 0.20f),
                    PartPose.m_171423_(r1 * Mth.m_14089_(a), r1 * Mth.m_14031_(a), -R * 0.28f, 0f, 0f, a + 1.5707964f));
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The root is moved down 24 so the plate sits on the ground, since model Y grows downward.
        PartDefinition plant = mesh.m_171576_().m_171599_("plant", CubeListBuilder.m_171558_(), PartPose.m_171419_(0f, 24f, 0f));
        /* base plate */
        plant.m_171599_("base", cube(SKIN).m_171481_(-9f, -2.5f, -9f, 18f, 2.5f, 18f), PartPose.f_171404_);

        /* ---- stem segments, each stacked on top of the previous one ---- */
        PartDefinition s0 = plant.m_171599_("s0", cube(FLESH).m_171481_(-5f, -8f, -5f, 10f, 8f, 10f), PartPose.m_171419_(0f, -3f, 0f));
        // Each segment is pivoted at -8, the top of the segment below, and narrows by 0.6 to 0.7
        // so the stem tapers.
        PartDefinition s1 = s0.m_171599_("s1", cube(FLESH).m_171481_(-4.3f, -8f, -4.3f, 8.6f, 8f, 8.6f), PartPose.m_171419_(0f, -8f, 0f));
        PartDefinition s2 = s1.m_171599_("s2", cube(FLESH).m_171481_(-3.7f, -8f, -3.7f, 7.4f, 8f, 7.4f), PartPose.m_171419_(0f, -8f, 0f));
        PartDefinition s3 = s2.m_171599_("s3", cube(FLESH).m_171481_(-3.1f, -8f, -3.1f, 6.2f, 8f, 6.2f), PartPose.m_171419_(0f, -8f, 0f));

        /* thorns, rolled outward to either side */
        thorn(s0, "p0a",  3.3f, -4f, 0f, 0f,  1.0f, 1.0f);
        thorn(s0, "p0b", -3.3f, -6f, 0f, 0f, -1.0f, 1.0f);
        thorn(s2, "p2a", -2.5f, -2f, 0f, 0f, -1.0f, 0.9f);
        thorn(s3, "p3a",  2.1f, -3f, 0f, 0f,  1.0f, 0.8f);

        /* ---- vines: two segments each, rooted in s1 ---- */
        for (int side = -1; side <= 1; side += 2) {
            String sd = side < 0 ? "l" : "r";
            PartDefinition v = s1.m_171599_("vine_" + sd,
                    cube(THORN).m_171481_(-0.9f, -8f, -0.9f, 1.8f, 8f, 1.8f),
                    PartPose.m_171423_(side * 2.8f, -3f, 0f, 0f, 0f, side * 2.0f));
            v.m_171599_("vine2", cube(THORN).m_171481_(-0.8f, -7f, -0.8f, 1.6f, 7f, 1.6f),
                    PartPose.m_171423_(0f, -8f, 0f, 0f, 0f, side * 0.8f));
        }

        /* ---- arms: two segments each, rooted in s2, plus a side head on
         * each side turned outward ---- */
        for (int side = -1; side <= 1; side += 2) {
            String sd = side < 0 ? "l" : "r";
            PartDefinition a1 = s2.m_171599_("arm_" + sd,
                    cube(THORN).m_171481_(-1.3f, -9f, -1.3f, 2.6f, 9f, 2.6f),
                    PartPose.m_171423_(side * 2.6f, -3f, 0f, 0f, 0f, side * 1.3f));
            a1.m_171599_("arm2", cube(THORN).m_171481_(-1.1f, -8f, -1.1f, 2.2f, 8f, 2.2f),
                    PartPose.m_171423_(0f, -9f, 0f, 0f, 0f, side * 0.35f));
            // Side heads start at x = +/-19, y = -5; setupAnim overwrites these each frame with
            // drift around the same values.
            buildHead(s2, "head_" + sd, PartPose.m_171423_(side * 19f, -5f, -1f, 0f, -side * 0.55f, 0f), 7.5f, 0f, 7);
        }

        /* ---- main head on top of s3 ---- */
        buildHead(s3, "head", PartPose.m_171419_(0f, -8f, 0f), 11f, -9.5f, 10);

        // The texture size must match the 128 x 128 skin; THORN at v 112 leaves 16 rows for those
        // parts.
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }

    /** Scales a teeth ring in X and Y between closed (0) and fully open (1). */
    private static void ring(ModelPart t, float open) {
        // Open 0 gives scale 0.62 and open 1 gives 1.28; inputs outside 0..1 extrapolate, so
        // callers clamp first.
        float s = Mth.m_14179_(open, 0.62f, 1.28f);
        t.f_233553_ = s;
        t.f_233554_ = s;
    }

    @Override
    public void m_6973_(SculkMawPlantEntity e, float walk, float walkAmt, float age, float netHead, float headPitch) {
        // age includes the partial tick, so subtracting the whole tick count leaves the fraction
        // used to interpolate open and bite.
        float pt = age - e.f_19797_;
        float o = e.openAmount(pt);
        float b = e.biteAmount(pt);
        float sway = age * 0.07f;

        /* multi-frequency stem sway, leaning with open and bite */
        s0.f_104203_ = 0.08f + Mth.m_14031_(sway) * 0.03f;
        s0.f_104205_ = 0.08f + Mth.m_14031_(sway * 0.8f) * 0.04f;
        s1.f_104203_ = -0.14f + Mth.m_14031_(sway + 0.9f) * 0.04f;
        s1.f_104205_ = -0.15f + Mth.m_14031_(sway * 0.8f + 0.9f) * 0.05f;
        // Each segment's phase is shifted 0.9 from the one below, so the sway travels up the stem
        // instead of moving it rigidly.
        s2.f_104203_ = -0.04f + Mth.m_14031_(sway + 1.8f) * 0.04f - o * 0.10f;
        s2.f_104205_ = 0.10f + Mth.m_14031_(sway * 0.8f + 1.8f) * 0.05f;
        // A bite tips the top segment forward by up to 0.55 rad on top of the head's own 0.50,
        // giving the strike its reach.
        s3.f_104203_ = 0.12f + Mth.m_14031_(sway + 2.7f) * 0.04f - o * 0.18f + b * 0.55f;
        s3.f_104205_ = -0.06f + Mth.m_14031_(sway * 0.8f + 2.7f) * 0.04f;

        /* main head wander */
        head.f_104203_ = -0.05f - o * 0.28f + b * 0.50f
                + 0.16f * Mth.m_14031_(age * 0.047f + 2f)
                + 0.07f * Mth.m_14031_(age * 0.131f);
        head.f_104204_ = 0.45f * Mth.m_14031_(age * 0.039f) + 0.18f * Mth.m_14031_(age * 0.107f + 1f);
        head.f_104205_ = 0.14f * Mth.m_14031_(age * 0.061f + 0.5f);
        head.f_104200_ = 1.6f * Mth.m_14031_(age * 0.052f + 0.7f);
        // Z is set outright each frame, so at b = 0 the head returns to its rest position.
        head.f_104202_ = -b * 2.5f; // lunges forward on a bite

        /* head scale; teeth rings open with o plus an idle wobble and close on a bite */
        float hs = e.headScale();
        // X, Y and Z are all scaled by headScale; the teeth rings then scale only X and Y on top
        // of this.
        for (ModelPart hp : new ModelPart[]{head, headL, headR}) {
            hp.f_233553_ = hs;
            hp.f_233554_ = hs;
            hp.f_233555_ = hs;
        }
        float idle = 0.08f * Mth.m_14031_(age * 0.11f);
        // The idle wobble is added before clamping, so a fully open ring stays at 1; a full bite
        // then cuts the opening to 45 percent.
        ring(teeth, Mth.m_14036_(o + idle, 0f, 1f) * (1f - 0.55f * b));
        /* side heads stay partly open and follow the main head's opening */
        float side = 0.22f + 0.55f * o + 0.10f * Mth.m_14031_(age * 0.10f + 1f);
        ring(teethL, Mth.m_14036_(side, 0f, 1f) * (1f - 0.4f * b));
        ring(teethR, Mth.m_14036_(side + 0.05f * Mth.m_14031_(age * 0.13f), 0f, 1f) * (1f - 0.4f * b));

        /* side heads: independent multi-frequency rotation and position drift */
        headL.f_104203_ = o * -0.20f + b * 0.35f + 0.30f * Mth.m_14031_(age * 0.071f + 1.3f);
        headL.f_104204_ = 0.55f + 0.55f * Mth.m_14031_(age * 0.057f + 3.1f) + 0.15f * Mth.m_14031_(age * 0.143f);
        headL.f_104205_ = 0.20f * Mth.m_14031_(age * 0.083f + 0.2f);
        // Positions are set absolutely, so these centers must stay in step with the build pose of
        // +/-19 and -5.
        headL.f_104200_ = -19f + 1.8f * Mth.m_14031_(age * 0.066f);
        headL.f_104201_ = -5f + 1.6f * Mth.m_14031_(age * 0.074f + 1f);
        headR.f_104203_ = o * -0.20f + b * 0.35f + 0.30f * Mth.m_14031_(age * 0.089f + 4f);
        headR.f_104204_ = -0.55f + 0.55f * Mth.m_14031_(age * 0.049f + 0.4f) + 0.15f * Mth.m_14031_(age * 0.121f + 2f);
        headR.f_104205_ = 0.20f * Mth.m_14031_(age * 0.067f + 2.5f);
        headR.f_104200_ = 19f + 1.8f * Mth.m_14031_(age * 0.058f + 2.2f);
        headR.f_104201_ = -5f + 1.6f * Mth.m_14031_(age * 0.081f + 3f);

        /* arm and vine wave; arms spread further on a bite */
        armL.f_104205_ = -1.3f - 0.06f * Mth.m_14031_(age * 0.09f) - b * 0.20f;
        armR.f_104205_ = 1.3f + 0.06f * Mth.m_14031_(age * 0.09f + 2f) + b * 0.20f;
        vineL.f_104205_ = -2f - 0.1f * Mth.m_14031_(age * 0.08f);
        vineR.f_104205_ = 2f + 0.1f * Mth.m_14031_(age * 0.08f + 1.5f);
    }

    @Override
    public void m_7695_(PoseStack ps, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
        this.plant.m_104306_(ps, vc, light, overlay, r, g, b, a);
    }
}
