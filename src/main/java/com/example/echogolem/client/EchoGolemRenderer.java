package com.example.echogolem.client;

import com.example.echogolem.entity.EchoGolemEntity;
import com.example.echogolem.evolution.Evolution;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the Echo Golem with its glow and evolved growth layers. Evolved golems use the purple
 * skin.
 */
public class EchoGolemRenderer extends MobRenderer<EchoGolemEntity, EchoGolemModel> {
    /**
     * This skin and TEXTURE_PURPLE must stay matched with the glows EchoGolemGlowLayer picks.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("echogolem", "textures/entity/echo_golem.png");
    private static final ResourceLocation TEXTURE_PURPLE =
            new ResourceLocation("echogolem", "textures/entity/echo_golem_purple.png");

    public EchoGolemRenderer(EntityRendererProvider.Context ctx) {
        // The golem is as wide as the maw plant, so it casts the same 0.8 shadow.
        super(ctx, new EchoGolemModel(ctx.m_174023_(EchoGolemModel.LAYER_LOCATION)), 0.8F);
        // Layers draw in the order added, so the glow goes first and the evolved growths draw over
        // it.
        this.m_115326_(new EchoGolemGlowLayer(this));
        // Growths are attached to the model's root, so they follow the whole body's pose.
        this.m_115326_(new EvolvedGrowthLayer<>(this, EchoGolemModel::root, EvolvedGrowthLayer.echoGolem()));
    }

    @Override
    public ResourceLocation m_5478_(EchoGolemEntity entity) {
        // Evolved golems use the purple texture, and EchoGolemGlowLayer picks the glow to match.
        return Evolution.isEvolved(entity) ? TEXTURE_PURPLE : TEXTURE;
    }
}
