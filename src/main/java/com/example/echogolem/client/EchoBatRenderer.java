/*
 * Draws the Echo Bat with EchoBatModel, choosing the purple texture and glow for evolved bats.
 * Before the model is drawn, the pose stack is scaled from the evolution state, the dive strike
 * and the scream, then lifted with a hover bob. Two layers are attached in the constructor: a glow
 * pass that redraws the model with its own render type, and the evolved growth layer fed from the
 * model's root.
 */
package com.example.echogolem.client;

import com.example.echogolem.entity.EchoBatEntity;
import com.example.echogolem.evolution.Evolution;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class EchoBatRenderer extends MobRenderer<EchoBatEntity, EchoBatModel> {
   private static final ResourceLocation TEXTURE =
         new ResourceLocation("echogolem", "textures/entity/echo_bat.png");
   private static final ResourceLocation TEXTURE_PURPLE =
         new ResourceLocation("echogolem", "textures/entity/echo_bat_purple.png");
   private static final RenderType GLOW = RenderType.m_110488_(
         new ResourceLocation("echogolem", "textures/entity/echo_bat_glow.png"));
   private static final RenderType GLOW_PURPLE = RenderType.m_110488_(
         new ResourceLocation("echogolem", "textures/entity/echo_bat_glow_purple.png"));

   public EchoBatRenderer(EntityRendererProvider.Context ctx) {
      // The model is baked from the layer registered under EchoBatModel.LAYER_LOCATION; 0.3 is the
      // shadow radius.
      super(ctx, new EchoBatModel(ctx.m_174023_(EchoBatModel.LAYER_LOCATION)), 0.3F);
      this.m_115326_(new GlowLayer(this));
      this.m_115326_(new EvolvedGrowthLayer<>(this, EchoBatModel::root,
            EvolvedGrowthLayer.echoBat()));
   }

   @Override
   public ResourceLocation m_5478_(EchoBatEntity entity) {
      // Evolution picks the base texture here and the glow render type in GlowLayer, so the two
      // always switch together.
      return Evolution.isEvolved(entity) ? TEXTURE_PURPLE : TEXTURE;
   }

   @Override
   protected void m_7546_(EchoBatEntity entity, PoseStack poseStack, float partialTick) {
      // Evolved bats are drawn larger.
      float s = Evolution.isEvolved(entity) ? 1.1F : 0.85F;
      // The strike stretches the bat lengthwise; charge shrinks it, release enlarges it.
      float strike = EchoBatEntity.strikeWeight(entity.diveProgress(partialTick));
      float charge = entity.screamCharge(partialTick);
      float release = entity.screamRelease(partialTick);
      // Example: full charge alone multiplies s by 0.95, full release alone by 1.1.
      s *= 1.0F - 0.05F * charge + 0.1F * release;
      // Example: an unevolved bat (s 0.85) at full strike is scaled to about 0.782, 0.782 and
      // 1.037, longer on the last axis than the other two.
      poseStack.m_85841_(s * (1.0F - 0.08F * strike), s * (1.0F - 0.08F * strike),
            s * (1.0F + 0.22F * strike));

      // Idle hover bob, faded out during the strike.
      float bob = Mth.m_14089_((entity.f_19797_ + partialTick) * 0.3F) * 0.1F * (1.0F - strike);
      // Lifts the model 0.8 units, plus a bob of up to 0.1 that falls to zero at full strike.
      poseStack.m_252880_(0.0F, 0.8F + bob, 0.0F);
   }

   private static class GlowLayer extends RenderLayer<EchoBatEntity, EchoBatModel> {
      GlowLayer(RenderLayerParent<EchoBatEntity, EchoBatModel> parent) {
         super(parent);
      }

      @Override
      public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
            EchoBatEntity entity, float limbSwing, float limbSwingAmount, float partialTick,
            float ageInTicks, float netHeadYaw, float headPitch) {
         // Drawn at full brightness so the glow shows in the dark.
         if (!entity.m_20145_())
            this.m_117386_().m_7695_(poseStack, buffer.m_6299_(
                  Evolution.isEvolved(entity) ? EchoBatRenderer.GLOW_PURPLE : EchoBatRenderer.GLOW),
                  15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
      }
   }
}
