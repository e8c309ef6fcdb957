/*
 * Builds the Echo Bat's part tree and poses it each frame from the entity's state. createBodyLayer
 * defines the meshes under the names the constructor later looks up, and the renderer bakes that
 * definition through LAYER_LOCATION. m_6973_ first resets every part, then reads the dive
 * progress, scream charge and release, the swarm flag, evolution and horizontal speed, and blends
 * them into angles and offsets. Many steps add onto values set earlier or read a part's angle
 * computed just above, so their order matters. m_7695_ draws the posed tree from the root.
 */
package com.example.echogolem.client;

import com.example.echogolem.entity.EchoBatEntity;
import com.example.echogolem.evolution.Evolution;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Model of the Echo Bat, animated from the entity's dive, scream and swarm state.
 */
public class EchoBatModel extends EntityModel<EchoBatEntity> {
   /**
    * Key under which the renderer looks up the baked layer built by createBodyLayer; the two must
    * agree for the constructor to receive this part tree.
    */
   public static final ModelLayerLocation LAYER_LOCATION =
         new ModelLayerLocation(new ResourceLocation("echogolem", "echo_bat"), "main");

   /**
    * Kept so m_6973_ can walk all parts and m_7695_ can draw the whole tree through root().
    */
   private final ModelPart root;

   private final ModelPart head;
   private final ModelPart jaw;
   private final ModelPart body;

   // Wings: inner panel -> wing tip.
   private final ModelPart rightWing;
   private final ModelPart rightWingTip;
   private final ModelPart leftWing;
   private final ModelPart leftWingTip;

   // Head parts that flare with the scream.
   private final ModelPart rightEar;
   private final ModelPart leftEar;
   private final ModelPart crestC;
   private final ModelPart crestR;
   private final ModelPart crestL;

   private final ModelPart shoulderR;
   private final ModelPart shoulderL;

   private final ModelPart legR;
   private final ModelPart legL;

   private final ModelPart tail;

   private final ModelPart chest;

   /**
    * Each name looked up here must match one given in createBodyLayer under the same parent: the
    * jaw, ears and crests hang from head, the wings and other limbs from body, and each wing tip
    * from its wing.
    */
   public EchoBatModel(ModelPart root) {
      this.root = root;

      this.head = root.m_171324_("head");
      this.jaw = this.head.m_171324_("jaw");
      this.rightEar = this.head.m_171324_("right_ear");
      this.leftEar = this.head.m_171324_("left_ear");
      this.crestC = this.head.m_171324_("crest_c");
      this.crestR = this.head.m_171324_("crest_r");
      this.crestL = this.head.m_171324_("crest_l");

      this.body = root.m_171324_("body");
      this.chest = this.body.m_171324_("chest");
      this.shoulderR = this.body.m_171324_("shoulder_r");
      this.shoulderL = this.body.m_171324_("shoulder_l");
      this.legR = this.body.m_171324_("leg_r");
      this.legL = this.body.m_171324_("leg_l");
      this.tail = this.body.m_171324_("tail");

      this.rightWing = this.body.m_171324_("right_wing");
      this.rightWingTip = this.rightWing.m_171324_("right_wing_tip");
      this.leftWing = this.body.m_171324_("left_wing");
      this.leftWingTip = this.leftWing.m_171324_("left_wing_tip");
   }

   public ModelPart root() {
      return this.root;
   }

