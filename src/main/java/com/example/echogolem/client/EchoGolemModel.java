/*
 * Defines the part tree of a two-legged creature (torso with head, chained antennae, ribs, spikes,
 * a side mass and two arms with hands, plus two legs), then poses that tree each frame from the
 * state of an EchoGolemEntity. createBodyLayer registers every part under a string name, and the
 * constructor fetches the same names into fields, so a name changed in one place must change in
 * the other. m_6973_ derives walk, chase, idle and heartbeat values, lets the clip picked by
 * getAnim and the death sequence add to a set of local offsets, and only at the end writes
 * everything into the part fields. m_7695_ draws the whole tree from the root.
 */
package com.example.echogolem.client;

import com.example.echogolem.entity.EchoGolemEntity;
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
 * Holds one field per animated part; all of them are children or grandchildren of root, so moving
 * a parent in m_6973_ carries its children with it.
 */
public class EchoGolemModel extends EntityModel<EchoGolemEntity> {

    /**
     * Layer key for this mesh, under the "echogolem" namespace with the layer name "main".
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("echogolem", "echo_golem"), "main");

    private final ModelPart root;
    private final ModelPart torso, head, heart;
    private final ModelPart armR, armL, handR, handL;
    private final ModelPart legR, legL;
    private final ModelPart antR1, antR1b, antR2, antR3, antR4;
    private final ModelPart antL1, antL1b, antL2, antL3, antL4;
    /**
     * Filled in the constructor from parts named spike0 to spike5; the array length of 6 must
     * match how many spike parts createBodyLayer defines.
     */
    private final ModelPart[] spikes = new ModelPart[6];
    /**
     * Indices 0 to 3 hold the right ribs and 4 to 7 the left ribs, an order that m_6973_ relies on
     * to give the two sides opposite roll.
     */
    private final ModelPart[] ribs = new ModelPart[8];
    private final ModelPart mass;

    /**
     * Walks the same hierarchy that createBodyLayer builds: legs and torso hang off root, head,
     * heart, arms, ribs, spikes and mass hang off torso, and each antenna is a chain of four links
     * plus a side branch on the first link.
     */
    public EchoGolemModel(ModelPart root) {
        this.root = root;
        this.torso = root.m_171324_("torso");
        this.legR = root.m_171324_("legR");
        this.legL = root.m_171324_("legL");
        this.head = torso.m_171324_("head");
        this.heart = torso.m_171324_("heart");
        this.armR = torso.m_171324_("armR");
        this.armL = torso.m_171324_("armL");
        this.handR = armR.m_171324_("handR");
        this.handL = armL.m_171324_("handL");
        this.antR1 = head.m_171324_("antR1");
        this.antR1b = antR1.m_171324_("antR1b");
        this.antR2 = antR1.m_171324_("antR2");
        this.antR3 = antR2.m_171324_("antR3");
        this.antR4 = antR3.m_171324_("antR4");
        this.antL1 = head.m_171324_("antL1");
        this.antL1b = antL1.m_171324_("antL1b");
        this.antL2 = antL1.m_171324_("antL2");
        this.antL3 = antL2.m_171324_("antL3");
        this.antL4 = antL3.m_171324_("antL4");
        // Names are built as "spike" + i, so i runs 0 to 5 and each name must exist in the layer
        // definition.
        for (int i = 0; i < spikes.length; i++) spikes[i] = torso.m_171324_("spike" + i);
        // A single loop fills both halves: ribR0 goes to slot 0 and ribL0 to slot 4, and so on up
        // to ribR3 at 3 and ribL3 at 7.
        for (int i = 0; i < 4; i++) { ribs[i] = torso.m_171324_("ribR" + i); ribs[i + 4] = torso.m_171324_("ribL" + i); }
        this.mass = torso.m_171324_("mass");
    }

    /**
     * Gives callers the top of the part tree.
     */
    public ModelPart root() { return root; }

