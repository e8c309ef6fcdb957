package com.example.echogolem.client;

import com.example.echogolem.evolution.Evolution;
import com.example.echogolem.evolution.LeapSync;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.WardenModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.monster.warden.Warden;

/**
 * Warden model that, for evolved wardens, renders the evolved geometry instead of
 * the vanilla one. Vanilla animations run first; extra combat poses are added on
 * top of the vanilla parts, and the result is transferred to the evolved parts as
 * a position delta from each part's bind pose plus copied rotations.
 */
public class EvolvedWardenModel extends WardenModel<Warden> {
    private ModelPart bone, body, head, leftArm, rightArm, leftLeg, rightLeg;
    // animation start times in ms, keyed by entity id * 8 + slot
    private static final Map<Integer, Long> STARTS = new HashMap<>();
    private static float phase(Warden w, AnimationState state, int slot) {
        // The slot (0..2) is packed into the low part of the key, so each entity keeps a separate
        // start time per animation.
        int key = w.m_19879_() * 8 + slot;
        // Returns -1 while the state is not started, and forgets the start so the next run begins
        // again from zero. Callers treat negative values as inactive.
        if (!state.m_216984_()) { STARTS.remove(key); return -1f; }
        long now = System.currentTimeMillis();
        // The state's own clock (ms since it last started) resets when an attack restarts it in
        // place, which moves the start forward to the new run.
        long start = STARTS.merge(key, now - state.m_216981_(), Math::max);
        // Wall-clock milliseconds divided by 50 gives ticks at 20 per second. For example, 900 ms
        // gives 18, the end of the melee strike.
        return (now - start) / 50f;
    }
    private static float saturate(float x) { return Mth.m_14036_(x, 0.0F, 1.0F); }

    // vanillaParts[i] and evolvedParts[i] follow SYNC_PATHS; the base arrays hold
    // their bind-pose positions.
    private ModelPart[] vanillaParts = new ModelPart[0];
    /**
     * Empty by default so every length check reads as "no evolved parts" if the constructor fails.
     */
    private ModelPart[] evolvedParts = new ModelPart[0];
    private float[][] vanillaBase = new float[0][];
    private float[][] evolvedBase = new float[0][];

    private final ModelPart evolvedRoot;
    private ModelPart evolvedLeftArm, evolvedRightArm;

    private boolean basePassDone;
    private boolean useEvolved;

    public EvolvedWardenModel(ModelPart root, ModelPart evolvedRoot) {
        super(root);
        this.evolvedRoot = evolvedRoot;
        // Resolve matching parts in both hierarchies; on a missing part the
        // evolved rendering is disabled.
        try {
            int n = EvolvedWardenGeometry.SYNC_PATHS.length;
            ModelPart[] vanilla = new ModelPart[n];
            ModelPart[] evo = new ModelPart[n];
            for (int i = 0; i < n; i++) {
                // Walks the same path in both trees. A missing child throws, which is caught
                // below.
                ModelPart v = root, e = evolvedRoot;
                for (String key : EvolvedWardenGeometry.SYNC_PATHS[i]) {
                    v = v.m_171324_(key);
                    e = e.m_171324_(key);
                }
                vanilla[i] = v;
                evo[i] = e;
            }
            vanillaParts = vanilla;
            evolvedParts = evo;
            vanillaBase = new float[n][];
            evolvedBase = new float[n][];
            for (int i = 0; i < n; i++) {
                // Bind-pose positions are captured here, before any animation has moved the parts.
                vanillaBase[i] = new float[]{vanilla[i].f_104200_, vanilla[i].f_104201_, vanilla[i].f_104202_};
                evolvedBase[i] = new float[]{evo[i].f_104200_, evo[i].f_104201_, evo[i].f_104202_};
            }
            evolvedLeftArm = evolvedRoot.m_171324_("bone").m_171324_("body").m_171324_("left_arm");
            evolvedRightArm = evolvedRoot.m_171324_("bone").m_171324_("body").m_171324_("right_arm");
        } catch (RuntimeException e) {
            // Emptying the arrays keeps the evolved model disabled, and the vanilla tree renders.
            vanillaParts = new ModelPart[0];
            evolvedParts = new ModelPart[0];
            vanillaBase = new float[0][];
            evolvedBase = new float[0][];
        }
        try {
            bone = root.m_171324_("bone");
            body = bone.m_171324_("body");
            head = body.m_171324_("head");
            leftArm = body.m_171324_("left_arm");
            rightArm = body.m_171324_("right_arm");
            leftLeg = bone.m_171324_("left_leg");
            rightLeg = bone.m_171324_("right_leg");
        } catch (RuntimeException e) {
            // A null body disables the combat poses. Other fields may already be partly assigned.
            body = null;
        }
    }

