package com.example.echogolem.client;

import com.example.echogolem.entity.SculkOrbEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Draws the Sculk Orb as an untextured purple cube of its size, rolled about the axis the orb
 * keeps for this.
 */
public class SculkOrbRenderer extends EntityRenderer<SculkOrbEntity> {
    /** The orb is drawn untextured; this only answers which texture it uses. */
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
    /** The orb's purple, 0.62, 0.20, 1.0, as bytes. */
    private static final int R = 158, G = 51, B = 255, A = 255;
    /**
     * Corner indices of each face of the unit cube, whose corner i has x = bit 0, y = bit 1, z = bit 2,
     * counter-clockwise as seen from outside.
     */
    private static final int[][] FACES = {
            {0, 2, 3, 1}, {4, 5, 7, 6}, {0, 1, 5, 4}, {2, 6, 7, 3}, {0, 4, 6, 2}, {1, 3, 7, 5}};

    public SculkOrbRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0.2F;
    }

    @Override
    public ResourceLocation m_5478_(SculkOrbEntity entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(SculkOrbEntity orb, float yaw, float partialTick, PoseStack ps,
                        MultiBufferSource buffers, int light) {
        // The cube spans the entity's width, e.g. width 0.5 puts the corners at ±0.25.
        float half = orb.m_20205_() * 0.5F;
        // Blends the previous roll with the current one so the spin is smooth between ticks.
        float roll = Mth.m_14179_(partialTick, orb.rollAngleO, orb.rollAngle);
        // Pushed before the transforms and popped after drawing, so the roll touches only the
        // cube.
        ps.m_85836_();
        // Roll about the centre of the orb, on the axis perpendicular to its travel.
        ps.m_252880_(0.0F, half, 0.0F);
        ps.m_252781_(new Quaternionf().rotationAxis(roll * ((float) Math.PI / 180F), orb.axisX, 0.0F, orb.axisZ));
        Matrix4f m = ps.m_85850_().m_252922_();
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110502_());
        // Each bit of a corner index picks -half or +half on one axis, e.g. corner 6 (binary 110)
        // is (-half, +half, +half).
        for (int[] face : FACES) {
            for (int corner : face) {
                float x = (corner & 1) == 0 ? -half : half;
                float y = (corner & 2) == 0 ? -half : half;
                float z = (corner & 4) == 0 ? -half : half;
                // Only position and colour are written, so the render type has to expect exactly
                // that vertex format.
                vc.m_252986_(m, x, y, z).m_6122_(R, G, B, A).m_5752_();
            }
        }
        ps.m_85849_();
        // Called after the pop, so the base renderer works from the unrotated pose.
        super.m_7392_(orb, yaw, partialTick, ps, buffers, light);
    }
}