    /**
     * All texture offsets below are within the 128×128 size given at the end of this method. Resizing the
     * texture means changing that size too.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // The torso pivots 8 units below the root origin and is tilted by 0.4 radians in its rest
        // pose; the head, arms and every torso accessory below are its children, so this tilt
        // carries over to all of them.
        PartDefinition torso = root.m_171599_("torso",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171481_(-9, -16, -6, 18, 16, 11)
                        .m_171514_(72, 70).m_171481_(-6, 0, -4, 12, 5, 8),
                PartPose.m_171423_(0, 8, 0, 0.4f, 0, 0));

        // Both legs hang directly off root rather than the torso, so torso lean and bob in m_6973_
        // do not move them; only the left leg gets a second, wider block.
        root.m_171599_("legR", CubeListBuilder.m_171558_()
                        .m_171514_(0, 27).m_171481_(-4, -2, -4, 8, 15, 8),
                PartPose.m_171423_(-5, 11, 0, 0, 0, 0));
        root.m_171599_("legL", CubeListBuilder.m_171558_()
                        .m_171514_(32, 27).m_171481_(-4, -2, -4, 8, 15, 8)
                        .m_171514_(0, 50).m_171481_(-5, 3, -5, 10, 10, 10),
                PartPose.m_171423_(5, 11, 0, 0, 0, 0));

        PartDefinition head = torso.m_171599_("head", CubeListBuilder.m_171558_()
                        .m_171514_(88, 50).m_171481_(-4, -10, -5, 8, 10, 8)
                        .m_171514_(98, 86).m_171481_(-1, -4, -7, 2, 4, 2),
                PartPose.m_171423_(0, -14, -2, 0, 0, 0));

        // Each antenna is a chain: link 1 sticks out sideways from the head, link 2 rises 11 units
        // from its end, link 3 bends out from link 2's tip, and link 4 hangs from link 3; the left
        // chain mirrors the right with negated x positions and z rotations.
        PartDefinition antR1 = head.m_171599_("antR1", CubeListBuilder.m_171558_()
                        .m_171514_(16, 97).m_171481_(-5, -1, -1, 5, 2, 2),
                PartPose.m_171423_(-4, -6, -1, 0, 0, 0));
        antR1.m_171599_("antR1b", CubeListBuilder.m_171558_()
                        .m_171514_(66, 86).m_171481_(-1, 0, -1, 2, 5, 2),
                PartPose.m_171423_(-5, 1, 0, 0, 0, 0.25f));
        PartDefinition antR2 = antR1.m_171599_("antR2", CubeListBuilder.m_171558_()
                        .m_171514_(112, 70).m_171481_(-1, -11, -1, 2, 11, 2),
                PartPose.m_171423_(-5, 0, 0, 0, 0, -0.15f));
        PartDefinition antR3 = antR2.m_171599_("antR3", CubeListBuilder.m_171558_()
                        .m_171514_(30, 97).m_171481_(0, -2, -1, 4, 2, 2),
                PartPose.m_171423_(0, -11, 0, 0, 0, 0.5f));
        antR3.m_171599_("antR4", CubeListBuilder.m_171558_()
                        .m_171514_(42, 86).m_171481_(-1, 0, -1, 2, 6, 2),
                PartPose.m_171423_(4, -1, 0, 0, 0, 0));

        PartDefinition antL1 = head.m_171599_("antL1", CubeListBuilder.m_171558_()
                        .m_171514_(42, 97).m_171481_(0, -1, -1, 5, 2, 2),
                PartPose.m_171423_(4, -6, -1, 0, 0, 0));
        antL1.m_171599_("antL1b", CubeListBuilder.m_171558_()
                        .m_171514_(74, 86).m_171481_(-1, 0, -1, 2, 5, 2),
                PartPose.m_171423_(5, 1, 0, 0, 0, -0.25f));
        PartDefinition antL2 = antL1.m_171599_("antL2", CubeListBuilder.m_171558_()
                        .m_171514_(120, 70).m_171481_(-1, -11, -1, 2, 11, 2),
                PartPose.m_171423_(5, 0, 0, 0, 0, 0.15f));
        PartDefinition antL3 = antL2.m_171599_("antL3", CubeListBuilder.m_171558_()
                        .m_171514_(56, 97).m_171481_(-4, -2, -1, 4, 2, 2),
                PartPose.m_171423_(0, -11, 0, 0, 0, -0.5f));
        antL3.m_171599_("antL4", CubeListBuilder.m_171558_()
                        .m_171514_(50, 86).m_171481_(-1, 0, -1, 2, 6, 2),
                PartPose.m_171423_(-4, -1, 0, 0, 0, 0));

        torso.m_171599_("heart", CubeListBuilder.m_171558_()
                        .m_171514_(16, 86).m_171481_(-2, -11, -8, 6, 6, 3),
                PartPose.m_171423_(0, 0, 0, 0, 0, 0));

        // Four rib pairs at heights -12, -10, -8 and -6, two units apart; right ribs start at
        // their pivot and extend toward +x, left ribs extend toward -x, and the z tilts of +0.18
        // and -0.18 mirror each other.
        torso.m_171599_("ribR0", CubeListBuilder.m_171558_().m_171514_(0, 103).m_171481_(0, 0, 0, 5, 1, 2), PartPose.m_171423_(-6.5f, -12, -7.5f, 0, 0, 0.18f));
        torso.m_171599_("ribL0", CubeListBuilder.m_171558_().m_171514_(14, 103).m_171481_(-5, 0, 0, 5, 1, 2), PartPose.m_171423_(8.5f, -12, -7.5f, 0, 0, -0.18f));
        torso.m_171599_("ribR1", CubeListBuilder.m_171558_().m_171514_(28, 103).m_171481_(0, 0, 0, 5, 1, 2), PartPose.m_171423_(-6.5f, -10, -7.5f, 0, 0, 0.18f));
        torso.m_171599_("ribL1", CubeListBuilder.m_171558_().m_171514_(42, 103).m_171481_(-5, 0, 0, 5, 1, 2), PartPose.m_171423_(8.5f, -10, -7.5f, 0, 0, -0.18f));
        torso.m_171599_("ribR2", CubeListBuilder.m_171558_().m_171514_(56, 103).m_171481_(0, 0, 0, 5, 1, 2), PartPose.m_171423_(-6.5f, -8, -7.5f, 0, 0, 0.18f));
        torso.m_171599_("ribL2", CubeListBuilder.m_171558_().m_171514_(70, 103).m_171481_(-5, 0, 0, 5, 1, 2), PartPose.m_171423_(8.5f, -8, -7.5f, 0, 0, -0.18f));
        torso.m_171599_("ribR3", CubeListBuilder.m_171558_().m_171514_(84, 103).m_171481_(0, 0, 0, 5, 1, 2), PartPose.m_171423_(-6.5f, -6, -7.5f, 0, 0, 0.18f));
        torso.m_171599_("ribL3", CubeListBuilder.m_171558_().m_171514_(98, 103).m_171481_(-5, 0, 0, 5, 1, 2), PartPose.m_171423_(8.5f, -6, -7.5f, 0, 0, -0.18f));

        torso.m_171599_("mass", CubeListBuilder.m_171558_()
                        .m_171514_(40, 50).m_171481_(-5, -5, -5, 13, 9, 11),
                PartPose.m_171423_(8, -14, 1, 0, 0, 0.1f));

        // The six spikes are placed on the torso's upper back, each with its own length and tilt;
        // m_6973_ later scales and hides them as a group.
        torso.m_171599_("spike0", CubeListBuilder.m_171558_().m_171514_(64, 70).m_171481_(-1, -12, -1, 2, 12, 2), PartPose.m_171423_(5, -18, 3, -0.30f, 0, 0.35f));
        torso.m_171599_("spike1", CubeListBuilder.m_171558_().m_171514_(0, 86).m_171481_(-1, -9, -1, 2, 9, 2), PartPose.m_171423_(7, -17, 1, -0.50f, 0, 0.60f));
        torso.m_171599_("spike2", CubeListBuilder.m_171558_().m_171514_(8, 86).m_171481_(-1, -8, -1, 2, 8, 2), PartPose.m_171423_(9, -16, 3, -0.20f, 0, 0.95f));
        torso.m_171599_("spike3", CubeListBuilder.m_171558_().m_171514_(120, 50).m_171481_(-1, -14, -1, 2, 14, 2), PartPose.m_171423_(3, -17, 4, -0.60f, 0, 0.10f));
        torso.m_171599_("spike4", CubeListBuilder.m_171558_().m_171514_(34, 86).m_171481_(-1, -7, -1, 2, 7, 2), PartPose.m_171423_(8, -15, 5, -0.85f, 0, 0.80f));
        torso.m_171599_("spike5", CubeListBuilder.m_171558_().m_171514_(58, 86).m_171481_(-1, -6, -1, 2, 6, 2), PartPose.m_171423_(11, -14, 2, 0.00f, 0, 1.15f));

        // The arms pivot at x = ±12.5 near the top of the torso, and each hand is a child placed
        // 17 units down its arm, so hand rotations are applied on top of arm rotations.
        PartDefinition armR = torso.m_171599_("armR", CubeListBuilder.m_171558_()
                        .m_171514_(58, 0).m_171481_(-3.5f, -2, -3.5f, 7, 19, 7),
                PartPose.m_171423_(-12.5f, -13, 0, 0, 0, 0));
        armR.m_171599_("handR", CubeListBuilder.m_171558_()
                        .m_171514_(0, 70).m_171481_(-4, 0, -4, 8, 8, 8)
                        .m_171514_(68, 97).m_171481_(-3.5f, -1.5f, -5, 2, 2, 2)
                        .m_171514_(76, 97).m_171481_(-1, -1.5f, -5, 2, 2, 2)
                        .m_171514_(84, 97).m_171481_(1.5f, -1.5f, -5, 2, 2, 2)
                        .m_171514_(106, 86).m_171481_(-3.5f, 7, -5, 2, 4, 2)
                        .m_171514_(82, 86).m_171481_(-1, 7, -5.5f, 2, 5, 2)
                        .m_171514_(114, 86).m_171481_(1.5f, 7, -5, 2, 4, 2),
                PartPose.m_171423_(0, 17, 0, 0, 0, 0));

        PartDefinition armL = torso.m_171599_("armL", CubeListBuilder.m_171558_()
                        .m_171514_(86, 0).m_171481_(-3.5f, -2, -3.5f, 7, 19, 7)
                        .m_171514_(64, 27).m_171481_(-4.5f, 5, -4.5f, 9, 12, 9),
                PartPose.m_171423_(12.5f, -13, 0, 0, 0, 0));
        armL.m_171599_("handL", CubeListBuilder.m_171558_()
                        .m_171514_(32, 70).m_171481_(-4, 0, -4, 8, 8, 8)
                        .m_171514_(92, 97).m_171481_(-3.5f, -1.5f, -5, 2, 2, 2)
                        .m_171514_(100, 97).m_171481_(-1, -1.5f, -5, 2, 2, 2)
                        .m_171514_(108, 97).m_171481_(1.5f, -1.5f, -5, 2, 2, 2)
                        .m_171514_(0, 97).m_171481_(-3.5f, 7, -5, 2, 4, 2)
                        .m_171514_(90, 86).m_171481_(-1, 7, -5.5f, 2, 5, 2)
                        .m_171514_(8, 97).m_171481_(1.5f, 7, -5, 2, 4, 2),
                PartPose.m_171423_(0, 17, 0, 0, 0, 0));

        // The 128 by 128 size passed here is the range that every texture offset above must fit
        // inside.
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }

    /**
     * Squares its input; only the heartbeat pulses below use it.
     */
    private static float sq(float x) { return x * x; }
    private static float sat(float x) { return Mth.m_14036_(x, 0.0f, 1.0f); }
    // smoothstep over the clamped [0, 1] range
    private static float ss(float x) { x = sat(x); return x * x * (3.0f - 2.0f * x); }

