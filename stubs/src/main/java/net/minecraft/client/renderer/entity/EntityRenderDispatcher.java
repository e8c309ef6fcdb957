// Stand-in for net.minecraft.client.renderer.entity.EntityRenderDispatcher: the renderers, and drawing an entity with
// its own.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    private final EntityModelSet modelSet;
    private Map<EntityType<?>, EntityRenderer<?>> renderers = Map.of();
    private Map<String, PlayerRenderer> playerRenderers = Map.of();

    public EntityRenderDispatcher(EntityModelSet modelSet) { this.modelSet = modelSet; }

    /** Makes the renderers from the registered providers, as the game does on resource reload. */
    public void m_6213_() {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this, modelSet);
        this.renderers = EntityRenderers.m_174049_(context);
        this.playerRenderers = EntityRenderers.m_174051_(context);
    }

    public Map<EntityType<?>, EntityRenderer<?>> renderers() { return renderers; }

    public Map<String, PlayerRenderer> playerRenderers() { return playerRenderers; }

    public EntityModelSet modelSet() { return modelSet; }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        // Every player gets the default renderer here; the game picks default or slim from the
        // player's skin model.
        if (entity instanceof Player) return (EntityRenderer<? super T>) (EntityRenderer<?>) playerRenderers.get("default");
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick,
                                              PoseStack pose, MultiBufferSource buffers, int light) {
        // Unlike the game, no render offset, fire or shadow is added around the renderer's own
        // drawing.
        EntityRenderer<? super E> renderer = m_114382_(entity);
        pose.m_85836_();
        pose.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, pose, buffers, light);
        pose.m_85849_();
    }
}
