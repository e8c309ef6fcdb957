/*
 * Draws an emissive overlay on the echo golem model on top of the body. Non-evolved golems go
 * through the EyesLayer base render, which uses the type that m_5708_ returns. Evolved golems are
 * drawn with the purple texture instead, and nothing is drawn once f_20919_ is above zero.
 */
package com.example.echogolem.client;

import com.example.echogolem.entity.EchoGolemEntity;
import com.example.echogolem.evolution.Evolution;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class EchoGolemGlowLayer extends EyesLayer<EchoGolemEntity, EchoGolemModel> {

    private static final RenderType GLOW = RenderType.m_110488_(
            new ResourceLocation("echogolem", "textures/entity/echo_golem_glow.png"));
    private static final RenderType GLOW_PURPLE = RenderType.m_110488_(
            new ResourceLocation("echogolem", "textures/entity/echo_golem_glow_purple.png"));

    public EchoGolemGlowLayer(RenderLayerParent<EchoGolemEntity, EchoGolemModel> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffer, int light, EchoGolemEntity entity,
                        float limbSwing, float limbSwingAmount, float partialTick,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        if (entity.f_20919_ > 0) return;
        if (Evolution.isEvolved(entity)) {
            // Renders the parent model straight into the purple buffer at full-bright packed light
            // 0xF000F0, ignoring light, with white full-opacity color, so it glows in the dark.
            this.m_117386_().m_7695_(pose, buffer.m_6299_(GLOW_PURPLE), 0xF000F0,
                    OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        } else {
            super.m_6494_(pose, buffer, light, entity, limbSwing, limbSwingAmount, partialTick,
                    ageInTicks, netHeadYaw, headPitch);
        }
    }

    @Override
    public RenderType m_5708_() {
        // Only the base render path reads this, so it supplies the default glow texture.
        return GLOW;
    }
}