   /**
    * All parts start at rotation zero except the chest, crest spikes and shoulder spikes, whose
    * fixed tilts are the rest pose that m_6973_ offsets from.
    */
   public static LayerDefinition createBodyLayer() {
      MeshDefinition mesh = new MeshDefinition();
      PartDefinition root = mesh.m_171576_();

      // Trunk, lower plate and back ridge.
      PartDefinition body = root.m_171599_("body",
            CubeListBuilder.m_171558_()
                  .m_171514_(6, 0).m_171481_(-3.0F, 0.0F, -3.0F, 6.0F, 12.0F, 6.0F)
                  .m_171514_(34, 19).m_171481_(-5.0F, 16.0F, 0.0F, 10.0F, 6.0F, 1.0F)
                  .m_171514_(90, 0).m_171481_(-1.0F, 0.0F, 3.0F, 2.0F, 12.0F, 1.0F),
            PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

      // Head cube with snout and two upper fangs.
      PartDefinition head = root.m_171599_("head",
            CubeListBuilder.m_171558_()
                  .m_171514_(96, 0).m_171481_(-3.5F, -3.0F, -3.0F, 7.0F, 6.0F, 6.0F)
                  .m_171514_(118, 19).m_171481_(-1.5F, 0.0F, -5.0F, 3.0F, 2.0F, 2.0F)
                  .m_171514_(50, 30).m_171481_(-1.5F, 2.0F, -5.0F, 1.0F, 2.0F, 1.0F)
                  .m_171514_(54, 30).m_171481_(0.5F, 2.0F, -5.0F, 1.0F, 2.0F, 1.0F),
            PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

      // The left ear and the other left-hand parts below reuse the right side's texture offset,
      // with the X coordinates or the pivot mirrored.
      head.m_171599_("right_ear", CubeListBuilder.m_171558_()
               .m_171514_(56, 19).m_171481_(-5.0F, -9.0F, -2.0F, 3.0F, 6.0F, 1.0F),
               PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

      head.m_171599_("left_ear", CubeListBuilder.m_171558_()
               .m_171514_(56, 19).m_171480_().m_171481_(2.0F, -9.0F, -2.0F, 3.0F, 6.0F, 1.0F).m_171555_(false),
               PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

      // Jaw slab with two lower fangs, hinged at the bottom of the head.
      head.m_171599_("jaw", CubeListBuilder.m_171558_()
               .m_171514_(80, 19).m_171481_(-2.0F, 0.0F, -4.0F, 4.0F, 2.0F, 4.0F)
               .m_171514_(58, 30).m_171481_(-1.5F, -1.0F, -4.0F, 1.0F, 2.0F, 1.0F)
               .m_171514_(62, 30).m_171481_(0.5F, -1.0F, -4.0F, 1.0F, 2.0F, 1.0F),
               PartPose.m_171423_(0.0F, 2.0F, 0.5F, 0.0F, 0.0F, 0.0F));

      // Crest: centre spike + two swept side spikes over the top of the head.
      head.m_171599_("crest_c", CubeListBuilder.m_171558_()
               .m_171514_(18, 19).m_171481_(-1.0F, -6.0F, -1.0F, 2.0F, 6.0F, 2.0F),
               PartPose.m_171423_(0.0F, -3.0F, 0.0F, -0.3F, 0.0F, 0.0F));

      // The side spikes lean outward at rest, -0.5 and +0.5 radians about the same axis that the
      // scream flare later drives further.
      head.m_171599_("crest_r", CubeListBuilder.m_171558_()
               .m_171514_(64, 19).m_171481_(-1.0F, -5.0F, -1.0F, 2.0F, 5.0F, 2.0F),
               PartPose.m_171423_(-1.5F, -3.0F, 0.0F, 0.0F, 0.0F, -0.5F));

      head.m_171599_("crest_l", CubeListBuilder.m_171558_()
               .m_171514_(64, 19).m_171480_().m_171481_(-1.0F, -5.0F, -1.0F, 2.0F, 5.0F, 2.0F).m_171555_(false),
               PartPose.m_171423_(1.5F, -3.0F, 0.0F, 0.0F, 0.0F, 0.5F));

      // Pivoted 3 units down and 3 forward on the trunk, tilted 0.2 radians; m_6973_ adds a pulse
      // and the scream charge to that tilt.
      body.m_171599_("chest", CubeListBuilder.m_171558_()
               .m_171514_(8, 19).m_171481_(-1.5F, 0.0F, -2.0F, 3.0F, 7.0F, 2.0F),
               PartPose.m_171423_(0.0F, 3.0F, -3.0F, 0.2F, 0.0F, 0.0F));

      // Shoulder spikes.
      body.m_171599_("shoulder_r", CubeListBuilder.m_171558_()
               .m_171514_(72, 19).m_171481_(-1.0F, -5.0F, -1.0F, 2.0F, 5.0F, 2.0F),
               PartPose.m_171423_(-3.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.9F));

      body.m_171599_("shoulder_l", CubeListBuilder.m_171558_()
               .m_171514_(72, 19).m_171480_().m_171481_(-1.0F, -5.0F, -1.0F, 2.0F, 5.0F, 2.0F).m_171555_(false),
               PartPose.m_171423_(3.0F, 1.0F, 0.0F, 0.0F, 0.0F, -0.9F));

      // Legs: shin, foot and three toes each.
      body.m_171599_("leg_r", CubeListBuilder.m_171558_()
               .m_171514_(26, 19).m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 6.0F, 2.0F)
               .m_171514_(100, 19).m_171481_(-1.5F, 5.0F, -3.0F, 3.0F, 1.0F, 4.0F)
               .m_171514_(66, 30).m_171481_(-1.5F, 5.0F, -4.0F, 1.0F, 1.0F, 1.0F)
               .m_171514_(70, 30).m_171481_(-0.5F, 5.0F, -4.0F, 1.0F, 1.0F, 1.0F)
               .m_171514_(74, 30).m_171481_(0.5F, 5.0F, -4.0F, 1.0F, 1.0F, 1.0F),
               PartPose.m_171423_(-2.0F, 11.0F, -0.5F, 0.0F, 0.0F, 0.0F));

      body.m_171599_("leg_l", CubeListBuilder.m_171558_()
               .m_171514_(26, 19).m_171480_().m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 6.0F, 2.0F).m_171555_(false)
               .m_171514_(100, 19).m_171480_().m_171481_(-1.5F, 5.0F, -3.0F, 3.0F, 1.0F, 4.0F).m_171555_(false)
               .m_171514_(66, 30).m_171480_().m_171481_(-1.5F, 5.0F, -4.0F, 1.0F, 1.0F, 1.0F).m_171555_(false)
               .m_171514_(70, 30).m_171480_().m_171481_(-0.5F, 5.0F, -4.0F, 1.0F, 1.0F, 1.0F).m_171555_(false)
               .m_171514_(74, 30).m_171480_().m_171481_(0.5F, 5.0F, -4.0F, 1.0F, 1.0F, 1.0F).m_171555_(false),
               PartPose.m_171423_(2.0F, 11.0F, -0.5F, 0.0F, 0.0F, 0.0F));

      // The tail pivot sits 20 units down the body, at the lower plate.
      body.m_171599_("tail", CubeListBuilder.m_171558_()
               .m_171514_(0, 19).m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 9.0F, 2.0F),
               PartPose.m_171423_(0.0F, 20.0F, 1.0F, 0.0F, 0.0F, 0.0F));

      // Inner wing panel: membrane, leading edge, three ribs and a thumb claw.
      PartDefinition rightWing = body.m_171599_("right_wing", CubeListBuilder.m_171558_()
               .m_171514_(30, 0).m_171481_(-12.0F, 1.0F, 1.5F, 10.0F, 17.0F, 1.0F)
               .m_171514_(0, 30).m_171481_(-12.0F, 0.0F, 1.0F, 10.0F, 2.0F, 2.0F)
               .m_171514_(52, 0).m_171481_(-11.0F, 2.0F, 1.0F, 1.0F, 16.0F, 2.0F)
               .m_171514_(0, 0).m_171481_(-7.0F, 2.0F, 1.0F, 1.0F, 17.0F, 2.0F)
               .m_171514_(58, 0).m_171481_(-3.0F, 2.0F, 1.0F, 1.0F, 15.0F, 2.0F)
               .m_171514_(114, 19).m_171481_(-12.0F, -3.0F, 1.5F, 1.0F, 4.0F, 1.0F),
               PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

      // The left half is the mirror of the right:
      PartDefinition leftWing = body.m_171599_("left_wing", CubeListBuilder.m_171558_()
               .m_171514_(30, 0).m_171480_().m_171481_(2.0F, 1.0F, 1.5F, 10.0F, 17.0F, 1.0F).m_171555_(false)
               .m_171514_(0, 30).m_171480_().m_171481_(2.0F, 0.0F, 1.0F, 10.0F, 2.0F, 2.0F).m_171555_(false)
               .m_171514_(52, 0).m_171480_().m_171481_(10.0F, 2.0F, 1.0F, 1.0F, 16.0F, 2.0F).m_171555_(false)
               .m_171514_(0, 0).m_171480_().m_171481_(6.0F, 2.0F, 1.0F, 1.0F, 17.0F, 2.0F).m_171555_(false)
               .m_171514_(58, 0).m_171480_().m_171481_(2.0F, 2.0F, 1.0F, 1.0F, 15.0F, 2.0F).m_171555_(false)
               .m_171514_(114, 19).m_171480_().m_171481_(11.0F, -3.0F, 1.5F, 1.0F, 4.0F, 1.0F).m_171555_(false),
               PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));

      // The tip pivot at X = 12 lies on the inner panel's outer edge (cubes run from 2 to 12), so
      // a tip rotates about the joint between the two panels.
      leftWing.m_171599_("left_wing_tip", CubeListBuilder.m_171558_()
               .m_171514_(64, 0).m_171480_().m_171481_(0.0F, 1.0F, 0.0F, 9.0F, 13.0F, 1.0F).m_171555_(false)
               .m_171514_(24, 30).m_171480_().m_171481_(0.0F, 0.0F, -0.5F, 9.0F, 2.0F, 2.0F).m_171555_(false)
               .m_171514_(84, 0).m_171480_().m_171481_(4.0F, 2.0F, -0.5F, 1.0F, 12.0F, 2.0F).m_171555_(false)
               .m_171514_(96, 19).m_171480_().m_171481_(9.0F, -1.0F, 0.0F, 1.0F, 5.0F, 1.0F).m_171555_(false)
               .m_171514_(46, 30).m_171480_().m_171481_(8.0F, 12.0F, 0.0F, 1.0F, 3.0F, 1.0F).m_171555_(false),
               PartPose.m_171423_(12.0F, 1.0F, 1.5F, 0.0F, 0.0F, 0.0F));

      // Mirror of the left tip: pivot at X = -12, the inner panel's outer edge, with the cubes
      // extending to negative X.
      rightWing.m_171599_("right_wing_tip", CubeListBuilder.m_171558_()
               .m_171514_(64, 0).m_171481_(-9.0F, 1.0F, 0.0F, 9.0F, 13.0F, 1.0F)
               .m_171514_(24, 30).m_171481_(-9.0F, 0.0F, -0.5F, 9.0F, 2.0F, 2.0F)
               .m_171514_(84, 0).m_171481_(-5.0F, 2.0F, -0.5F, 1.0F, 12.0F, 2.0F)
               .m_171514_(96, 19).m_171481_(-10.0F, -1.0F, 0.0F, 1.0F, 5.0F, 1.0F)
               .m_171514_(46, 30).m_171481_(-9.0F, 12.0F, 0.0F, 1.0F, 3.0F, 1.0F),
               PartPose.m_171423_(-12.0F, 1.0F, 1.5F, 0.0F, 0.0F, 0.0F));

      // Texture size 128 by 64; every texture offset used above is laid out on that sheet.
      return LayerDefinition.m_171565_(mesh, 128, 64);
   }

   @Override
   public void m_6973_(EchoBatEntity entity, float limbSwing, float limbSwingAmount, float age,
         float netHeadYaw, float headPitch) {
      // The adjustments below use += on many angles and offsets, so each part must start from its
      // defined pose every frame; without this pass the offsets would pile up from frame to frame.
      this.root.m_171331_().forEach(ModelPart::m_233569_);

      final float deg = (float) Math.PI / 180F;
      // age includes the partial tick while the entity's counter holds whole ticks, so the
      // difference is the fraction of the current tick used to interpolate the dive and scream
      // values.
      float partial = age - entity.f_19797_;
      boolean swarm = entity.isSwarming();
      // Evolved bats move with more force.
      float power = Evolution.isEvolved(entity) ? 1.2F : 1.0F;
      // Dive: the wind-up weight and the strike weight, both from the dive progress.
      float p = entity.diveProgress(partial);
      float wind = EchoBatEntity.windWeight(p) * power;
      float strike = EchoBatEntity.strikeWeight(p);
      // Scream: charge builds up, release follows.
      float charge = entity.screamCharge(partial);
      float release = entity.screamRelease(partial) * power;
      // Ears, crests and shoulders flare with whichever is strongest of charge, release and 60% of
      // the wind-up.
      float flare = Math.max(Math.max(charge, release), wind * 0.6F);
      // Horizontal speed mapped to 0..1 over the 0.12-0.37 blocks/tick band;
      // faster flight flaps faster.
      float rush = Mth.m_14036_((float) (entity.m_20184_().m_165924_() - 0.12) / 0.25F, 0.0F, 1.0F);
      // Example: swarming, evolved, rush 0.5 gives 2.3 * 1.15 * 1.2 = 3.174 times the base flap
      // frequency.
      float flapRate = (swarm ? 2.3F : 1.1F) * (power > 1.0F ? 1.15F : 1.0F) * (1.0F + 0.4F * rush);
      // About 1.005 radians of swing in the swarm, 0.785 otherwise.
      float flapAmp = (float) Math.PI * (swarm ? 0.32F : 0.25F);
      // Each active state damps the flap by its own factor, and the factors multiply; at full
      // strike alone the flap keeps 15% of its amplitude, and with strike and full charge together
      // only 0.15 * 0.2 = 3%.
      float flapMul = (1.0F - 0.85F * strike) * (1.0F - 0.7F * Math.min(wind, 1.0F))
            * (1.0F - 0.8F * charge) * (1.0F - 0.5F * Math.min(release, 1.0F))
            * (1.0F - 0.25F * rush);
      // The base rate advances 74.48 degrees per tick, so at flapRate 1.1 one beat takes about 4.4
      // ticks; the second term adds a fast small shiver only while charge is above zero.
      float flap = Mth.m_14089_(age * 74.48F * deg * flapRate) * flapAmp * flapMul
            + Mth.m_14031_(age * 2.6F) * 0.09F * charge;

      // Wings fold in for the wind-up, charge and release, and spread for the strike.
      float splay = -0.95F * wind - 0.35F * charge - 0.9F * release + 1.0F * strike + 0.2F * rush;
      float tipSplay = -0.4F * wind - 0.3F * charge - 0.4F * release + 0.55F * strike + 0.25F * rush;
      float tipWobble = 0.15F * Mth.m_14031_(age * 0.4F);
      // The right wing takes the angle and the left takes its negation, so both sweep
      // symmetrically.
      this.rightWing.f_104204_ = flap + splay;
      this.leftWing.f_104204_ = -(flap + splay);
      // The tips follow 60% of the flap plus their own slow wobble, so the outer panel lags and
      // bends relative to the inner one.
      this.rightWingTip.f_104204_ = flap * 0.6F + tipWobble + tipSplay;
      this.leftWingTip.f_104204_ = -(flap * 0.6F + tipWobble + tipSplay);

      // Body pitched forward by 45 degrees with a slow sway; eased toward a steep dive pose on strike.
      this.body.f_104203_ = (float) Math.PI * 0.25F + Mth.m_14089_(age * 0.1F) * 0.15F
            + (swarm ? Mth.m_14031_(age * 1.7F) * 0.08F : 0.0F)
            - 0.6F * wind - 0.55F * charge + 0.35F * release + 0.3F * rush;
      // Blends toward 1.35 radians by strike: at strike 1 the pitch is exactly 1.35 whatever the
      // terms above produced, and at strike 0 it is unchanged.
      this.body.f_104203_ = Mth.m_14179_(strike, this.body.f_104203_, 1.35F);
      this.body.f_104204_ = 0.0F;
      // Pushes the body 1.5 units along this offset at full release, on top of the reset pose.
      this.body.f_104202_ += 1.5F * release;
      // Tremble while screaming.
      float shake = charge * 0.35F + release * 0.6F;
      this.body.f_104200_ += Mth.m_14031_(age * 4.3F) * shake;
      this.body.f_104201_ += Mth.m_14089_(age * 5.1F) * shake * 0.8F;

      // Player-style head pitch from degrees to radians, then lowered by wind-up, charge and
      // release and raised by the strike.
      this.head.f_104203_ = headPitch * deg - 0.35F * wind - 0.7F * charge
            - 0.25F * release + 0.45F * strike;
      this.head.f_104204_ = netHeadYaw * deg;
      // Opposite sign to the body's release shift, so at full release the head moves 1.8 units
      // against it.
      this.head.f_104202_ -= 1.8F * release + 1.0F * strike;
      float headShake = (charge + release) * 0.5F;
      this.head.f_104200_ += Mth.m_14031_(age * 5.0F) * headShake;
      this.head.f_104201_ += Mth.m_14089_(age * 6.0F) * headShake * 0.8F;

      // Mouth opens with the wind-up and the scream, and on the strike while p is below 9.5.
      float jawOpen = 0.12F + 0.9F * Math.min(wind, 1.0F) + 0.85F * charge
            + 1.0F * Math.min(release, 1.0F) + (p < 9.5F ? 0.8F * strike : 0.0F)
            + Mth.m_14031_(age * 3.0F) * 0.12F * Math.min(charge + release, 1.0F);
      // Clamped to 0 to 1.3 radians; for example full charge and full release already sum to 0.12
      // + 0.85 + 1.0 = 1.97 before the wobble, which the clamp cuts to 1.3.
      this.jaw.f_104203_ = Mth.m_14036_(jawOpen, 0.0F, 1.3F);

      float earWave = Mth.m_14031_(age * 0.4F) * 0.08F;
      // The ears take opposite signs on this axis, so the wave tilts them in mirrored directions
      // and the flare spreads them apart.
      this.rightEar.f_104205_ = earWave - 0.25F * flare;
      this.leftEar.f_104205_ = -earWave + 0.25F * flare;
      // Both ears swing back together on the strike, by up to 0.8 radians.
      this.rightEar.f_104203_ -= 0.8F * strike;
      this.leftEar.f_104203_ -= 0.8F * strike;

      // Legs: tucked in the swarm, a slow out-of-phase dangle otherwise.
      this.legR.f_104203_ += swarm ? 0.9F : 0.45F + Mth.m_14031_(age * 0.3F) * 0.1F;
      // The phase offset of 1.0 keeps the left leg out of step with the right.
      this.legL.f_104203_ += swarm ? 0.9F : 0.45F + Mth.m_14031_(age * 0.3F + 1.0F) * 0.1F;
      this.legR.f_104203_ += 0.5F * wind + 0.4F * charge;
      this.legL.f_104203_ += 0.5F * wind + 0.4F * charge;
      // On strike the legs reach forward, compensating for the body pitch.
      this.legR.f_104203_ = Mth.m_14179_(strike, this.legR.f_104203_, -0.6F - this.body.f_104203_);
      this.legL.f_104203_ = Mth.m_14179_(strike, this.legL.f_104203_, -0.6F - this.body.f_104203_);
      this.legR.f_104205_ += 0.35F * strike;
      this.legL.f_104205_ -= 0.35F * strike;

      // Tail sways, faster in the swarm, and straightens on strike.
      this.tail.f_104203_ += 0.5F + Mth.m_14031_(age * (swarm ? 0.9F : 0.25F)) * 0.25F - 0.3F * charge;
      // strike is scaled by 0.8, so even a full strike brings the tail only 80% of the way to
      // -0.1.
      this.tail.f_104203_ = Mth.m_14179_(strike * 0.8F, this.tail.f_104203_, -0.1F);

      // Shared by the crests and the chest so they pulse in step.
      float pulse = Mth.m_14031_(age * 0.3F) * 0.06F;
      // The side crests move in mirrored directions: the flare sweeps them further out and the
      // strike pulls them back in.
      this.crestR.f_104205_ += pulse - 0.55F * flare + 0.3F * strike;
      this.crestL.f_104205_ += -pulse + 0.55F * flare - 0.3F * strike;
      this.crestC.f_104203_ += pulse - 0.35F * flare + 0.5F * strike;

      this.chest.f_104203_ += pulse * 0.5F + 0.35F * charge;

      // Shoulder spikes spread outward, mirrored, by up to 0.45 radians at full flare.
      this.shoulderR.f_104205_ += 0.45F * flare;
      this.shoulderL.f_104205_ -= 0.45F * flare;
   }

   @Override
   public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight,
         int packedOverlay, float red, float green, float blue, float alpha) {
      // Draws the whole posed tree from the root with the light, overlay and colour given by the
      // caller, so layers can reuse this with their own buffer and light.
      this.root().m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
   }
}
