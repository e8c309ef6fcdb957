/*
 * Sets up the mod's client rendering on the mod event bus: layer definitions for four custom
 * models, renderers for seven entity types, and changes to existing renderers. For the vanilla
 * warden renderer, addLayers uses reflection to swap its model for an EvolvedWardenModel and to
 * wrap each layer already registered in a GatedLayer. Only after that does it append the three
 * evolved layers, so those new layers are left unwrapped. Each player skin renderer gets two glow
 * layers.
 */
package com.example.echogolem.client;

import com.example.echogolem.evolution.Evolution;
import com.example.echogolem.registry.ModEntities;
import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.WardenModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Runs only on the physical client, where these renderer classes exist.
 */
@Mod.EventBusSubscriber(modid = "echogolem", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each model's LAYER_LOCATION must be registered here before a renderer can bake that
        // model.
        event.registerLayerDefinition(EchoGolemModel.LAYER_LOCATION, EchoGolemModel::createBodyLayer);
        event.registerLayerDefinition(IronCrabSculkModel.LAYER_LOCATION, IronCrabSculkModel::createBodyLayer);
        event.registerLayerDefinition(EchoBatModel.LAYER_LOCATION, EchoBatModel::createBodyLayer);
        event.registerLayerDefinition(SculkMawPlantModel.LAYER_LOCATION, SculkMawPlantModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.ECHO_GOLEM.get(), EchoGolemRenderer::new);
        event.registerEntityRenderer(ModEntities.IRON_CRAB_SCULK.get(), IronCrabSculkRenderer::new);
        event.registerEntityRenderer(ModEntities.ECHO_BAT.get(), EchoBatRenderer::new);
        event.registerEntityRenderer(ModEntities.SCULK_MAW_PLANT.get(), SculkMawPlantRenderer::new);
        // Both plant entity types share one renderer class.
        event.registerEntityRenderer(ModEntities.RADIOACTIVE_SCULK_MAW_PLANT.get(), SculkMawPlantRenderer::new);
        event.registerEntityRenderer(ModEntities.BONE_SPIKE.get(), BoneSpikeRenderer::new);
        event.registerEntityRenderer(ModEntities.SCULK_ORB.get(), SculkOrbRenderer::new);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        // The getRenderer result is checked for null before use, so the warden steps run only when
        // a warden renderer is present.
        LivingEntityRenderer<Warden, WardenModel<Warden>> warden = event.getRenderer(EntityType.f_217015_);
        if (warden != null) {
            // Swap in the evolved model before adding the layers that use it,
            // and gate every vanilla layer.
            swapWardenModel(warden);
            // This must come before the m_115326_ calls below; otherwise the evolved layers would
            // be wrapped too and would draw nothing on evolved wardens.
            gateVanillaLayers(warden);
            warden.m_115326_(new EvolvedGrowthLayer<>(warden, WardenModel::m_142109_, EvolvedGrowthLayer.warden()));
            // Both predicate arguments accept every warden.
            warden.m_115326_(new EvolvedLayer<>(warden,
                    new ResourceLocation("echogolem", "textures/entity/evolved_warden.png"),
                    false, new float[]{1f, 1f, 1f, 1f},
                    new ResourceLocation("echogolem", "textures/entity/evolved_warden_glow.png"),
                    new float[]{1f, 1f, 1f},
                    w -> true, w -> true));
            warden.m_115326_(new EvolvedAura.Layer<>(warden));
        }
        EntityModelSet models = event.getEntityModels();
        for (String skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            if (renderer != null) {
                // The raw cast lets the generic layer take the player renderer as its parent.
                renderer.m_115326_(new InfectedArmorGlowLayer<>((RenderLayerParent) renderer, models));
                renderer.m_115326_(new RedSculkNetheriteGlowLayer<>((RenderLayerParent) renderer, models));
            }
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void swapWardenModel(LivingEntityRenderer<?, ?> renderer) {
        try {
            // The swap targets the first field whose type is an EntityModel. The return below runs
            // after that field even when it does not hold a WardenModel, so no later field is
            // checked.
            for (Field f : LivingEntityRenderer.class.getDeclaredFields()) {
                if (!EntityModel.class.isAssignableFrom(f.getType())) continue;
                f.setAccessible(true);
                if (f.get(renderer) instanceof WardenModel wm) {
                    // The new model is built from the old model's m_142109_ part plus freshly
                    // created evolved geometry.
                    f.set(renderer, new EvolvedWardenModel(wm.m_142109_(), EvolvedWardenGeometry.create().m_171564_()));
                }
                // On any reflection failure the catch leaves the original model in place and
                // reports nothing.
                return;
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /** Wrap every registered vanilla layer so it paints nothing on an evolved body. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void gateVanillaLayers(LivingEntityRenderer<?, ?> renderer) {
        try {
            // Only the first List-typed field is rewritten, taken as the renderer's layer list.
            for (Field f : LivingEntityRenderer.class.getDeclaredFields()) {
                if (!List.class.isAssignableFrom(f.getType())) continue;
                f.setAccessible(true);
                List list = (List) f.get(renderer);
                // The copy is taken first because the list is cleared and refilled in place. This
                // keeps the renderer's own list object, so the layers are wrapped without
                // replacing the field.
                List<RenderLayer> copy = new ArrayList(list);
                list.clear();
                for (Object layer : copy) list.add(new GatedLayer(renderer, (RenderLayer) layer));
                return;
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * A pass-through wrapper that forwards every render call to inner with the same arguments,
     * except for evolved living entities.
     */
    private static class GatedLayer extends RenderLayer {
        private final RenderLayer inner;
        GatedLayer(RenderLayerParent parent, RenderLayer inner) {
            super(parent);
            this.inner = inner;
        }
        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, Entity entity,
                           float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                           float netHeadYaw, float headPitch) {
            // The wrapped layer is skipped only when the entity is a LivingEntity that
            // Evolution.isEvolved accepts. Any other entity is drawn as before.
            if (entity instanceof LivingEntity le && Evolution.isEvolved(le)) return;
            inner.m_6494_(poseStack, buffer, packedLight, entity, limbSwing, limbSwingAmount,
                    partialTick, ageInTicks, netHeadYaw, headPitch);
        }
    }
}