    @Override
    public ModelPart m_142109_() {
        // Swapping the root makes rendering draw the evolved tree instead of the vanilla one.
        return useEvolved && evolvedParts.length > 0 ? evolvedRoot : super.m_142109_();
    }

    @Override
    public void m_7695_(PoseStack poseStack,
                        VertexConsumer vertexConsumer,
                        int light, int overlay,
                        float r, float g, float b, float a) {
        // For evolved wardens the first call after each animation setup draws nothing; only later
        // calls reach the parent renderer.
        if (useEvolved && !basePassDone) {
            // the first render pass of an evolved frame is skipped
            basePassDone = true;
        } else {
            super.m_7695_(poseStack, vertexConsumer, light, overlay, r, g, b, a);
        }
    }

    @Override
    public void m_6973_(Warden warden, float limbSwing, float limbSwingAmount,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        // Both flags are reset every frame before the parent animation runs on the vanilla parts.
        useEvolved = false;
        basePassDone = false;
        super.m_6973_(warden, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        boolean dead = warden.f_20919_ > 0;
        boolean evolved = Evolution.isEvolved(warden);
        // Combat poses are only layered while this counter is not positive and the warden is
        // evolved.
        if (body != null && !dead && evolved) {
            combatMoves(warden, ageInTicks);
        }
        useEvolved = evolved && evolvedParts.length > 0;
        if (useEvolved) {
            for (int i = 0; i < evolvedParts.length; i++) {
                ModelPart v = vanillaParts[i], e = evolvedParts[i];
                // Position: this frame's vanilla offset from its bind pose, applied
                // onto the evolved bind pose. Rotations are copied as-is.
                e.f_104200_ = evolvedBase[i][0] + (v.f_104200_ - vanillaBase[i][0]);
                e.f_104201_ = evolvedBase[i][1] + (v.f_104201_ - vanillaBase[i][1]);
                e.f_104202_ = evolvedBase[i][2] + (v.f_104202_ - vanillaBase[i][2]);
                e.f_104203_ = v.f_104203_;
                e.f_104204_ = v.f_104204_;
                e.f_104205_ = v.f_104205_;
            }
            // evolved arms rest splayed slightly outward
            evolvedRightArm.f_104205_ += 0.22f;
            evolvedLeftArm.f_104205_ -= 0.22f;
        }
    }

    // Combat poses, added on top of the vanilla animations set by super.m_6973_.
    private static float smoothstep(float t) { t = saturate(t); return t * t * (3F - 2F * t); }

    /**
     * phase is the leap phase: WINDUP, AIR (the jump) or WAVE (the landing). Any other value adds
     * nothing. t is in ticks.
     */
    private void leapPose(int phase, float t, float ageInTicks) {
        if (leftLeg == null || rightLeg == null) return;
        if (phase == LeapSync.WINDUP) {       // wind-up: crouch with trembling
            float w = smoothstep(t / 16f);
            float tremble = Mth.m_14031_(ageInTicks * 3.5F);
            bone.f_104201_ += 5.0F * w + tremble * 0.4F * w;
            rightLeg.f_104205_ += 0.8F * w; leftLeg.f_104205_ -= 0.8F * w;
            body.f_104203_ += 0.45F * w; body.f_104205_ += tremble * 0.05F * w;
            head.f_104203_ += -0.35F * w;
            rightArm.f_104203_ += 0.9F * w; leftArm.f_104203_ += 0.9F * w;
            rightArm.f_104205_ += 0.5F * w; leftArm.f_104205_ -= 0.5F * w;
        } else if (phase == LeapSync.AIR) {  // jump: arms swung up, legs driving
            float s = smoothstep(t / 5f);
            rightArm.f_104203_ += -2.7F * s; leftArm.f_104203_ += -2.7F * s;
            rightArm.f_104205_ += 0.35F * s; leftArm.f_104205_ -= 0.35F * s;
            body.f_104203_ += 0.3F * s; head.f_104203_ += -0.45F * s;
            rightLeg.f_104203_ += -0.7F * s; leftLeg.f_104203_ += -0.4F * s;
            rightLeg.f_104205_ += 0.25F * s; leftLeg.f_104205_ -= 0.25F * s;
        } else if (phase == LeapSync.WAVE) { // landing slam, then recovery
            float a = smoothstep(t / 4f);
            // Recovery runs from tick 6 to tick 14, so the slam is held fully between ticks 4 and
            // 6.
            float r = smoothstep((t - 6f) / 8f);
            float slam = a * (1f - r);
            // The arms move from the jump's raised -2.7 down to 0.6, then fade out with the
            // recovery.
            float armHit = (-2.7F * (1f - a) + 0.6F * a) * (1f - r);
            rightArm.f_104203_ += armHit; leftArm.f_104203_ += armHit;
            body.f_104203_ += 0.6F * slam; head.f_104203_ += 0.3F * slam;
            bone.f_104201_ += 3.0F * slam;
            rightLeg.f_104205_ += 0.5F * slam; leftLeg.f_104205_ -= 0.5F * slam;
        }
    }

    private void enragePose(float t, float ageInTicks) {
        if (leftLeg == null || rightLeg == null) return;
        // Four downward strikes with the right arm after a 12-tick raise.
        bone.m_233569_(); body.m_233569_(); head.m_233569_();
        rightArm.m_233569_(); leftArm.m_233569_(); rightLeg.m_233569_(); leftLeg.m_233569_();
        final float RISE = -2.7F, STRUCK = -0.85F, REST = 0.0F;   // arm pitch: raised / struck / rest
        final float STAB_DUR = 14f, HITS = 4f;
        // The whole pose fades in over ticks 0..8 and fades out over ticks 62..70.
        float envelope = smoothstep(t / 8f) * (1f - smoothstep((t - 62f) / 8f));
        float thrust = 0f;
        float swing;
        float drive;
        if (t < 12f) {                                 // raise the arm
            float q = smoothstep(t / 12f);
            swing = Mth.m_14179_(q, REST, RISE);
            drive = 0f;
        } else {
            float sinceRaise = t - 12f;
            // Strikes are 14-tick windows after the 12-tick raise, clamped to index 3. Within a
            // window, 0..2.5 is an accelerating strike (q squared), 2.5..6 is a hold with a
            // wobble, and 6..14 raises the arm again. The last strike instead returns to rest over
            // ticks 60..70.
            int strike = Math.min((int) (sinceRaise / STAB_DUR), (int) HITS - 1);
            float win = sinceRaise - strike * STAB_DUR;
            if (win < 2.5f) { float q = win / 2.5f; float ease = q * q; swing = Mth.m_14179_(ease, RISE, STRUCK); drive = ease; }
            else if (win < 6.0f) { float q = (win - 2.5f) / 3.5f; swing = STRUCK + 0.20f * Mth.m_14031_(q * (float) Math.PI); drive = 1f; }
            else if (strike < 3) { float q = smoothstep((win - 6f) / 8f); swing = Mth.m_14179_(q, STRUCK, RISE); drive = 1f - q; }
            else { float rq = smoothstep((t - 60f) / 10f); swing = Mth.m_14179_(rq, STRUCK, REST); drive = 1f - rq; }
            if (t >= 12f) {
                // peaks at the moment of each strike
                thrust = Math.max(0f, 1f - Math.abs(win - 2.5f) / 2f);
            }
        }

        rightArm.f_104203_ += swing * envelope;
        rightArm.f_104205_ += 0.25F * envelope;
        leftArm.f_104203_ += -0.35F * envelope + Mth.m_14031_(ageInTicks * 0.5F) * 0.05F * envelope;
        leftArm.f_104205_ -= 0.7F * envelope;
        body.f_104203_ += Mth.m_14179_(drive, -0.35F, 0.6F) * envelope;
        body.f_104205_ += 0.10F * drive * envelope;
        bone.f_104201_ += (3.5F * drive + 1.5F * thrust) * envelope;
        rightLeg.f_104205_ += 0.55F * envelope; leftLeg.f_104205_ -= 0.55F * envelope;
        // head shake, stronger on each strike
        float shake = Mth.m_14031_(ageInTicks * 1.5F) * 0.6F + Mth.m_14031_(ageInTicks * 2.4F) * 0.2F;
        head.f_104204_ += shake * envelope * (0.8F + 0.5F * thrust);
        head.f_104205_ += Mth.m_14031_(ageInTicks * 2.9F + 1.0F) * 0.22F * envelope;
        head.f_104203_ += Mth.m_14179_(drive, -0.35F, 0.45F) * envelope;
        // sideways body jitter on impact
        body.f_104200_ += Mth.m_14031_(ageInTicks * 5.0F) * 0.5F * thrust * envelope;
    }

    private void cannonPose(float t, float ageInTicks) {
        // Brace over 50 ticks, fire at tick 64, then release.
        if (leftLeg == null || rightLeg == null) return;
        final float BRACE = 64f;
        float rise = smoothstep(t / 50f);
        // Recoil jumps to 1 at tick 64 and then decays. Ten ticks later it is exp(-1.2), about
        // 0.30.
        float recoil = t >= BRACE ? (float) Math.exp(-(t - BRACE) * 0.12F) : 0f;
        // The brace reaches zero 22 ticks after firing, at tick 86.
        float brace = rise * (1f - saturate((t - BRACE) / 22f));
        float hum = Mth.m_14031_(ageInTicks * 3.8F) * rise * (1f - recoil);
        body.f_104203_ += -0.4F * brace + 0.55F * recoil;
        body.f_104205_ += hum * 0.05F;
        head.f_104203_ += -0.55F * brace + 0.25F * recoil;
        rightArm.f_104205_ += 0.95F * brace; leftArm.f_104205_ -= 0.95F * brace;
        rightArm.f_104203_ += -0.30F * brace + 0.4F * recoil;
        leftArm.f_104203_ += -0.30F * brace + 0.4F * recoil;
        rightLeg.f_104205_ += 0.35F * brace; leftLeg.f_104205_ -= 0.35F * brace;
        bone.f_104201_ += 2.0F * brace + hum * 0.4F + 2.5F * recoil;
    }

    private void combatMoves(Warden warden, float ageInTicks) {
        int id = warden.m_19879_();
        final float MF = (float) Math.PI;
        // Leap, enrage and cannon poses are driven by the LeapSync tick clock.
        // During enrage nothing else is added.
        int leapPhase = LeapSync.phase(id);
        // Enrage returns early, so the strike, sonic and roar poses are not added during it.
        if (leapPhase == LeapSync.ENRAGE) { enragePose(LeapSync.ageTicks(id), ageInTicks); return; }
        // Phase 5 is the cannon, phases 1..3 are the leap, and 0 is none. These still combine with
        // the vanilla-state poses below.
        if (leapPhase == LeapSync.CANNON) { cannonPose(LeapSync.ageTicks(id), ageInTicks); }
        else if (leapPhase != LeapSync.NONE) leapPose(leapPhase, LeapSync.ageTicks(id), ageInTicks);
        float strike = phase(warden, warden.f_219313_, 0);
        float sonic  = phase(warden, warden.f_219314_, 1);
        float roar   = phase(warden, warden.f_219312_, 2);

        if (strike >= 0) { // melee strike: 18 ticks, body twist and alternating arm swings
            float w = saturate(strike / 18f);
            // One full sine period, so the body twists one way and then the other.
            body.f_104204_ += Mth.m_14031_(w * MF * 2f) * 0.55F;
            body.f_104203_ += 0.35F * Mth.m_14031_(w * MF);
            rightArm.f_104203_ += -1.1F * Mth.m_14031_(MF * saturate(w / 0.55F));
            // The left swing starts at w 0.4, overlapping the right swing, which ends at 0.55.
            leftArm.f_104203_  += -1.1F * Mth.m_14031_(MF * saturate((w - 0.4F) / 0.6F));
            rightArm.f_104205_ += -0.5F * Mth.m_14031_(w * MF);
            leftArm.f_104205_  +=  0.5F * Mth.m_14031_(w * MF);
            head.f_104203_ += 0.25F * Mth.m_14031_(w * MF);
        }
        if (sonic >= 0) { // sonic boom: 34 ticks, lean back while charging, snap forward on firing
            float w = saturate(sonic / 34f);
            float prep = saturate(w / 0.6F);
            // The snap starts at w 0.6 (about tick 20) at full strength and decays. At w 0.8 it is
            // exp(-1.8), about 0.17.
            float snap = w > 0.6F ? (float) Math.exp(-(w - 0.6F) * 9.0) : 0f;
            body.f_104203_ += -0.45F * prep * (1f - snap) + 0.6F * snap;
            head.f_104203_ += -0.5F * prep * (1f - snap) + 0.3F * snap;
            rightArm.f_104205_ += -0.8F * prep * (1f - snap);
            leftArm.f_104205_  +=  0.8F * prep * (1f - snap);
            rightArm.f_104203_ += -0.5F * snap; leftArm.f_104203_ += -0.5F * snap;
            body.f_104205_ += Mth.m_14031_(ageInTicks * 3.0F) * 0.04F * prep;
            bone.f_104201_ += Mth.m_14031_(ageInTicks * 4.0F) * 0.6F * prep;
        }
        if (roar >= 0) { // roar: 84 ticks, alternating chest beats under a rise-and-fall envelope
            float w = saturate(roar / 84f);
            float env = Mth.m_14031_(w * MF);
            // These use raw ticks, not w. The two sines are half a period apart (about 7 ticks per
            // period), so the arms alternate, and clamping keeps only the positive half.
            float flex = Math.max(0f, Mth.m_14031_(roar * 0.9F));
            float flex2 = Math.max(0f, Mth.m_14031_(roar * 0.9F + MF));
            rightArm.f_104203_ += -1.0F * flex * env;
            leftArm.f_104203_  += -1.0F * flex2 * env;
            rightArm.f_104205_ +=  0.5F * flex * env;
            leftArm.f_104205_  += -0.5F * flex2 * env;
            head.f_104203_ += -0.4F * env;
            body.f_104203_ += -0.15F * env + 0.05F * (flex + flex2) * env;
            bone.f_104201_ += (flex + flex2) * 0.5F * env;
        }
    }
}
