/*
 * Draws the plant entity with its model and picks a normal or radioactive texture from the
 * entity's flag. Before the model is drawn, the pose is scaled by the entity's visual scale and
 * the shadow is resized to match. The glow layer then draws the same model again with a glow
 * texture that matches the same flag.
 */
package com.example.echogolem.client;

import com.example.echogolem.entity.SculkMawPlantEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the Sculk Maw plant with a normal or radioactive skin, scaled by
 * the entity's visual scale, plus a fullbright glow layer that matches the
 * skin variant.
 */
public class SculkMawPlantRenderer extends MobRenderer<SculkMawPlantEntity, SculkMawPlantModel> {

    private static final ResourceLocation TEX = new ResourceLocation("echogolem", "textures/entity/sculk_maw_plant.png");
    private static final ResourceLocation TEX_RAD = new ResourceLocation("echogolem", "textures/entity/radioactive_sculk_maw_plant.png");
    private static final RenderType GLOW = RenderType.m_110488_(new ResourceLocation("echogolem", "textures/entity/sculk_maw_plant_glow.png"));
    private static final RenderType GLOW_RAD = RenderType.m_110488_(new ResourceLocation("echogolem", "textures/entity/radioactive_sculk_maw_plant_glow.png"));

    public SculkMawPlantRenderer(EntityRendererProvider.Context ctx) {
        // The 0.8 shadow size set here is replaced on every frame in the scale hook below.
        super(ctx, new SculkMawPlantModel(ctx.m_174023_(SculkMawPlantModel.LAYER_LOCATION)), 0.8f);
        this.m_115326_(new GlowLayer(this));
    }

    /** Radioactive plants use their own skin. */
    @Override
    public ResourceLocation m_5478_(SculkMawPlantEntity e) {
        return e.isRadioactive() ? TEX_RAD : TEX;
    }

    @Override
    protected void m_7546_(SculkMawPlantEntity e, PoseStack ps, float pt) {
        float s = e.visualScale();
        // The uniform scale applies to the whole model, so the head animations keep their
        // proportions at any size.
        ps.m_85841_(s, s, s);
        // Keeps the shadow in step with the scaled model. For example, a scale of 1.5 gives a
        // shadow of 0.8 × 1.5 = 1.2.
        this.f_114477_ = 0.8f * s;
    }

    /** Glow overlay drawn at full brightness while the plant is visible and
     * within 16 blocks of the camera. */
    private static class GlowLayer extends RenderLayer<SculkMawPlantEntity, SculkMawPlantModel> {
        GlowLayer(RenderLayerParent<SculkMawPlantEntity, SculkMawPlantModel> parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack ps, MultiBufferSource buffers, int light, SculkMawPlantEntity e,
                           float walk, float walkAmt, float pt, float age, float netHead, float headPitch) {
            if (e.m_20145_()) return;
            Minecraft mc = Minecraft.m_91087_();
            // This is the squared distance from the entity to the camera position, so no square
            // root is needed.
            double d = e.m_20238_(mc.f_91063_.m_109153_().m_90583_());
            // 256 is 16 squared, so the glow only draws within 16 blocks of the camera.
            if (d < 256.0D) {
                RenderType type = e.isRadioactive() ? GLOW_RAD : GLOW;
                this.m_117386_().m_7695_(ps, buffers.m_6299_(type),
                        15 << 20 | 15, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
            }
        }
    }
}
