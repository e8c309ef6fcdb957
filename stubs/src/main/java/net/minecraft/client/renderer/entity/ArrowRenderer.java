// Stand-in for net.minecraft.client.renderer.entity.ArrowRenderer: an arrow as crossed textured planes along its flight.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.projectile.AbstractArrow;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public abstract class ArrowRenderer<T extends AbstractArrow> extends EntityRenderer<T> {
    public ArrowRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        pose.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146908_()) - 90.0F));
        pose.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146909_())));
        pose.m_85841_(0.05625F, 0.05625F, 0.05625F);
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110458_(m_5478_(entity)));
        Matrix4f m = pose.m_85850_().m_252922_();
        Matrix3f n = pose.m_85850_().m_252943_();
        // Only the four crossed body planes are drawn; the game's renderer also draws the end fins
        // and tilts the arrow while it shakes.
        for (int plane = 0; plane < 4; plane++) {
            pose.m_252781_(Axis.f_252529_.m_252977_(90.0F));
            m = pose.m_85850_().m_252922_();
            vertex(m, n, vc, -8, -2, 0.0F, 0.15625F, light);
            vertex(m, n, vc, 8, -2, 0.5F, 0.15625F, light);
            vertex(m, n, vc, 8, 2, 0.5F, 0.3125F, light);
            vertex(m, n, vc, -8, 2, 0.0F, 0.3125F, light);
        }
        pose.m_85849_();
    }

    private static void vertex(Matrix4f m, Matrix3f n, VertexConsumer vc, int x, int y, float u, float v, int light) {
        vc.m_252986_(m, x, y, 0).m_6122_(255, 255, 255, 255).m_7421_(u, v).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light).m_252939_(n, 0, 1, 0).m_5752_();
    }
}
