/*
 * Tests client effects through Scene: the HUD bars fed by BarSync; the radiation, acoustic and
 * cocoon-burst overlays; the fog tint and distance near radioactive sculk; camera shake read by
 * viewShift; and the beams, cannon orb and evolved aura drawn at a render stage. setUp gives each
 * test a new Scene and empties the static sync stores. Tests then tick the client and measure
 * output as overlay fill counts, bar text keys or vertices added to a render type. Animated
 * effects are checked by polling for a change in wall-clock time rather than by ticks.
 */
package com.example.echogolem.client;

import static com.example.echogolem.client.Scene.post;
import static com.example.echogolem.client.Scene.viewShift;
import static org.junit.jupiter.api.Assertions.*;

import com.example.echogolem.beam.BeamSync;
import com.example.echogolem.entity.EchoGolemEntity;
import com.example.echogolem.evolution.BarSync;
import com.example.echogolem.evolution.EvolvedSync;
import com.example.echogolem.evolution.LeapSync;
import com.example.echogolem.registry.ModBlocks;
import com.example.echogolem.registry.ModEffects;
import com.example.echogolem.registry.ModEntities;
import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Camera;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.FogRenderer.FogMode;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent.Stage;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.GuiOverlayManager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientFxTest {
    /**
     * The render type whose vertex count stands for beams and the orb in these tests.
     */
    private static final RenderType LIGHTNING = RenderType.m_110502_();
    private Scene s;

    /**
     * BarSync, BeamSync, LeapSync and EvolvedSync are static stores that would otherwise carry
     * entries from one test into the next.
     */
    @BeforeEach
    void setUp() {
        s = new Scene();
        BarSync.clear();
        BeamSync.clear();
        LeapSync.clearAll();
        EvolvedSync.clear();
    }

    /**
     * Renders the HUD at 427 by 240 and keeps the translation keys of the component texts it drew,
     * one for each bar label.
     */
    private static List<String> bars() {
        GuiGraphics g = new GuiGraphics();
        new ForgeGui().m_280421_(g, 0.0F, 427, 240);
        return g.texts.stream().filter(t -> t instanceof MutableComponent).map(t -> ((MutableComponent) t).key()).toList();
    }

    /**
     * Renders only the registered overlay whose id path matches; orElseThrow fails the test when
     * no such overlay is registered. The result is the number of fill calls made.
     */
    private static int fills(String overlay) {
        GuiGraphics g = new GuiGraphics();
        GuiOverlayManager.getOverlays().stream().filter(o -> o.id().m_135815_().equals(overlay)).findFirst().orElseThrow()
                .overlay().render(null, g, 0.0F, 427, 240);
        return g.fills;
    }

    /**
     * The buffers are shared and keep growing, so only the difference across this one posted stage
     * event counts.
     */
    private static int drawn(RenderType type, Stage stage) {
        var buffers = Scene.MC.m_91269_().m_110104_();
        int before = buffers.vertices(type);
        post(new RenderLevelStageEvent(stage, new PoseStack(), 1.0F, new Camera()));
        return buffers.vertices(type) - before;
    }

    private static int drawn(RenderType type) { return drawn(type, Stage.AFTER_PARTICLES); }

    private void give(MobEffect effect) { s.player.m_7292_(new MobEffectInstance(effect, 200, 0)); }

    /**
     * Posts a fog event with far plane 192 and returns it, so callers can read whether it was
     * cancelled and what distance it ended with.
     */
    private static ViewportEvent.RenderFog fog(FogMode mode) {
        return post(new ViewportEvent.RenderFog(mode, new Camera(), 1.0F, 0.0F, 192.0F, FogShape.CYLINDER));
    }

    /** Whether the condition comes true within half a second of wall-clock time. */
    private static boolean soon(BooleanSupplier condition) {
        // A busy loop: it returns true as soon as the condition holds and false once 500 ms have
        // passed.
        for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; )
            if (condition.getAsBoolean()) return true;
        return false;
    }

    @Test
    void hudDrawsOneBarForEachLiveEntryThreeAtMost() {
        // Four entries with ids 1 to 4; only id 1 gets true and byte 1. Exactly three keys are
        // expected, one evolved label and two echo golem labels, so the fourth live entry draws no
        // bar.
        for (int id = 1; id <= 4; id++) BarSync.update(id, 100, 200, id == 1, (byte) (id == 1 ? 1 : 0));
        assertEquals(List.of("bossbar.echogolem.evolved", "entity.echogolem.echo_golem", "entity.echogolem.echo_golem"), bars());
    }

    @Test
    void expiredEntriesOrAHiddenHudDrawNoBars() {
        BarSync.update(1, 100, 200, false, (byte) 0);
        BarSync.update(2, 100, 200, false, (byte) 0);
        // Backdating seen by 2000 on the first active entry makes it expire, leaving one bar;
        // setting the options flag true must then hide every bar.
        BarSync.active(3).get(0).seen -= 2000L;
        assertEquals(1, bars().size());
        Scene.MC.f_91066_.f_92062_ = true;
        assertEquals(0, bars().size());
    }

    @Test
    void screenEffectsDrawAndMoveTheViewWhileOn() {
        give(ModEffects.RADIATION.get());
        give(ModEffects.ACOUSTIC_INSTABILITY.get());
        // After ten ticks both overlays draw, the view is moved, and the sideways value of a
        // posted movement-input event is no longer zero.
        s.tick(10);
        assertTrue(fills("radiation_screen_fx") > 0 && fills("acoustic_screen_fx") > 0 && viewShift() > 0.0);
        assertNotEquals(0.0F, post(new MovementInputUpdateEvent(s.player, s.player.f_108618_)).getInput().f_108566_, "pushed sideways");
        // Strength 1, with startMs set back 500 ms, so the burst overlay is read partway through
        // its run.
        CocoonFx.trigger(1.0F);
        Scene.set(CocoonFx.class, "startMs", System.currentTimeMillis() - 500);
        assertTrue(fills("cocoon_burst_fx") > 0);

        // Radiation is removed and a radioactive sculk block is placed 3 blocks from the player,
        // so that block alone drives the fog checks that follow.
        s.level.m_7731_(new BlockPos(3, 0, 0), ModBlocks.RADIOACTIVE_SCULK.get().m_49966_(), 3);
        s.player.m_21195_(ModEffects.RADIATION.get());
        s.player.f_19797_ = 9;
        s.tick(1);
        ViewportEvent.ComputeFogColor colour = post(new ViewportEvent.ComputeFogColor(new Camera(), 1.0F, 1.0F, 1.0F, 1.0F));
        assertTrue(colour.getRed() < 1.0F && colour.getGreen() < colour.getBlue(), "tinted purple");
        // Terrain fog is cancelled and pulled nearer than 192, while sky fog is left alone; a
        // second read of the terrain distance must then change within 500 ms.
        assertTrue(fog(FogMode.FOG_TERRAIN).isCanceled() && fog(FogMode.FOG_TERRAIN).getFarPlaneDistance() < 192.0F);
        assertFalse(fog(FogMode.FOG_SKY).isCanceled());
        float far = fog(FogMode.FOG_TERRAIN).getFarPlaneDistance();
        assertTrue(soon(() -> fog(FogMode.FOG_TERRAIN).getFarPlaneDistance() != far), "the fog breathes");
    }

    @Test
    void screenEffectsEndWithTheirTimeAndStayOffWhilePaused() {
        give(ModEffects.RADIATION.get());
        // Strength 0 with startMs set back 500 ms: the burst must still draw.
        CocoonFx.trigger(0.0F);
        Scene.set(CocoonFx.class, "startMs", System.currentTimeMillis() - 500);
        s.tick(1);
        assertTrue(fills("radiation_screen_fx") > 0 && fills("cocoon_burst_fx") > 0, "a weak burst still shows");
        s.player.m_21195_(ModEffects.RADIATION.get());
        // startMs set back 3200 ms and 120 ticks with the effect removed: both overlays must be
        // empty and the view unmoved.
        Scene.set(CocoonFx.class, "startMs", System.currentTimeMillis() - 3200);
        s.tick(120);
        assertEquals(0, fills("radiation_screen_fx") + fills("cocoon_burst_fx"));
        assertEquals(0.0, viewShift());
        // After setPaused(true), radiation given again must still draw no overlay within five
        // ticks.
        Scene.MC.setPaused(true);
        give(ModEffects.RADIATION.get());
        s.tick(5);
        assertEquals(0, fills("radiation_screen_fx"));
    }

    @Test
    void beamsTheCannonOrbAndTheAuraBurstAreDrawn() {
        BeamSync.add(new Vec3(0, 1, 0), new Vec3(8, 1, 0));
        // 128 vertices for one plain beam from x 0 to x 8.
        assertEquals(4 * 4 * 8, drawn(LIGHTNING), "four tubes of four double-sided planes");
        BeamSync.clear();
        // The three-argument add with 5.0F makes a cannon beam, whose vertex count must change
        // between frames within 500 ms.
        BeamSync.add(new Vec3(0, 1, 0), new Vec3(8, 1, 0), 5.0F);
        int cannon = drawn(LIGHTNING);
        assertTrue(soon(() -> drawn(LIGHTNING) != cannon), "the cannon beam's rings travel along it");
        BeamSync.clear();
        // A warden at x 3 in the CANNON phase draws the orb. Once marked evolved, ticked 30 times
        // and set to 40% of its maximum health, it draws both aura types.
        Warden w = s.spawn(EntityType.f_217015_, 3);
        LeapSync.set(w.m_19879_(), LeapSync.CANNON);
        assertTrue(drawn(LIGHTNING) > 0, "the charging orb");
        EvolvedSync.set(w.m_19879_(), true);
        s.tick(30);
        w.m_21153_(w.m_21233_() * 0.4F);
        s.tick(1);
        assertTrue(drawn(AuraTypes.SOFT) > 0 && drawn(AuraTypes.GLOW) > 0);
        // The first warden is removed and a second is given the number read from its m_19879_,
        // marked evolved and set to 40% health; after one tick its aura must draw again.
        w.m_146870_();
        Warden back = s.spawn(EntityType.f_217015_, 3);
        back.m_20234_(w.m_19879_());
        EvolvedSync.set(back.m_19879_(), true);
        back.m_21153_(back.m_21233_() * 0.4F);
        s.tick(1);
        assertTrue(drawn(AuraTypes.SOFT) > 0, "the aura ramps up again on a warden back in range");
    }

    @Test
    void beamsOrbAndAuraDrawOnceAFrameAndOnlyWhenTheyCan() {
        // Two beams, the second from a point to that same point. Nothing draws at AFTER_ENTITIES,
        // and AFTER_PARTICLES gives 128, the same as one beam alone, so the zero-length beam adds
        // nothing.
        BeamSync.add(new Vec3(0, 1, 0), new Vec3(8, 1, 0));
        BeamSync.add(new Vec3(2, 2, 2), new Vec3(2, 2, 2));
        assertEquals(0, drawn(LIGHTNING, Stage.AFTER_ENTITIES));
        assertEquals(128, drawn(LIGHTNING), "a beam without length draws nothing");
        BeamSync.clear();
        Warden w = s.spawn(EntityType.f_217015_, 3);
        // In the AIR phase, not evolved, at 40% health there must be no orb and no glow aura. Back
        // in CANNON with health 0 there must still be no orb.
        LeapSync.set(w.m_19879_(), LeapSync.AIR);
        w.m_21153_(w.m_21233_() * 0.4F);
        s.tick(1);
        assertEquals(0, drawn(LIGHTNING) + drawn(AuraTypes.GLOW), "no orb out of phase five, no aura unless evolved");
        LeapSync.set(w.m_19879_(), LeapSync.CANNON);
        w.m_21153_(0.0F);
        assertEquals(0, drawn(LIGHTNING), "nor on a dead warden");
    }

    @Test
    void golemWalksChasesLungesAndShakesTheCamera() {
        // nextJerk 1 makes a lunge start on the next tick and stores that tick as jerkStartTick.
        // One tick later chaseBlend is 0.12. Thirty ticks at 0.3 along x make the footsteps shake
        // the camera.
        EchoGolemEntity golem = s.spawn(ModEntities.ECHO_GOLEM.get(), 3);
        golem.nextJerk = 1;
        s.tick(1);
        assertEquals(golem.f_19797_, golem.jerkStartTick, "a lunge starts");
        golem.m_21561_(true);
        s.tick(1);
        assertEquals(0.12F, golem.chaseBlend, 1e-6);
        golem.m_20256_(new Vec3(0.3, 0, 0));
        s.tick(30);
        assertTrue(viewShift() > 0.0, "footsteps shake the camera");
        golem.m_20256_(Vec3.f_82478_);
        // After 40 still ticks, setAnim(1) starts the smash. The view is still unmoved after 21
        // ticks and moves on the 22nd.
        s.tick(40);
        golem.setAnim(1);
        s.tick(21);
        assertEquals(0.0, viewShift());
        s.tick(1);
        assertTrue(viewShift() > 0.0, "the smash lands at tick 22");
    }

    @Test
    void aDyingGolemShakesAtItsCollapseAndAFarOneNever() {
        // A smashing golem 30 blocks away and a golem at 3 blocks with health 0. Nothing shakes
        // through tick 37, and the shake comes on tick 38 with the near golem's collapse, so the
        // far smash never reaches the camera.
        s.spawn(ModEntities.ECHO_GOLEM.get(), 30).setAnim(1);
        s.spawn(ModEntities.ECHO_GOLEM.get(), 3).m_21153_(0.0F);
        s.tick(37);
        assertEquals(0.0, viewShift(), "a smash 30 blocks away is not felt");
        s.tick(1);
        assertTrue(viewShift() > 0.0, "the collapse at death tick 38");
    }
}
