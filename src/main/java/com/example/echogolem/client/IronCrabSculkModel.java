/*
 * Defines the crab's part tree and poses it each frame from the entity's walk, hide, attack,
 * aggression and clamp state. createBodyLayer builds named parts. The constructor looks them up by
 * the same names into fields. The animation override then rewrites the poses of the shell, eye
 * bulbs, six legs, two arms and fingers, and the render override draws the whole tree from the
 * root. Hide progress h damps walking motion, pulls the limbs in, shrinks them and finally hides
 * them. Evolved crabs add shell tilt, per-arm attack swings and clamp squeezing.
 */
package com.example.echogolem.client;

import com.example.echogolem.entity.IronCrabSculkEntity;
import com.example.echogolem.evolution.Evolution;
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
 * Crab model. Body 12³ with a nose and two eye bulbs; six two-part legs pivot at the shell edge and two arms end
 * in a hand with two fingers. Hiding in the shell (0..1) pulls the limbs in and shrinks them.
 */
public class IronCrabSculkModel extends EntityModel<IronCrabSculkEntity> {

    /**
     * Key the renderer uses to fetch the baked root part for this model.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            new ResourceLocation("echogolem", "iron_crab_sculk"), "main");

    /**
     * Front-to-back offsets of the three leg pairs; index j is shared by both sides.
     */
    private static final float[] LEG_Z = { -3.0F, 1.5F, 5.0F };
    /**
     * Resting yaw per leg pair. Both createBodyLayer and the animation multiply it by the side
     * sign s, so the two sides mirror; front and rear legs fan apart while the middle pair points
     * straight out.
     */
    private static final float[] LEG_BASE_YAW = { 0.45F, 0.0F, -0.45F };

    private final ModelPart root, shell, bulb0, bulb1;
    /**
     * Legs are indexed side * 3 + j: 0..2 on the s = +1 side, 3..5 on the s = -1 side. lowers[i]
     * is the child segment of legs[i].
     */
    private final ModelPart[] legs = new ModelPart[6], lowers = new ModelPart[6];
    /** Each arm with its clamp fingers, indexed by side. */
    private final ModelPart[] arms = new ModelPart[2];
    private final ModelPart[] fingersA = new ModelPart[2], fingersB = new ModelPart[2];

    /**
     * Each lookup name must match a name given in createBodyLayer. Bulbs and fingers are nested,
     * so they are fetched from their parent parts rather than from the root.
     */
    public IronCrabSculkModel(ModelPart root) {
        this.root = root;
        this.shell = root.m_171324_("shell");
        this.bulb0 = shell.m_171324_("bulb0");
        this.bulb1 = shell.m_171324_("bulb1");
        for (int i = 0; i < 6; i++) {
            legs[i] = root.m_171324_("leg" + i);
            lowers[i] = legs[i].m_171324_("lower");
        }
        for (int s = 0; s < 2; s++) {
            arms[s] = root.m_171324_("arm" + s);
            ModelPart hand = arms[s].m_171324_("hand");
            fingersA[s] = hand.m_171324_("fingerA");
            fingersB[s] = hand.m_171324_("fingerB");
        }
    }

    /** Root part, exposed for layers that render on top of the model. */
    public ModelPart root() {
        return root;
    }

