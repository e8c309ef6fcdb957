package com.example.echogolem.client;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Layer definition for the evolved Warden: a larger trunk and head, arms built from
 * an upper arm plus a forearm, and legs with a foot block. Uses a 128x128 texture.
 */
public final class EvolvedWardenGeometry {

    // Part paths that exist in both the vanilla and the evolved layer; the model
    // copies each vanilla part's pose onto the evolved part at the same index.
    public static final String[][] SYNC_PATHS = {
            {"bone"},
            {"bone", "body"},
            {"bone", "body", "head"},
            {"bone", "body", "head", "right_tendril"},
            {"bone", "body", "head", "left_tendril"},
            {"bone", "body", "right_arm"},
            {"bone", "body", "left_arm"},
            {"bone", "right_leg"},
            {"bone", "left_leg"}
    };

    private EvolvedWardenGeometry() {}

    public static LayerDefinition create() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // Every part below hangs off this root part. The names down to each synced part must match
        // SYNC_PATHS, or the model constructor falls back to vanilla rendering.
        PartDefinition bone = root.m_171599_("bone", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        // ---- body: core + lower ring + chest plate + rear armor ----
        PartDefinition body = bone.m_171599_("body", CubeListBuilder.m_171558_()
                        .m_171514_(56, 0).m_171481_(-10.0F, -13.0F, -5.0F, 20.0F, 15.0F, 12.0F) // core
                        .m_171514_(72, 51).m_171481_(-8.0F, 2.0F, -4.0F, 16.0F, 6.0F, 10.0F)    // lower ring
                        .m_171514_(96, 68).m_171481_(-3.0F, -9.0F, -7.0F, 6.0F, 6.0F, 2.0F)     // chest plate
                        .m_171514_(32, 68).m_171481_(-7.0F, -12.0F, 7.0F, 14.0F, 10.0F, 2.0F),  // rear armor
                PartPose.m_171419_(0.0F, -23.0F, 0.0F));

        // ---- head: block + 2-high crest on top ----
        PartDefinition head = body.m_171599_("head", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171481_(-7.0F, -14.0F, -7.0F, 14.0F, 14.0F, 14.0F)
                        .m_171514_(0, 84).m_171481_(-3.0F, -16.0F, -3.0F, 6.0F, 2.0F, 6.0F),
                PartPose.m_171419_(0.0F, -13.0F, 0.0F));
        // The tendril boxes have zero depth, so each one is a flat 16x16 plane.
        head.m_171599_("right_tendril", CubeListBuilder.m_171558_()
                .m_171514_(0, 68).m_171481_(-16.0F, -13.0F, 0.0F, 16.0F, 16.0F, 0.0F),
                PartPose.m_171419_(-7.0F, -10.0F, 0.0F));
        // The left tendril reuses the right tendril's texture, mirrored. Its box spans 0..16 on x
        // while the right one spans -16..0, so the two point away from the head.
        head.m_171599_("left_tendril", CubeListBuilder.m_171558_().m_171480_()
                .m_171514_(0, 68).m_171481_(0.0F, -13.0F, 0.0F, 16.0F, 16.0F, 0.0F),
                PartPose.m_171419_(7.0F, -10.0F, 0.0F));

        // ---- arms: upper arm (shoulder block + arm) with a child forearm ----
        PartDefinition rightArm = body.m_171599_("right_arm", CubeListBuilder.m_171558_()
                        .m_171514_(0, 28).m_171481_(-6.0F, -6.0F, -7.0F, 12.0F, 9.0F, 14.0F)
                        .m_171514_(92, 28).m_171481_(-4.0F, 0.0F, -4.0F, 8.0F, 11.0F, 8.0F),
                PartPose.m_171419_(-13.0F, -13.0F, 1.0F));
        // The pivot at y 11 is the bottom of the 11-high upper arm box (0..11), so the forearm
        // bends at the elbow. Forearms are not in SYNC_PATHS, so they keep this bent rest pose and
        // only follow the upper arm.
        rightArm.m_171599_("right_forearm", CubeListBuilder.m_171558_()
                        .m_171514_(52, 28).m_171481_(-5.0F, 0.0F, -5.0F, 10.0F, 10.0F, 10.0F)
                        .m_171514_(64, 68).m_171481_(-4.0F, 10.0F, -4.0F, 8.0F, 3.0F, 8.0F),
                PartPose.m_171423_(0.0F, 11.0F, 0.0F, -0.25F, 0.0F, -0.15F));

        PartDefinition leftArm = body.m_171599_("left_arm", CubeListBuilder.m_171558_()
                        .m_171514_(0, 28).m_171481_(-6.0F, -6.0F, -7.0F, 12.0F, 9.0F, 14.0F)
                        .m_171514_(92, 28).m_171481_(-4.0F, 0.0F, -4.0F, 8.0F, 11.0F, 8.0F),
                PartPose.m_171419_(13.0F, -13.0F, 1.0F));
        // Same as the right forearm, but with the roll sign flipped (0.15 vs -0.15) so both
        // forearms angle symmetrically.
        leftArm.m_171599_("left_forearm", CubeListBuilder.m_171558_()
                        .m_171514_(52, 28).m_171481_(-5.0F, 0.0F, -5.0F, 10.0F, 10.0F, 10.0F)
                        .m_171514_(64, 68).m_171481_(-4.0F, 10.0F, -4.0F, 8.0F, 3.0F, 8.0F),
                PartPose.m_171423_(0.0F, 11.0F, 0.0F, -0.25F, 0.0F, 0.15F));

        // ---- legs: leg + foot block ----
        bone.m_171599_("right_leg", CubeListBuilder.m_171558_()
                        .m_171514_(0, 51).m_171481_(-4.0F, 0.0F, -4.0F, 8.0F, 9.0F, 8.0F)
                        .m_171514_(32, 51).m_171481_(-4.5F, 9.0F, -5.5F, 9.0F, 6.0F, 11.0F),
                PartPose.m_171419_(-6.0F, -15.0F, 0.0F));
        // The leg pivot is 15 above the root: leg 9 plus foot 6 equals 15, so the foot's bottom
        // sits at the root's y.
        bone.m_171599_("left_leg", CubeListBuilder.m_171558_()
                        .m_171514_(0, 51).m_171481_(-4.0F, 0.0F, -4.0F, 8.0F, 9.0F, 8.0F)
                        .m_171514_(32, 51).m_171481_(-4.5F, 9.0F, -5.5F, 9.0F, 6.0F, 11.0F),
                PartPose.m_171419_(6.0F, -15.0F, 0.0F));

        // The UVs above go up to 128 wide (e.g. 96 + 2 * (2 + 6) = 112 for the chest plate), so the size must
        // stay 128x128.
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }
}
