// Stand-in for net.minecraft.client.model.WardenModel: the warden's parts (bone, body, head with tendrils, arms and
// legs), drawn from its root.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.monster.warden.Warden;

public class WardenModel<T extends Warden> extends EntityModel<T> {
    private final ModelPart root;
    protected final ModelPart f_233512_;
    protected final ModelPart f_233514_;
    protected final ModelPart f_233515_;
    protected final ModelPart f_233518_;
    protected final ModelPart f_233519_;

    public WardenModel(ModelPart root) {
        this.root = root;
        this.f_233512_ = root.m_171324_("bone");
        this.f_233514_ = f_233512_.m_171324_("body");
        this.f_233515_ = f_233514_.m_171324_("head");
        this.f_233518_ = f_233512_.m_171324_("right_leg");
        this.f_233519_ = f_233512_.m_171324_("left_leg");
    }

    public static LayerDefinition m_233537_() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        PartDefinition bone = root.m_171599_("bone", CubeListBuilder.m_171558_(), PartPose.m_171419_(0, 24, 0));
        PartDefinition body = bone.m_171599_("body", CubeListBuilder.m_171558_().m_171481_(-9, -13, -4, 18, 21, 11), PartPose.m_171419_(0, -21, 0));
        PartDefinition head = body.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 32).m_171481_(-8, -16, -5, 16, 16, 10), PartPose.m_171419_(0, -13, 0));
        head.m_171599_("right_tendril", CubeListBuilder.m_171558_().m_171514_(52, 32).m_171481_(-16, -13, 0, 16, 16, 0), PartPose.m_171419_(-8, -12, 0));
        head.m_171599_("left_tendril", CubeListBuilder.m_171558_().m_171514_(58, 0).m_171481_(0, -13, 0, 16, 16, 0), PartPose.m_171419_(8, -12, 0));
        body.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(44, 50).m_171481_(-4, 0, -4, 8, 28, 8), PartPose.m_171419_(-13, -13, 1));
        body.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(0, 58).m_171481_(-4, 0, -4, 8, 28, 8), PartPose.m_171419_(13, -13, 1));
        bone.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(76, 48).m_171481_(-3.1F, 0, -3, 6, 13, 6), PartPose.m_171419_(-5.9F, -13, 0));
        bone.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(76, 76).m_171481_(-2.9F, 0, -3, 6, 13, 6), PartPose.m_171419_(5.9F, -13, 0));
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }

    public ModelPart m_142109_() { return root; }

    /**
     * Every part back to its bind pose, the roar, attack and sonic boom clocks moved on to this age, then the head
     * follows the look and the legs the walk.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        root.m_171331_().forEach(ModelPart::m_233569_);
        for (AnimationState state : new AnimationState[] {entity.f_219312_, entity.f_219313_, entity.f_219314_}) state.m_216974_(ageInTicks, 1.0F);
        f_233515_.f_104203_ = headPitch * ((float) Math.PI / 180F);
        f_233515_.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        float swing = Mth.m_14089_(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
        f_233518_.f_104203_ = swing;
        f_233519_.f_104203_ = -swing;
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        m_142109_().m_104306_(pose, consumer, light, overlay, r, g, b, a);
    }
}