    /**
     * Builds the mesh for baking. The shell carries the nose and bulbs as children, while legs and
     * arms are separate root children; each leg carries a lower segment and each arm a hand with
     * two fingers.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        PartDefinition shell = root.m_171599_("shell",
                CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-6, -12, -6, 12, 12, 12),
                PartPose.m_171419_(0, 20, 0));
        shell.m_171599_("nose", CubeListBuilder.m_171558_().m_171514_(48, 0).m_171481_(-1.5F, -7, -8, 3, 5, 3),
                PartPose.f_171404_);
        shell.m_171599_("bulb0", CubeListBuilder.m_171558_().m_171514_(44, 24).m_171481_(-1, -3, -1, 2, 3, 2),
                PartPose.m_171419_(3F, -12, 2));
        shell.m_171599_("bulb1", CubeListBuilder.m_171558_().m_171514_(44, 24).m_171481_(-1, -3, -1, 2, 3, 2),
                PartPose.m_171419_(-3.5F, -12, -1));

        for (int side = 0; side < 2; side++) {
            float s = side == 0 ? 1F : -1F;
            for (int j = 0; j < 3; j++) {
                // The upper leg box runs 5 units outward from the pivot, toward +x on side 0 and
                // -x on side 1, so the lower segment placed at s * 5 sits at its far end. The
                // lower's -s * 0.65 bend matches the rest value the animation applies.
                PartDefinition legNode = root.m_171599_("leg" + (side * 3 + j),
                        CubeListBuilder.m_171558_().m_171514_(0, 24).m_171481_(side == 0 ? 0 : -5, -1, -1, 5, 2, 2),
                        PartPose.m_171423_(s * 6F, 16, LEG_Z[j], 0, s * LEG_BASE_YAW[j], s * 0.4F));
                legNode.m_171599_("lower",
                        CubeListBuilder.m_171558_().m_171514_(14, 24).m_171481_(-1, 0, -1, 2, 6, 2),
                        PartPose.m_171423_(s * 5, 0, 0, 0, 0, -s * 0.65F));
            }
        }
        for (int side = 0; side < 2; side++) {
            float s = side == 0 ? 1F : -1F;
            PartDefinition arm = root.m_171599_("arm" + side,
                    CubeListBuilder.m_171558_().m_171514_(24, 24).m_171481_(-1.5F, -1.5F, -6, 3, 3, 6),
                    PartPose.m_171423_(s * 5F, 15, -5, 0, s * 0.3F, 0));
            // Hand (pincer base) + two fingers that open and shut.
            PartDefinition hand = arm.m_171599_("hand",
                    CubeListBuilder.m_171558_().m_171514_(0, 34).m_171481_(-2.5F, -2, -4, 5, 4, 4),
                    PartPose.m_171419_(0, 0, -6));
            // Both fingers share a pivot at the hand's tip; fingerA's box lies above it and
            // fingerB's below, so rotating them about that point opens the pincer.
            hand.m_171599_("fingerA", CubeListBuilder.m_171558_().m_171514_(20, 34).m_171481_(-1, -2, -5, 2, 2, 5),
                    PartPose.m_171419_(0, 0, -4));
            hand.m_171599_("fingerB", CubeListBuilder.m_171558_().m_171514_(36, 34).m_171481_(-1, 0, -5, 2, 2, 5),
                    PartPose.m_171419_(0, 0, -4));
        }
        // The texture is 64 by 64, so every UV offset above must fit inside it.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * Recomputes the poses from scratch each frame. Order matters, because the later evolved,
     * aggressive and clamp terms add onto the base values set first.
     */
    @Override
    public void m_6973_(IronCrabSculkEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        // ft, the part of ageInTicks beyond entity.f_19797_, is the blend weight between hideO and
        // hide.
        float ft = ageInTicks - entity.f_19797_;
        boolean evo = Evolution.isEvolved(entity);
        // Interpolated hide progress (0..1): the crab slides smoothly between exposed and withdrawn.
        float h = Mth.m_14179_(ft, entity.hideO, entity.hide);
        float t = limbSwing * 1.1F;
        // Walk intensity: limbSwingAmount 0.5 becomes min(1, 0.8) = 0.8, and at h = 0.5 it halves
        // to 0.4. Fully hidden, all walk motion is zero.
        float amt = Math.min(1F, limbSwingAmount * 1.6F) * (1F - h);

        // Walking: light bob + rock. Hiding lowers the shell.
        shell.f_104201_ = 20F + h * 4F + Mth.m_14089_(t * 2) * 0.5F * amt;
        shell.f_104205_ = Mth.m_14031_(t) * 0.04F * amt;
        if (evo) {
            // Shell tilts and shifts with the attack swing.
            float sway = Mth.m_14031_(entity.f_20921_ * 3.1415927F);
            shell.f_104203_ = 0.35F * sway + (entity.m_5912_() ? 0.12F : 0.0F);
            shell.f_104202_ = -2.5F * sway;
            if (entity.m_5912_()) {
                shell.f_104201_ += 1.0F;
            }
            // Clamping: slight vibration.
            if (entity.isClamping()) {
                shell.f_104205_ += Mth.m_14031_(ageInTicks * 1.5F) * 0.08F;
            }
        } else {
            // The model is shared, so a plain crab levels the shell an evolved one tilted.
            shell.f_104203_ = 0.0F;
            shell.f_104202_ = 0.0F;
        }
        // Eye bulbs swing slowly and independently, even when standing still.
        bulb0.f_104205_ = Mth.m_14031_(ageInTicks * 0.09F) * 0.12F;
        bulb1.f_104205_ = Mth.m_14031_(ageInTicks * 0.11F + 1.7F) * 0.12F;

        // Limbs disappear once h reaches 0.95, while scale falls linearly from 1 to 0.5; at h =
        // 0.95 the limbs are still drawn at 0.525.
        boolean limbsVisible = h < 0.95F;
        float scale = 1F - 0.5F * h;
        for (int side = 0; side < 2; side++) {
            float s = side == 0 ? 1F : -1F;
            for (int j = 0; j < 3; j++) {
                int i = side * 3 + j;
                // Phase per leg: j * 2.1 staggers the three legs on a side, and side * pi puts the
                // two sides half a cycle apart.
                float p = t + (j * 2.1F + side * 3.1415927F);
                float base = LEG_BASE_YAW[j];
                float swing = Mth.m_14089_(p) * 0.35F * amt;
                // Only the positive half of the sine lifts the leg, so each leg rises during half
                // its cycle and rests flat for the other half.
                float step = Math.max(0F, Mth.m_14031_(p)) * 0.5F * amt;
                ModelPart leg = legs[i];
                leg.f_104204_ = s * (base + swing);
                // Hiding adds up to 1.2 to the rest value of 0.4 on this axis, folding the leg in;
                // the lower segment folds a further 1.0 at full hide.
                leg.f_104205_ = s * (0.4F - step) + s * h * 1.2F
                        + (evo && entity.m_5912_() ? s * 0.25F : 0.0F); // evolved and aggressive: legs splay further
                lowers[i].f_104205_ = -s * 0.65F - s * h * 1.0F;
                leg.f_104207_ = limbsVisible;
                leg.f_233553_ = leg.f_233554_ = leg.f_233555_ = scale;
            }
            ModelPart arm = arms[side];
            // Aggressive: fingers wider open; otherwise a gentle idle opening.
            float attackAnim = entity.f_20921_;
            boolean aggressive = entity.m_5912_();
            // Precedence is clamp over attack over aggression over idle, since each later
            // assignment overrides the one before. The idle gape wobbles between 0.17 and 0.33,
            // with a different phase per side.
            float gape = aggressive ? 0.6F : 0.25F + Mth.m_14031_(ageInTicks * 0.08F + side * 1.5F) * 0.08F;
            if (attackAnim > 0F) {
                // For attackAnim 0.5 this gives a gape of 0.475.
                gape = (1F - attackAnim) * 0.95F;   // attack: shut, then open again as the swing unwinds
            }
            boolean clamp = entity.isClamping();
            if (clamp) {
                gape = 0.0F;   // clamping: fingers fully shut
            }
            // Aggressive or clamping crabs hold both arms at a -0.25 offset before the attack lift
            // and walk swing are added.
            float stance = aggressive || clamp ? -0.25F : 0.0F;
            arm.f_104203_ = stance - Mth.m_14031_(attackAnim * 3.1415927F) * 0.45F
                    + Mth.m_14089_(t * 2 + side * 3.1415927F) * 0.1F * amt;
            // Hiding swings each arm outward by up to 1.0 on top of its 0.3 rest angle, mirrored
            // by s.
            arm.f_104204_ = s * (0.3F + h * 1.0F);
            fingersA[side].f_104203_ = -open(gape);
            // fingerB moves a quarter as far as fingerA and in the opposite sense, so the two
            // spread apart from their shared pivot.
            fingersB[side].f_104203_ = gape * 0.25F;
            if (evo) {
                // Attack swing per arm, the second arm slightly delayed.
                float t2 = Mth.m_14036_(attackAnim * 1.6F - side * 0.6F, 0F, 1F);
                float em = Mth.m_14031_(t2 * 3.1415927F);
                arm.f_104204_ -= s * em * 1.3F;               // fold the claw inward
                arm.f_104203_ += -em * 0.9F;                   // lift it up
                if (aggressive) {
                    arm.f_104203_ += Mth.m_14031_(ageInTicks * 0.5F + side * 3.1415927F) * 0.12F;
                }
                if (clamp) {
                    // cl is zero for half of each cycle, so fingerA swings between -0.05 and
                    // -0.35, overriding the gape-based value set above.
                    float cl = Math.max(0F, Mth.m_14031_(ageInTicks * 0.9F)); // steady squeezing
                    fingersA[side].f_104203_ = -0.05F - cl * 0.30F;
                    arm.f_104203_ -= 0.35F;
                    arm.f_104204_ -= s * 0.5F;
                }
            }
            // Arms share the legs' visibility cutoff and scale.
            arm.f_104207_ = limbsVisible;
            arm.f_233553_ = arm.f_233554_ = arm.f_233555_ = scale;
        }
    }

    private static float open(float gape) {
        return gape;
    }

    /**
     * Draws from the root, which covers every child part; the colour and light arguments pass
     * through unchanged.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vb, int light, int overlay, float r, float g,
            float b, float a) {
        root.m_104306_(poseStack, vb, light, overlay, r, g, b, a);
    }
}
