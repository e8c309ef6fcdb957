package com.example.echogolem.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The screen side of the cocoon burst: a full-screen overlay (tint, flash, side strips,
 * top/bottom gradients and glitch bands) plus camera shake and FOV wobble, all driven by
 * one envelope that rises quickly and then decays over DURATION_MS.
 */
public class CocoonFx {

    private static final long DURATION_MS = 3200;
    /**
     * State is shared and static: a new trigger restarts the timer and replaces the strength.
     */
    private static long startMs = 0;
    private static float strength = 0f;

    /** Starts the effect with the given strength (clamped to 0.2..1) and plays its sounds. */
    public static void trigger(float s) {
        startMs = System.currentTimeMillis();
        // The 0.2 floor keeps a weak burst visible.
        strength = Mth.m_14036_(s, 0.2f, 1f);
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91106_().m_120367_(
                SimpleSoundInstance.m_119755_(SoundEvents.f_215762_, 0.55f, 0.9f));
        mc.m_91106_().m_120367_(
                SimpleSoundInstance.m_119755_(SoundEvents.f_144212_, 0.6f, 0.8f));
    }

    /** 0 outside the effect; a linear rise over the first 10%, then a power-curve decay, scaled by strength. */
    private static float envelope(long now) {
        // Elapsed fraction of the effect. For example, at 1600 ms x = 0.5, and e = (1 -
        // 0.4/0.9)^1.4 ≈ 0.44.
        float x = (now - startMs) / (float) DURATION_MS;
        if (x < 0f || x >= 1f) return 0f;
        float e = x < 0.10f ? x / 0.10f : (float) Math.pow(1f - (x - 0.10f) / 0.90f, 1.4);
        return e * strength;
    }

    private static int argb(float alpha, int rgb) {
        // Alpha goes in the top byte and the colour is masked to its low 24 bits.
        return Mth.m_14045_((int) (alpha * 255f), 0, 255) << 24 | (rgb & 0xFFFFFF);
    }

    private static void render(GuiGraphics g, int w, int h) {
        long now = System.currentTimeMillis();
        float e = envelope(now);
        // Below 0.01 the overlay would be practically invisible.
        if (e <= 0.01f) return;
        // Pulsing full-screen tint.
        float pulse = 0.5f + 0.5f * Mth.m_14031_(now * 0.02f);
        g.m_280509_(0, 0, w, h, argb((0.18f + 0.14f * pulse) * e, 0x7A1FD0));
        // Short bright flash right after the trigger.
        long since = now - startMs;
        if (since < 140L) {
            // The flash lasts 140 ms and scales with strength, not with the envelope, which is
            // still rising then.
            g.m_280509_(0, 0, w, h, argb(0.55f * (1f - since / 140f) * strength, 0xD9A8FF));
        }
        // Side strips fading inward from both edges.
        int side = (int) (w * 0.25f);
        int strips = 22;
        for (int s = 0; s < strips; s++) {
            // Opacity falls off quadratically inward, from 0.62e at the edge strip.
            float f = 1f - (float) s / strips;
            // Integer bounds make the strips tile exactly across the side width with no gaps.
            int x0 = side * s / strips;
            int x1 = side * (s + 1) / strips;
            int c = argb(0.62f * e * f * f, 0x8E2DFF);
            g.m_280509_(x0, 0, x1, h, c);
            // Mirrored on the right edge.
            g.m_280509_(w - x1, 0, w - x0, h, c);
        }
        // Top and bottom gradients.
        int band = (int) (h * 0.3f);
        g.m_280024_(0, 0, w, band, argb(0.6f * e, 0x8E2DFF), argb(0f, 0x8E2DFF));
        g.m_280024_(0, h - band, w, h, argb(0f, 0x8E2DFF), argb(0.6f * e, 0x8E2DFF));
        // Horizontal glitch bands, re-rolled every 60 ms from a hash of the time slot.
        long slot = now / 60L;
        int bands = 5 + (int) (8f * e);
        for (int k = 0; k < bands; k++) {
            long seed = slot * 131L + k * 17L;
            // A sine-fraction hash gives repeatable values in [0, 1) for each slot and band.
            float ry = (float) (Math.abs(Math.sin(seed * 12.9898) * 43758.5453) % 1.0);
            float rs = (float) (Math.abs(Math.sin(seed * 78.233) * 12345.6789) % 1.0);
            int y = (int) (ry * h);
            int th = 3 + (int) (rs * 14f * e);
            // Bands shift sideways by up to ±36 px at full envelope.
            int dx = (int) ((rs - 0.5f) * 2f * 36f * e);
            g.m_280509_(dx, y, w + dx, y + th, argb(0.13f * e, k % 2 == 0 ? 0x40E0FF : 0xFF40D0));
            g.m_280509_(-dx, y + th / 2, w - dx, y + th / 2 + Math.max(1, th / 3),
                    argb(0.1f * e, k % 2 == 0 ? 0xFF40D0 : 0x40E0FF));
        }
    }

    @Mod.EventBusSubscriber(modid = "echogolem", value = Dist.CLIENT)
    public static class Events {

        /** Render-side camera shake: roll, yaw and pitch wobble scaled by the envelope. */
        @SubscribeEvent
        public static void camera(ViewportEvent.ComputeCameraAngles event) {
            // Because the envelope uses wall-clock time, the shake always ends 3.2 s after the
            // trigger.
            float e = CocoonFx.envelope(System.currentTimeMillis());
            if (e > 0f) {
                double t = System.currentTimeMillis() / 1000.0;
                event.setRoll(event.getRoll() + (float) (Math.sin(t * 7.0) * 7.0 + Math.sin(t * 19.0) * 2.0) * e);
                event.setYaw(event.getYaw() + (float) (Math.sin(t * 11.0) + Math.sin(t * 29.0) * 0.5) * 2.2f * e);
                event.setPitch(event.getPitch() + (float) (Math.cos(t * 13.0) + Math.sin(t * 31.0) * 0.5) * 1.8f * e);
            }
        }

        @SubscribeEvent
        public static void fov(ViewportEvent.ComputeFov event) {
            float e = CocoonFx.envelope(System.currentTimeMillis());
            if (e > 0f) {
                double t = System.currentTimeMillis() / 1000.0;
                // FOV oscillates by ±9e around a value narrowed by 6e.
                event.setFOV(event.getFOV() + Math.sin(t * 8.0) * 9.0 * e - 6.0 * e);
            }
        }
    }

    @Mod.EventBusSubscriber(modid = "echogolem", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class Overlay {
        // Guards against registering twice for the same event.
        private static RegisterGuiOverlaysEvent done;

        @SubscribeEvent
        public static void register(RegisterGuiOverlaysEvent event) {
            // This is an identity check, so only a repeat delivery of the same event object is
            // skipped.
            if (done != event) {
                done = event;
                event.registerAboveAll("cocoon_burst_fx", (gui, g, partialTick, sw, sh) -> CocoonFx.render(g, sw, sh));
            }
        }
    }
}