    /**
     * Builds the frame's pose in three stages: shared motion values, per-clip and death offsets
     * gathered in locals, then one pass that adds everything to the part fields.
     */
    @Override
    public void m_6973_(EchoGolemEntity e, float limbSwing, float limbSwingAmount, float age, float netHeadYaw, float headPitch) {
        // Runs m_233569_ on every part in the tree before any offset is applied; every later write
        // uses += on the part fields, so it builds on whatever this pass leaves.
        root.m_171331_().forEach(ModelPart::m_233569_);

        // Degrees-to-radians factor, used to turn headPitch and netHeadYaw into rotations.
        final float D = 0.017453292f;
        // age minus the entity's f_19797_ field; adding it to tick counters such as animTime,
        // f_20919_ and m_28874_ lets their values advance smoothly between ticks.
        final float partial = age - e.f_19797_;

        final int anim = e.getAnim();
        // A positive f_20919_ counts as dying; dying or one of the two rising clips sets override,
        // which zeroes the chase blend and walk amount and blocks the attack pose and the jerk
        // effect.
        final boolean dying = e.f_20919_ > 0;
        final boolean rising = anim == EchoGolemEntity.ANIM_EMERGE || anim == EchoGolemEntity.ANIM_AWAKEN;
        final boolean override = dying || rising;

        // Clip time is only tracked while some clip is playing; with ANIM_NONE it stays 0.
        final float t = anim != EchoGolemEntity.ANIM_NONE ? e.animTime + partial : 0f;
        final float td = dying ? e.f_20919_ + partial : 0f;
        // Used as a multiplier: while dying it zeroes the heartbeat, breathing and head
        // look-around, otherwise it leaves them unchanged.
        final float atk = dying ? 0f : 1f;

        // Evolved motion is never used while dying; it selects the alternative branches inside the
        // smash, sonic, grab and spikes clips and the attack twist below.
        final boolean evo = !dying && Evolution.isEvolved(e);

        // Extra arm yaw, torso yaw and torso lean for the evolved attack; they stay 0 unless that
        // branch runs and are added after the clip switch.
        float evRy = 0f, evLy = 0f, evT = 0f, evLean = 0f;

        final float dash = override ? 0f : Mth.m_14179_(partial, e.chaseBlendO, e.chaseBlend);
        final float move = override ? 0f : Mth.m_14036_(limbSwingAmount, 0f, 1f);
        // move is limbSwingAmount clamped to [0, 1]; still drops to 0 once move reaches 0.5, for
        // example move 0.25 gives still 0.5, so idle sway and heartbeat bob only show when nearly
        // standing.
        final float still = 1f - Math.min(1f, move * 2f);

        // One walk phase drives everything gait-related: s and walkU are the two functions of the
        // same scaled limbSwing, and later code reuses th at twice the rate for torso and head
        // bobbing.
        final float th = limbSwing * 0.33f;
        final float s = Mth.m_14089_(th);
        final float walkU = Mth.m_14031_(th);

        // heartbeat: two gaussian pulses every 50 ticks
        final float p = age % 50f;
        // With p = age % 50, the first term peaks at p = 3 with value about 1 and the second at p
        // = 12 with value about 0.65, so each 50-tick cycle gives a strong beat followed by a
        // weaker one.
        final float beat = atk * (float) (Math.exp(-sq(p - 3f) / 5.0) + 0.65 * Math.exp(-sq(p - 12f) / 7.0));
        final float breathe = atk * Mth.m_14031_(age * 0.07f);
        final float idleSway = Mth.m_14031_(age * 0.045f) * 0.025f * still;

        // The walk arm swing lags the leg phase by 0.9 and the two arms swing in opposite
        // directions; idleSway also moves them in opposite directions.
        final float phRc = th - 0.9f;
        final float walkArmRbase = -0.10f + idleSway + 0.30f * move * Mth.m_14089_(phRc);
        final float walkArmLbase = -0.10f - idleSway - 0.30f * move * Mth.m_14089_(phRc);

        // Chase arm pitches, blended by move between a fixed -0.50 and a stride-driven swing;
        // restArm then blends walk and chase poses by dash.
        final float chaseArmRbase = Mth.m_14179_(move, -0.50f, -0.55f + 0.45f * s);
        final float chaseArmLbase = Mth.m_14179_(move, -0.50f, -0.55f - 0.45f * s);

        // Arm pitches from here on are absolute, not relative to the torso. The end of this method
        // subtracts the torso lean, so a value keeps its meaning whatever the torso does.
        final float restArmR = Mth.m_14179_(dash, walkArmRbase, chaseArmRbase);
        final float restArmL = Mth.m_14179_(dash, walkArmLbase, chaseArmLbase);
        float absArmR = restArmR;
        float absArmL = restArmL;

        // The attack pose only runs with no clip playing, no override and m_28874_ above 0; any
        // clip in the switch below replaces these arm values.
        if (!override && anim == EchoGolemEntity.ANIM_NONE && e.m_28874_() > 0) {
            float r = Mth.m_14156_(e.m_28874_() - partial, 10f);
            float base = -2.0f + 1.5f * r;
            absArmR = base; absArmL = base;

            if (evo) {
                // ru counts up as m_28874_ counts down: it is 0 when the counter is at 10 or more
                // and reaches 1 at 0, for example counter 5 gives ru 0.5.
                float ru = 1.0f - sat((e.m_28874_() - partial) / 10f);
                float slamR = Mth.m_14031_(Mth.f_14137_ * sat(ru / 0.55f));
                // The left slam input stays 0 until ru passes 0.35 and then needs the remaining
                // 0.65 to finish, so the left arm lags the right, which finishes its input at ru
                // 0.55.
                float slamL = Mth.m_14031_(Mth.f_14137_ * sat((ru - 0.35f) / 0.65f));
                absArmR = Mth.m_14179_(slamR, restArmR, -2.6f);
                absArmL = Mth.m_14179_(slamL, restArmL, -2.6f);
                // These evolved twist offsets are applied after the clip switch below, so
                // they add to any clip pose instead of being overwritten.
                evRy = Mth.m_14031_(ru * Mth.f_14137_ * 2f) * -0.8f;
                evLy = Mth.m_14031_(ru * Mth.f_14137_ * 2f + 1.2f) * 0.8f;
                evT = Mth.m_14031_(ru * Mth.f_14137_ * 2f) * 0.35f;
                evLean = 0.30f * Mth.m_14031_(ru * Mth.f_14137_);
            }
        }

        // Accumulators that each clip and the death sequence add to: t* is torso offset and
        // rotation, rY and rX move root, lr and ll are leg offsets, ar and al are arm yaw and
        // roll, and hCmp scales how much the head cancels torso lean.
        float tY = 0f, tX = 0f, tZ = 0f, tRot = 0f, tYaw = 0f, tRoll = 0f;
        float rY = 0f, rX = 0f, hR = 0f, hCmp = 1f;
        float lrX = 0f, llX = 0f, lrY = 0f, llY = 0f, lrZ = 0f, llZ = 0f;
        float arY = 0f, alY = 0f, arZ = 0f, alZ = 0f;
        float heartZ = 0f, ribZ = 0f, ribR = 0f, spY = 0f, mX = 0f, mY = 0f, aX = 0f, aY = 0f;
        // spS scales spike length and spXZ their width; spV controls spike visibility and is only
        // set to false inside the spikes clip.
        float spS = 1f, spXZ = 1f;
        boolean spV = true;

        // At most one case runs per frame; a case that does nothing with an accumulator leaves it
        // at its default, so parts it does not touch keep only the shared walk, idle and death
        // motion.
        switch (anim) {
            case EchoGolemEntity.ANIM_SMASH -> {
                if (evo) {
                    // Evolved smash: the left arm raises over 11 ticks and the right starts 2
                    // ticks later, the left lands from t 13, rebounds around t 16 to 24, the right
                    // lands from t 24, and everything slumps back from t 30 to 36.
                    float sL = ss(t / 11f);
                    float sRt = ss((t - 2f) / 10f);
                    float impL = sat((t - 13f) / 3f);
                    // Cubing the clamped impact ramp keeps it near 0 early and steep at the end,
                    // for example halfway through gives 0.125.
                    impL = impL * impL * impL;
                    float rebR = ss((t - 16f) / 5f) * (1f - ss((t - 21f) / 3f));
                    float impR = sat((t - 24f) / 3f);
                    impR = impR * impR * impR;
                    float slumpR = ss((t - 30f) / 6f);

                    // imp takes the larger of the left hit, reduced while rebounding, and the
                    // right hit, so the body reacts to whichever arm is currently striking.
                    float imp = Math.max(impL * (1f - rebR), impR);
                    float aL = Mth.m_14179_(imp, Mth.m_14179_(sL, restArmL, -3.20f), -0.30f);
                    float aR = Mth.m_14179_(imp, Mth.m_14179_(sRt, restArmR, -3.10f), -0.30f);
                    aL = Mth.m_14179_(rebR * 0.85f, aL, -2.10f);
                    aR = Mth.m_14179_(rebR * 0.85f, aR, -2.10f);
                    absArmL = Mth.m_14179_(slumpR, aL, restArmL);
                    absArmR = Mth.m_14179_(slumpR, aR, restArmR);

                    float rise = 0.5f * (sL + sRt);
                    float lean = (-0.40f * rise * (1f - imp) + 0.75f * imp) * (1f - slumpR);
                    tRot += lean;
                    tY += 2.4f * imp * (1f - slumpR);
                    tYaw += Mth.m_14031_(t * 0.7f) * 0.12f * (1f - slumpR);
                    // The shake is only added while t is strictly between 8 and 13, just before
                    // the left arm lands.
                    if (t > 8f && t < 13f) tX += Mth.m_14031_(age * 3.5f) * 0.7f;

                    hR += (-0.45f * sL * (1f - imp) + 0.25f * imp) * (1f - slumpR);
                    arZ += 0.35f * sL * (1f - imp); alZ -= 0.35f * sL * (1f - imp);
                    lrX -= 0.30f * imp * (1f - slumpR);
                    llX += 0.30f * imp * (1f - slumpR);
                    ribR += 0.20f * imp;
                    spS = 1f + 0.7f * sL * (1f - imp);
                    spXZ = 1f + 0.2f * sL * (1f - imp);
                    break;
                }
                // Plain smash: the arms rise over t 0 to 16 and 3 to 17, strike over t 18 to 23,
                // and return to rest over t 26 to 36.
                float sL = ss(t / 16f);
                float sR = ss((t - 3f) / 14f);
                float impact = sat((t - 18f) / 5f);
                impact = impact * impact * impact;
                float recover = ss((t - 26f) / 10f);
                float aL = Mth.m_14179_(impact, Mth.m_14179_(sL, restArmL, -2.95f), -0.35f);
                float aR = Mth.m_14179_(impact, Mth.m_14179_(sR, restArmR, -2.85f), -0.35f);
                absArmL = Mth.m_14179_(recover, aL, restArmL);
                absArmR = Mth.m_14179_(recover, aR, restArmR);
                float leanT = 0.5f * (sL + sR);
                float lean = Mth.m_14179_(impact, -0.30f * leanT, 0.55f) * (1f - recover);
                tRot += lean;
                tY += 1.6f * impact * (1f - recover);
                if (t > 14f && t < 19f) tX += Mth.m_14031_(age * 3.0f) * 0.4f;
                lrX -= 0.20f * impact * (1f - recover); llX += 0.20f * impact * (1f - recover);
            }
            case EchoGolemEntity.ANIM_SONIC -> {
                if (evo) {
                    // Gather builds up over 40 ticks and drops straight to 0 at t = 40, where n
                    // jumps to 1 and then decays by exp(-0.22) per tick, about 0.11 after ten
                    // ticks; the plain branch below decays slightly faster with 0.28.
                    float T = 40f;
                    float gather = t < T ? ss(t / T) : 0f;
                    float plant = ss(t / 10f) * (1f - ss((t - T - 4f) / 14f));
                    float amp = 0.20f + 0.80f * gather * gather;
                    float n = t >= T ? (float) Math.exp(-(t - T) * 0.22) : 0f;
                    lrZ += 0.28f * plant; llZ -= 0.28f * plant;
                    tY += 2.4f * plant;
                    tRot += -0.50f * gather + 0.70f * n;
                    hR += -0.55f * gather + 0.45f * n;
                    // gatherFade equals gather before t = 44 and is faded out from t = 44 over the
                    // next 14 ticks.
                    float gatherFade = gather * (1f - ss((t - T - 4f) / 14f));
                    absArmL = Mth.m_14179_(n, Mth.m_14179_(gatherFade, restArmL, 0.70f), -1.70f);
                    absArmR = Mth.m_14179_(n, Mth.m_14179_(gatherFade, restArmR, 0.70f), -1.70f);
                    arZ += 0.60f * gatherFade; alZ -= 0.60f * gatherFade;
                    tX += Mth.m_14031_(age * 3.1f) * 0.9f * amp * gather;
                    tRoll += Mth.m_14031_(age * 3.7f) * 0.05f * amp * gather;
                    tZ += 3.8f * n;
                    // Before t = 40 the heart moves with gather, afterwards it is pushed the other
                    // way by the decaying release term.
                    heartZ += t < T ? 4f * gather : -5f * n;
                    ribR += 0.30f * amp * gather + 0.35f * n;
                    ribZ += 3f * gatherFade;
                    spS = 1f + 0.5f * gatherFade;
                    break;
                }
                float T = 40f;
                float gather = t < T ? ss(t / T) : 0f;
                float plant = ss(t / 10f) * (1f - ss((t - T - 4f) / 14f));
                float amp = 0.15f + 0.85f * gather * gather;
                float n = t >= T ? (float) Math.exp(-(t - T) * 0.28) : 0f;
                lrZ += 0.20f * plant; llZ -= 0.20f * plant;
                tY += 1.8f * plant;
                tRot += -0.14f * plant + -0.55f * n;
                tX += Mth.m_14031_(age * 2.7f) * 0.7f * amp * gather;
                tRoll += Mth.m_14031_(age * 3.3f) * 0.03f * amp * gather;
                tZ += 3.2f * n;
                hR += 0.30f * n;
                heartZ += t < T ? 3.2f * gather : -4.5f * n;
                ribR += 0.14f * amp * gather + 0.25f * n;
                arZ += 0.30f * plant; alZ -= 0.30f * plant;
            }
            case EchoGolemEntity.ANIM_GRAB -> {
                if (evo) {
                    // Evolved grab: wind-up over 8 ticks, swing over t 8 to 12, recovery from t 20
                    // to 30; hitPh is 1 only around t 14 to 17 and drives a short shake.
                    float wind = ss(t / 8f);
                    float swing = ss((t - 8f) / 4f);
                    float rec = ss((t - 20f) / 10f);
                    float hitPh = sat((t - 12f) / 2f) * (1f - ss((t - 17f) / 3f));
                    absArmL = Mth.m_14179_(rec, Mth.m_14179_(wind, restArmL, -1.45f), restArmL);
                    absArmR = Mth.m_14179_(rec, Mth.m_14179_(wind, restArmR, -1.45f), restArmR);
                    float flick = Mth.m_14179_(swing, -1.25f * wind, 1.0f) * (1f - rec);
                    alY = flick; arY = -flick;
                    tRot += (0.25f * wind + 0.25f * swing) * (1f - rec);
                    tY += 1.2f * swing * (1f - rec);
                    hR += -0.30f * wind * (1f - swing);
                    tX += Mth.m_14031_(age * 4.0f) * 0.4f * hitPh;
                    ribR += 0.30f * hitPh;
                    break;
                }
                // Plain grab moves only the left arm into a swing; the right arm goes up to 0.35
                // instead and the torso twists via tYaw.
                float wind = ss(t / 9f);
                float swing = ss((t - 9f) / 5f);
                float rec = ss((t - 19f) / 11f);
                absArmL = Mth.m_14179_(rec, Mth.m_14179_(wind, restArmL, -1.55f), restArmL);
                alY = Mth.m_14179_(swing, -1.25f * wind, 1.15f) * (1f - rec);
                absArmR = Mth.m_14179_(rec, Mth.m_14179_(wind, restArmR, 0.35f), restArmR);
                tYaw += Mth.m_14179_(swing, -0.45f * wind, 0.4f) * (1f - rec);
                tRot += 0.15f * wind * (1f - rec);
                lrZ += 0.08f * wind * (1f - rec);
                llZ -= 0.08f * wind * (1f - rec);
            }
            case EchoGolemEntity.ANIM_EMERGE -> {
                float rise;
                // Root height offset: held at 48 until t = 14, moved toward 38 until t = 30, then
                // toward 0 until t = 70, and 0 afterwards.
                if (t < 14f) rise = 48f;
                else if (t < 30f) {
                    float u = ss((t - 14f) / 16f);
                    rise = Mth.m_14179_(u, 48f, 38f);
                } else if (t < 70f) {
                    float u = ss((t - 30f) / 40f);
                    rise = Mth.m_14179_(u, 38f, 0f);
                } else rise = 0f;
                rY += rise;
                // The root only shakes while rise is still above 0.5.
                if (rise > 0.5f) rX += Mth.m_14031_(age * 3.1f) * 0.6f;
                // arm angle that keeps the right hand planted on the ground while the body rises
                float ikPivot = (float) Math.atan2(-19.9, 27.97 - rise);
                float supAng;
                // The right arm angle starts from atan2(-19.9, -20.03), about -2.36, goes to -2.9
                // by t = 12, holds there to t = 14, then over 4 ticks heads for the ikPivot angle
                // that follows rise.
                if (t < 12f) {
                    supAng = Mth.m_14179_(ss(t / 12f), (float) Math.atan2(-19.9, -20.03), -2.9f);
                } else if (t < 14f) {
                    supAng = -2.9f;
                } else {
                    supAng = Mth.m_14179_(ss((t - 14f) / 4f), -2.9f, ikPivot);
                }
                absArmR = Mth.m_14179_(ss(rise / 12f), restArmR, supAng);
                // The left arm starts at -1.1 and is only released toward its rest pitch between t
                // 38 and 60.
                absArmL = Mth.m_14179_(ss((t - 38f) / 22f), -1.1f, restArmL);
                // crouch is the share of the full 48-unit rise still left, for example rise 24
                // gives 0.5, and it bends the legs in proportion.
                float crouch = sat(rise / 48f);
                lrX += -0.5f * crouch; llX += 0.4f * crouch;
                tRot += 0.55f * (1f - ss((t - 30f) / 45f));
                // The roar only starts once t reaches 70, after the body has fully risen, and its
                // input saturates 20 ticks later.
                float roar = t >= 70f ? Mth.m_14031_(Mth.f_14137_ * sat((t - 70f) / 20f)) : 0f;
                tRot += -0.30f * roar;
                hR += -0.50f * roar;
                arZ += 0.35f * roar; alZ -= 0.35f * roar;
            }
            case EchoGolemEntity.ANIM_AWAKEN -> {
                // j rises over the first 18 ticks and falls over t 58 to 78; it drives a deep
                // crouch of 9 units on the legs and torso, and hCmp drops to 0.2 so the head
                // mostly stops countering torso lean.
                float j = ss(t / 18f) * (1f - ss((t - 58f) / 20f));
                lrY += 9f * j; llY += 9f * j;
                lrX += 1.35f * j; llX += 1.35f * j;
                tY += 9f * j;
                tRot += 0.55f * j;
                hR += 0.60f * j;
                hCmp = 1f - 0.8f * j;
                absArmR = Mth.m_14179_(j, restArmR, -1.20f);
                absArmL = Mth.m_14179_(j, restArmL, -1.20f);
                arZ += -0.55f * j; alZ += 0.55f * j;

                // The shake is fully on from t 22 to 52 and fades over 6 ticks in and 8 ticks out.
                float sh = sat((t - 16f) / 6f)
                        * (1f - sat((t - 52f) / 8f));
                tX += Mth.m_14031_(age * 3.3f) * 0.60f * sh;
                tRoll += Mth.m_14031_(age * 2.1f) * 0.05f * sh;

                // Ribs, spikes, side mass and antennae start displaced and settle into place at
                // staggered times: ribs by t 36, spikes by 44, mass by 42 and antennae by 60.
                ribZ += 5f * (1f - ss((t - 24f) / 12f));
                spY += 14f * (1f - ss((t - 30f) / 14f));

                float g1 = 1f - ss((t - 28f) / 14f);
                mX += -9f * g1; mY += 4f * g1;

                float g2 = 1f - ss((t - 42f) / 18f);
                aX += 7f * g2; aY += 8f * g2;
            }
            case EchoGolemEntity.ANIM_SPIKES -> {
                // Spikes grow to 2.7 times their length while t < 20, are hidden from t 20 to 36,
                // then regrow from zero scale and reach full size at t 56.
                float L = 20f;
                float erupt = ss(t / 18f);
                float settle = ss((t - 36f) / 20f);

                if (t < L) { spS = 1f + 1.7f * erupt; spXZ = 1f + 0.5f * erupt; }
                else if (t < 36f) { spV = false; }
                else { spS = settle; spXZ = settle; }

                float planted = t < L ? Mth.m_14031_(age * 6.0f) * erupt : 0f;
                float absorb = Mth.m_14031_(Mth.f_14137_ * sat((t - L) / 12f));
                tRot += 0.22f * erupt * (t < L ? 1f : 0f) + (-0.30f) * absorb;
                tX += planted * 0.5f;
                hR += -0.25f * erupt + 0.25f * absorb;
                arZ += 0.40f * erupt; alZ -= 0.40f * erupt;
                ribR += 0.18f * erupt;
                // The evolved variant only adds during the first 20 ticks, where ev follows erupt;
                // after that ev is 0 and the plain spike pose remains.
                if (evo) {
                    float ev = t < L ? erupt : 0f;
                    spS += 0.9f * ev;
                    spXZ += 0.4f * ev;
                    tRoll += Mth.m_14031_(age * 4.0f) * 0.06f * ev;
                    tX += Mth.m_14031_(age * 5.5f) * 0.5f * ev;
                    hR += -0.30f * ev;
                    absArmR = Mth.m_14179_(ev, absArmR, -2.40f);
                    absArmL = Mth.m_14179_(ev, absArmL, -2.40f);
                    arZ += 0.50f * ev; alZ -= 0.50f * ev;
                    lrZ += 0.15f * ev; llZ -= 0.15f * ev;
                }
            }
            case EchoGolemEntity.ANIM_VOID_BEAM -> {
                // Same structure as the sonic clip with a longer 62-tick gather and a slower
                // exp(-0.16) release, plus antenna and larger heart offsets.
                float T = 62f;
                float gather = t < T ? ss(t / T) : 0f;
                float plant = ss(t / 12f) * (1f - ss((t - T - 6f) / 18f));
                float amp = 0.15f + 0.85f * gather * gather;
                float n = t >= T ? (float) Math.exp(-(t - T) * 0.16) : 0f;
                float gatherFade = gather * (1f - ss((t - T - 6f) / 18f));
                lrZ += 0.30f * plant; llZ -= 0.30f * plant;
                tY += 2.8f * plant;
                tRot += -0.42f * gather + 0.75f * n;
                hR += -0.50f * gather + 0.40f * n;
                absArmL = Mth.m_14179_(n, Mth.m_14179_(gatherFade, restArmL, 0.90f), -1.70f);
                absArmR = Mth.m_14179_(n, Mth.m_14179_(gatherFade, restArmR, 0.90f), -1.70f);
                arZ += 0.70f * gatherFade; alZ -= 0.70f * gatherFade;
                tX += Mth.m_14031_(age * 3.4f) * 1.10f * amp * gather;
                tRoll += Mth.m_14031_(age * 4.1f) * 0.06f * amp * gather;
                tZ += 4.2f * n;
                heartZ += t < T ? 6.0f * gather : -7.0f * n;
                aX += 3.0f * gather - 2.0f * n;
                aY += 2.0f * gather;
                ribR += 0.40f * amp * gather + 0.40f * n;
                ribZ += 3.5f * gatherFade;
                spS = 1f + 0.7f * gatherFade;
            }
            default -> {
            }
        }

        // Added after the switch so the evolved attack twist combines with any clip pose; outside
        // that branch these values are 0.
        arY += evRy; alY += evLy;
        tYaw += evT;
        tRot += evLean;

        // Death sequence driven by td: a recoil in the first 14 ticks, right knee from td 12 to
        // 24, left knee 3 ticks later, and a forward flatten from td 24 to 40.
        if (dying) {
            float hit = Mth.m_14031_(Mth.f_14137_ * sat(td / 14f));
            // Squared ramps start slowly, for example td 18 gives knR 0.25.
            float knR = sat((td - 12f) / 12f); knR *= knR;
            float knL = sat((td - 15f) / 12f); knL *= knL;
            float kneel = 0.5f * (knR + knL);
            float flatten = sat((td - 24f) / 16f); flatten *= flatten;

            lrX += -0.70f * hit + 1.35f * knR;
            llX += 1.35f * knL;
            lrY += 9.0f * knR; llY += 9.0f * knL;

            tY += 9.0f * kneel;
            tRot += 0.25f * ss(td / 10f) * (1f - kneel) + 0.95f * flatten;

            if (td > 12f && td < 26f)
                tX += Mth.m_14031_(age * 3.0f) * 0.5f;

            // hCmp goes to 0 as flatten completes, so the head no longer counters the torso's
            // forward fall.
            hR += 0.50f * flatten; hCmp = 1f - flatten;

            absArmR = Mth.m_14179_(flatten, restArmR, -0.30f);
            absArmL = Mth.m_14179_(flatten, restArmL, -0.30f);
            arZ += -0.05f * flatten; alZ += 0.05f * flatten;
        }

        root.f_104201_ += rY;
        root.f_104200_ += rX;
        // rs keeps only the positive part of the stride wave and ls the negative part; their
        // squares weighted 1.0 and 1.9 make the torso bob deeper on one half of the stride.
        final float rs = Math.max(0f, s); final float rs2 = rs * rs;
        final float ls = Math.max(0f, -s); final float ls2 = ls * ls;
        // Height combines breathing, a heartbeat bob only when standing still, the stride bob, an
        // extra chase bounce and the clip offset.
        torso.f_104201_ += breathe * 0.40f + beat * 0.9f * still
                + move * (1.0f * rs2 + 1.9f * ls2)
                + dash * move * 1.4f * Mth.m_14089_(th * 2f)
                + tY;
        torso.f_104200_ += tX;
        torso.f_104202_ += tZ;
        torso.f_104203_ += dash * 0.55f + beat * 0.03f * still + move * 0.04f * Mth.m_14031_(th * 2f) + tRot;
        torso.f_104204_ += 0.09f * move * walkU * (1f - 0.4f * dash) + tYaw;
        torso.f_104205_ += -0.10f * move * s + tRoll;
        // Torso pitch is captured after every torso pitch term has been added; the head, both arms
        // and the arm pitch rule stated earlier all use this value.
        final float tlean = torso.f_104203_;

        float jerk = 0f, jerkYaw = 0f, jerkRoll = 0f, jerkPitch = 0f;
        // A jerk runs for 12 ticks after jerkStartTick, which stays inactive while negative;
        // jerkDir sets which way the head turns and rolls.
        if (!override && e.jerkStartTick >= 0) {
            float jt = (age - e.jerkStartTick) / 12f;
            if (jt >= 0f && jt <= 1f) {
                // pop ramps up over the first 15% of the jerk, holds to 55%, then falls linearly
                // to 0, for example jt 0.775 gives pop 0.5.
                float pop = jt < 0.15f ? (jt / 0.15f) : (jt < 0.55f ? 1.0f : 1.0f - (jt - 0.55f) / 0.45f);
                float buzz = Mth.m_14031_(jt * 55f) * 0.06f * pop;
                jerk = pop;
                jerkYaw = e.jerkDir * (0.75f * pop + buzz);
                jerkRoll = e.jerkDir * 0.22f * pop;
                jerkPitch = 0.08f * pop;
            }
        }

        // The head cancels most of the torso lean scaled by hCmp, then adds look pitch scaled by
        // atk, a stride nod, the jerk and the clip offset.
        head.f_104203_ += -tlean * (0.80f - 0.10f * dash) * hCmp + headPitch * D * (1f - 0.4f * dash) * atk + 0.06f * move * Mth.m_14031_(th * 2f) + jerkPitch + hR;
        // Look yaw is clamped to ±55 degrees before conversion, then scaled by 0.85.
        head.f_104204_ += Mth.m_14036_(netHeadYaw, -55f, 55f) * D * 0.85f * atk + Mth.m_14031_(age * 0.031f) * 0.05f * still + jerkYaw;
        head.f_104205_ += 0.05f * move * s + jerkRoll;

        // The heart is pulled back on each beat; clip heartZ then moves it on top of that.
        heart.f_104202_ -= beat * 1.3f;
        heart.f_104202_ += heartZ;

        for (int i = 0; i < ribs.length; i++) {
            ribs[i].f_104202_ += ribZ;
            // Each rib gets its own phase from i, and left ribs roll with the opposite sign of
            // right ribs.
            ribs[i].f_104205_ += Mth.m_14031_(age * 2.9f + i * 1.7f) * ribR * (i < 4 ? 1f : -1f);
        }

        mass.f_104200_ += mX;
        mass.f_104201_ += mY;

        for (int i = 0; i < spikes.length; i++) {
            ModelPart sp = spikes[i];
            sp.f_104205_ += Mth.m_14031_(age * 0.9f + i * 1.3f) * 0.015f + beat * 0.03f;
            sp.f_104203_ += Mth.m_14089_(age * 0.7f + i) * 0.01f;
            sp.f_104201_ += spY;
            // Scale and visibility are assigned rather than added, so the clip's values replace
            // what was there for all six spikes.
            sp.f_233554_ = spS;
            sp.f_233553_ = spXZ;
            sp.f_233555_ = spXZ;
            sp.f_104207_ = spV;
        }

        // The antenna x offset is mirrored between the two sides while the height offset is
        // shared.
        antR1.f_104200_ += aX; antR1.f_104201_ += aY;
        antL1.f_104200_ -= aX; antL1.f_104201_ += aY;

        // During a jerk the antenna wiggle amplitude is up to four times the normal amount.
        float ag = 1f + jerk * 3.0f;
        antR2.f_104205_ += Mth.m_14031_(age * 2.1f) * 0.035f * ag;
        antR3.f_104205_ += Mth.m_14031_(age * 2.9f + 1.3f) * 0.060f * ag;
        antR4.f_104205_ += Mth.m_14089_(age * 3.7f + 0.4f) * 0.090f * ag;
        antR4.f_104203_ += Mth.m_14031_(age * 3.1f) * 0.05f * ag;
        antR1b.f_104205_ += Mth.m_14031_(age * 2.5f + 0.8f) * 0.06f * ag;

        antL2.f_104205_ += Mth.m_14031_(age * 2.1f + 1.7f) * 0.035f * ag;
        antL3.f_104205_ += Mth.m_14031_(age * 2.9f + 2.6f) * 0.060f * ag;
        antL4.f_104205_ += Mth.m_14089_(age * 3.7f + 2.1f) * 0.090f * ag;
        antL4.f_104203_ += Mth.m_14031_(age * 3.1f + 1.0f) * 0.05f * ag;
        antL1b.f_104205_ += Mth.m_14031_(age * 2.5f + 2.4f) * 0.06f * ag;

        // Right and left strides differ in size and chase scaling, giving an uneven gait.
        final float strideR = 0.85f * move * (1f + 0.35f * dash);
        final float strideL = move * (0.55f + 0.25f * dash);
        legR.f_104203_ += -strideR * s + lrX;
        legR.f_104201_ += -1.6f * move * Math.max(0f, -walkU) + lrY;
        legR.f_104205_ += lrZ;
        legL.f_104203_ += strideL * s - 0.12f * move + llX;
        legL.f_104201_ += -0.4f * move * Math.max(0f, walkU) + llY;
        legL.f_104205_ += 0.14f * move * Math.max(0f, walkU) + llZ;
        legL.f_104204_ += 0.15f * move * walkU;

        // Subtracting tlean turns the absolute arm pitches into values relative to the torso,
        // which is the arm parts' parent.
        armR.f_104203_ += absArmR - tlean;
        armL.f_104203_ += absArmL - tlean;
        armR.f_104204_ += arY; armL.f_104204_ += alY;
        armR.f_104205_ += -0.07f - 0.04f * move * walkU + arZ;
        armL.f_104205_ += 0.07f + 0.04f * move * walkU + alZ;

        // Hands swing in opposite directions with a phase offset behind the arms, and both curl by
        // 0.4 at full chase.
        handR.f_104203_ += -0.35f * move * Mth.m_14089_(phRc - 0.6f) + 0.4f * dash;
        handL.f_104203_ += 0.35f * move * Mth.m_14089_(phRc - 0.6f) + 0.4f * dash;
    }

    /**
     * Draws the pose from root, which covers every part built in createBodyLayer.
     */
    @Override
    public void m_7695_(PoseStack pose, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
        root.m_104306_(pose, vc, light, overlay, r, g, b, a);
    }
}
