/*
 * Draws full-bright glow textures over each worn piece of red sculk netherite armour. For every
 * slot, it checks that the item is armour of that material made for that slot, picks the model and
 * texture, syncs and poses the model from the entity, shows only that slot's parts and draws it
 * with a translucent-style glow render type.
 */
package com.example.echogolem.client;

import com.example.echogolem.item.RedSculkNetheriteArmorMaterial;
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
 * Draws the glow texture layers (textures/..._glow.png) over the red sculk
 * netherite armor, at full brightness.
 */
public class RedSculkNetheriteGlowLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {

    private static final ResourceLocation GLOW_1 = new ResourceLocation("echogolem",
            "textures/models/armor/red_sculk_netherite_layer_1_glow.png");
    private static final ResourceLocation GLOW_2 = new ResourceLocation("echogolem",
            "textures/models/armor/red_sculk_netherite_layer_2_glow.png");

    /**
     * Both models are built once and reused for every slot and entity, so the per-slot setup in
     * the render method must run again before each draw.
     */
    private final HumanoidModel<T> innerModel;
    private final HumanoidModel<T> outerModel;

    public RedSculkNetheriteGlowLayer(RenderLayerParent<T, M> parent, EntityModelSet models) {
        super(parent);
        this.innerModel = new HumanoidModel<>(models.m_171103_(ModelLayers.f_171164_));
        this.outerModel = new HumanoidModel<>(models.m_171103_(ModelLayers.f_171165_));
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffer, int light, T entity,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // A fresh array each call; the order only changes which glow draws first.
        for (EquipmentSlot slot : new EquipmentSlot[]{
                EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.HEAD}) {
            ItemStack stack = entity.m_6844_(slot);
            if (!(stack.m_41720_() instanceof ArmorItem armor)) continue;
            // Skips armour of other materials and items worn in a slot they are not made for.
            if (armor.m_40401_() != RedSculkNetheriteArmorMaterial.INSTANCE || armor.m_40402_() != slot) continue;

            // Leggings use the inner model and the layer 2 glow; all other slots use the outer
            // model and the layer 1 glow.
            HumanoidModel<T> model = slot == EquipmentSlot.LEGS ? innerModel : outerModel;
            this.m_117386_().m_102872_(model);
            model.m_6839_(entity, limbSwing, limbSwingAmount, partialTick);
            model.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            // Must follow the pose step so the shared model carries no visible parts left over
            // from the previous slot.
            setVisible(model, slot);

            VertexConsumer vc = buffer.m_6299_(RenderType.m_110488_(slot == EquipmentSlot.LEGS ? GLOW_2 : GLOW_1));
            // Max light and no overlay -> always fully bright.
            model.m_7695_(pose, vc, 0xF000F0, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        }
    }

    /**
     * Hides every part first, then shows just the parts listed for the slot; any other slot leaves
     * the model fully hidden.
     */
    private static void setVisible(HumanoidModel<?> m, EquipmentSlot slot) {
        m.m_8009_(false);
        switch (slot) {
            case HEAD -> { m.f_102808_.f_104207_ = true; m.f_102809_.f_104207_ = true; }
            case CHEST -> { m.f_102810_.f_104207_ = true; m.f_102811_.f_104207_ = true; m.f_102812_.f_104207_ = true; }
            case LEGS -> { m.f_102810_.f_104207_ = true; m.f_102813_.f_104207_ = true; m.f_102814_.f_104207_ = true; }
            case FEET -> { m.f_102813_.f_104207_ = true; m.f_102814_.f_104207_ = true; }
            default -> { }
        }
    }
}
