// Stand-in for net.minecraft.client.renderer.entity.WardenRenderer: the game's warden renderer, with one of its
// full-bright vanilla layers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.WardenModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.warden.Warden;

public class WardenRenderer extends MobRenderer<Warden, WardenModel<Warden>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/warden/warden.png");

    public WardenRenderer(EntityRendererProvider.Context context) {
        super(context, new WardenModel<>(context.m_174023_(ModelLayers.f_233545_)), 0.9F);
        // The game draws the heart with an emissive layer that pulses with the heartbeat, not a
        // steady eyes layer.
        m_115326_(new EyesLayer<>(this) {
            @Override
            public RenderType m_5708_() { return RenderType.m_110488_(new ResourceLocation("textures/entity/warden/warden_heart.png")); }
        });
    }

    @Override
    public ResourceLocation m_5478_(Warden entity) { return TEXTURE; }
}
