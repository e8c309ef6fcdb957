package com.example.echogolem.client;

import com.example.echogolem.projectile.BoneSpikeProjectile;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the bone spike as an arrow; it has no art of its own, so it uses the game's arrow texture.
 */
public class BoneSpikeRenderer extends ArrowRenderer<BoneSpikeProjectile> {
    /**
     * The vanilla arrow texture; the spike has no texture of its own.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("minecraft", "textures/entity/projectiles/arrow.png");

    public BoneSpikeRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    /**
     * Every spike draws with this same texture, whatever its state.
     */
    @Override
    public ResourceLocation m_5478_(BoneSpikeProjectile entity) {
        return TEXTURE;
    }
}
