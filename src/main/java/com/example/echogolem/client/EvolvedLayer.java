/*
 * Draws the parent model again, on top of itself, for evolved entities, in up to two passes per
 * frame: a base-texture pass tinted by baseColor and lit by the entity's own light, then a glow
 * pass at full brightness in glowColor. Each pass runs only when its texture is non-null and its
 * predicate accepts the entity, and the base pass is always drawn first. All settings are final
 * fields fixed by the constructor.
 */
package com.example.echogolem.client;

import com.example.echogolem.evolution.Evolution;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Predicate;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Renders the parent model again for evolved entities: an optional tinted base-texture pass
 * (translucent or cutout) and an optional fullbright glow pass, each gated by its own predicate.
 */
public class EvolvedLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

    private final ResourceLocation baseTex;
    private final ResourceLocation glowTex;
    private final boolean baseTranslucent;
    /**
     * Needs at least four entries, read as red, green, blue and alpha multipliers; a shorter array
     * throws when the base pass draws.
     */
    private final float[] baseColor;  // RGBA multiplier for the base pass
    /**
     * Needs at least three entries; the glow pass always uses an alpha of 1.0.
     */
    private final float[] glowColor;  // RGB for the glow pass
    /**
     * Each predicate is called only after its texture is found non-null, so a null predicate is
     * tolerated only beside a null texture.
     */
    private final Predicate<T> baseOn;
    private final Predicate<T> glowOn;

    public EvolvedLayer(RenderLayerParent<T, M> parent, ResourceLocation baseTex, boolean baseTranslucent,
                        float[] baseColor, ResourceLocation glowTex, float[] glowColor,
                        Predicate<T> baseOn, Predicate<T> glowOn) {
        super(parent);
        this.baseTex = baseTex;
        this.baseTranslucent = baseTranslucent;
        this.baseColor = baseColor;
        this.glowTex = glowTex;
        this.glowColor = glowColor;
        this.baseOn = baseOn;
        this.glowOn = glowOn;
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffer, int light, T e,
                       float limbSwing, float swingAmount, float partialTicks, float age, float yaw, float pitch) {
        // Returning here, before any buffer is requested, skips both passes.
        if (e.m_20145_() || !Evolution.isEvolved(e)) return;

        int overlay = LivingEntityRenderer.m_115338_(e, 0.0f);

        // base pass — tinted by baseColor, using the entity's own light
        if (baseTex != null && baseOn.test(e)) {
            // True selects m_110473_ and false selects m_110458_, both on the same base texture.
            RenderType rt = baseTranslucent ? RenderType.m_110473_(baseTex) : RenderType.m_110458_(baseTex);
            VertexConsumer vc = buffer.m_6299_(rt);
            this.m_117386_().m_7695_(pose, vc, light, overlay,
                    baseColor[0], baseColor[1], baseColor[2], baseColor[3]);
        }

        // glow pass — fullbright, constant colour
        if (glowTex != null && glowOn.test(e)) {
            VertexConsumer vc = buffer.m_6299_(RenderType.m_110488_(glowTex));
            // 15728880 is the packed full-bright light value, used in place of the light argument
            // so the glow stays bright in darkness.
            this.m_117386_().m_7695_(pose, vc, 15728880, OverlayTexture.f_118083_,
                    glowColor[0], glowColor[1], glowColor[2], 1.0f);
        }
    }
}
