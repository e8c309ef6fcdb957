/*
 * Render layer that redraws each worn infected iron armor piece with its glow texture. On every
 * call it walks the four armor slots, keeps only ArmorItems of InfectedIronArmorMaterial worn in
 * their own type's slot, and poses one of two humanoid armor models from the parent model and the
 * entity's motion values. It then shows only the parts for that slot and draws the model with the
 * matching glow texture. Both models are built once in the constructor and reused for every piece
 * and every entity.
 */
package com.example.echogolem.client;

import com.example.echogolem.item.InfectedIronArmorMaterial;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

/**
 * Draws the glow texture layers over worn infected iron armor, at full brightness, as
 * RedSculkNetheriteGlowLayer does for its set.
 */
public class InfectedArmorGlowLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {

    /**
     * Used for the outer model's pieces; only the LEGS slot switches to GLOW_2.
     */
    private static final ResourceLocation GLOW_1 = new ResourceLocation("echogolem",
            "textures/models/armor/infected_iron_layer_1_glow.png");
    private static final ResourceLocation GLOW_2 = new ResourceLocation("echogolem",
            "textures/models/armor/infected_iron_layer_2_glow.png");

    /**
     * Shared across pieces and entities, so each piece's pass must re-pose the model and reset its
     * visibility before drawing; setVisible hides every part first for that reason.
     */
    private final HumanoidModel<T> innerModel;
    private final HumanoidModel<T> outerModel;

    public InfectedArmorGlowLayer(RenderLayerParent<T, M> parent, EntityModelSet models) {
        super(parent);
        // Leggings use the inner armor layer, the other pieces the outer one.
        this.innerModel = new HumanoidModel<>(models.m_171103_(ModelLayers.f_171164_));
        this.outerModel = new HumanoidModel<>(models.m_171103_(ModelLayers.f_171165_));
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffer, int light, T entity,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // Each piece is drawn in its own pass, so a full set draws the outer model three times,
        // for CHEST, FEET and HEAD, each time with different parts shown.
        for (EquipmentSlot slot : new EquipmentSlot[]{
                EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.HEAD}) {
            ItemStack stack = entity.m_6844_(slot);
            // Skips non-armor items, armor of any other material, and armor worn in a slot that is
            // not its own type's slot.
            if (!(stack.m_41720_() instanceof ArmorItem armor)
                    || armor.m_40401_() != InfectedIronArmorMaterial.INSTANCE || armor.m_40402_() != slot) continue;

            // LEGS is the only slot that takes the inner model.
            HumanoidModel<T> model = slot == EquipmentSlot.LEGS ? innerModel : outerModel;
            // Posing happens after the model is chosen and before setVisible, so the visibility
            // set below is what gets drawn.
            this.m_117386_().m_102872_(model);
            model.m_6839_(entity, limbSwing, limbSwingAmount, partialTick);
            model.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            setVisible(model, slot);

            // The texture is picked by the same LEGS test as the model, so the inner model always
            // gets GLOW_2 and the outer one GLOW_1.
            VertexConsumer vc = buffer.m_6299_(RenderType.m_110488_(slot == EquipmentSlot.LEGS ? GLOW_2 : GLOW_1));
            // Max light and no overlay -> always fully bright.
            model.m_7695_(pose, vc, 0xF000F0, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        }
    }

    /**
     * Hides every part, then shows two or three per slot; CHEST and LEGS share one part, and LEGS
     * and FEET share two, so this runs per piece rather than once per entity.
     */
    private static void setVisible(HumanoidModel<?> m, EquipmentSlot slot) {
        m.m_8009_(false);
        switch (slot) {
            case HEAD -> { m.f_102808_.f_104207_ = true; m.f_102809_.f_104207_ = true; }
            case CHEST -> { m.f_102810_.f_104207_ = true; m.f_102811_.f_104207_ = true; m.f_102812_.f_104207_ = true; }
            case LEGS -> { m.f_102810_.f_104207_ = true; m.f_102813_.f_104207_ = true; m.f_102814_.f_104207_ = true; }
            case FEET -> { m.f_102813_.f_104207_ = true; m.f_102814_.f_104207_ = true; }
            // The loop passes only the four armor slots, so any other slot would leave every part
            // hidden and draw nothing visible.
            default -> { }
        }
    }
}
