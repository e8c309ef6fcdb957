/*
 * Renders the crab with its model and picks the base skin by evolution state. Three layers are
 * drawn in the order they are added: a glow, an evolved growth layer fed the model's root, and
 * crack overlays. The glow hides while the crab is mostly withdrawn or in the off phase of a
 * flicker, and evolved crabs switch both skin and glow to the purple textures.
 */
package com.example.echogolem.client;

import com.example.echogolem.entity.IronCrabSculkEntity;
import com.example.echogolem.evolution.Evolution;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Crab rendering: glow layer, evolved growth layer and a crack overlay chosen by the entity's crack level.
 * Evolved crabs use the purple skin and glow.
 */
public class IronCrabSculkRenderer extends MobRenderer<IronCrabSculkEntity, IronCrabSculkModel> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("echogolem",
            "textures/entity/iron_crab_sculk.png");
    private static final ResourceLocation GLOW = new ResourceLocation("echogolem",
            "textures/entity/iron_crab_sculk_glow.png");
    /**
     * Indexed directly by the crab's crack level, so the level must stay within 0 to 3; slot 0 is
     * null and draws no overlay.
     */
    private static final ResourceLocation[] CRACKS = {
            null,
            new ResourceLocation("echogolem", "textures/entity/iron_crab_sculk_crack1.png"),
            new ResourceLocation("echogolem", "textures/entity/iron_crab_sculk_crack2.png"),
            new ResourceLocation("echogolem", "textures/entity/iron_crab_sculk_crack3.png")
    };
    /** Purple-evolution skin and its glow texture. */
    private static final ResourceLocation TEXTURE_PURPLE = new ResourceLocation("echogolem",
            "textures/entity/iron_crab_sculk_purple.png");
    private static final ResourceLocation GLOW_PURPLE = new ResourceLocation("echogolem",
            "textures/entity/iron_crab_sculk_glow_purple.png");

    public IronCrabSculkRenderer(EntityRendererProvider.Context ctx) {
        // The 0.6 is the shadow radius passed to MobRenderer; the model is baked from the part
        // tree fetched under LAYER_LOCATION.
        super(ctx, new IronCrabSculkModel(ctx.m_174023_(IronCrabSculkModel.LAYER_LOCATION)), 0.6F);
        // Layers render in the order they are added, so cracks are drawn over the glow and growth
        // layers.
        m_115326_(new GlowLayer(this));
        m_115326_(new EvolvedGrowthLayer<>(this, IronCrabSculkModel::root, EvolvedGrowthLayer.crab()));
        m_115326_(new CrackLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(IronCrabSculkEntity entity) {
        return Evolution.isEvolved(entity) ? TEXTURE_PURPLE : TEXTURE;
    }

    /**
     * Crack overlay; the level comes from {@link IronCrabSculkEntity#getCrackLevel()}, level 0 draws nothing.
     */
    private static class CrackLayer extends RenderLayer<IronCrabSculkEntity, IronCrabSculkModel> {
        CrackLayer(RenderLayerParent<IronCrabSculkEntity, IronCrabSculkModel> parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack pose, MultiBufferSource buffer, int light, IronCrabSculkEntity entity,
                float limbSwing, float limbSwingAmount, float partialTick, float age, float netHeadYaw, float headPitch) {
            if (entity.m_20145_()) {
                return;
            }
            ResourceLocation crack = IronCrabSculkRenderer.CRACKS[entity.getCrackLevel()];
            if (crack != null) {
                // Draws the crack texture over the model with an untinted white colour.
                m_117376_(m_117386_(), crack, pose, buffer, light, entity, 1f, 1f, 1f);
            }
        }
    }

    /** Self-lit glow texture. */
    private static class GlowLayer extends EyesLayer<IronCrabSculkEntity, IronCrabSculkModel> {
        /**
         * Built once from the plain glow texture, whereas the purple glow creates its render type
         * on each call.
         */
        private static final RenderType TYPE = RenderType.m_110488_(GLOW);

        GlowLayer(RenderLayerParent<IronCrabSculkEntity, IronCrabSculkModel> parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack pose, MultiBufferSource buffer, int light, IronCrabSculkEntity entity,
                float limbSwing, float limbSwingAmount, float partialTick, float age, float netHeadYaw, float headPitch) {
            // Withdrawn into the shell, or in the off phase of a flicker: no glow.
            if (entity.hide > 0.5F || entity.flickerTicks > 0 && entity.flickerTicks / 3 % 2 == 1) {
                return;
            }
            if (Evolution.isEvolved(entity)) {
                // Evolved: purple glow texture at full brightness.
                this.m_117386_().m_7695_(pose, buffer.m_6299_(RenderType.m_110488_(
                        IronCrabSculkRenderer.GLOW_PURPLE)), 15728880, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
            } else {
                // Plain crabs use EyesLayer's own drawing, which takes its render type from
                // m_5708_ and so uses TYPE.
                super.m_6494_(pose, buffer, light, entity, limbSwing, limbSwingAmount, partialTick, age, netHeadYaw, headPitch);
            }
        }

        @Override
        public RenderType m_5708_() {
            return TYPE;
        }
    }

}
