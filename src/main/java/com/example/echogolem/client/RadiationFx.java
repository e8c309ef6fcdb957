/*
 * Draws a purple radiation screen overlay and adds camera shake, FOV wobble and clicking sounds
 * while the player has the radiation effect. The shared static intensity is written only by the
 * client tick handler; the overlay renderer and the two camera handlers only read it and do
 * nothing while it is 0. The tick eases intensity towards a target taken from the effect's level.
 * Every random-looking choice in render comes from hashing a time bucket, so one choice holds
 * steady across all frames drawn inside that bucket.
 */
package com.example.echogolem.client;

import com.example.echogolem.registry.ModEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Screen effect shown while the radiation effect is active, ramping with the
 * effect's level:
 *   - pulsing purple tint and top/bottom gradient bands
 *   - side vignette
 *   - rare static burst flashes
 *   - sparks scattered across the screen
 *   - glitchy horizontal bands
 * Also shakes the camera, wobbles the FOV and plays clicking sounds.
 * Strength eases towards 0 when inactive.
 */
public class RadiationFx {

    /**
     * Eased strength from 0 to 1; 0 means every visual and audio effect is off.
     */
    private static float intensity = 0f;

    /**
     * Scrambles the bits of n with xor-shifts and multiplications, so nearby seeds such as frame
     * and frame+1 give unrelated outputs.
     */
    private static long hash(long n) {
        n ^= n >>> 33; n *= 0xff51afd7ed558ccdL; n ^= n >>> 33; n *= 0xc4ceb9fe1a85ec53L; n ^= n >>> 33;
        return n;
    }

    /**
     * Keeps the low 16 bits of the hash and divides by 65535, giving a repeatable value in 0..1
     * for each seed.
     */
    private static float rnd(long seed) {
        return (hash(seed) & 0xFFFF) / 65535f;
    }

    /**
     * Turns an alpha of 0..1 into 0..255, bounds it to that range, and places it above the low 24
     * colour bits.
     */
    private static int argb(float a, int rgb) {
        return (Mth.m_14045_((int) (a * 255), 0, 255) << 24) | (rgb & 0xFFFFFF);
    }

    /**
     * Layers are drawn in order over the whole screen: tint, bands, vignette, flash, sparks,
     * glitch bands; later ones paint over earlier ones.
     */
    private static void render(GuiGraphics g, int w, int h) {
        if (intensity <= 0f) return;
        float t = intensity;
        long ms = System.currentTimeMillis();

        // --- pulsing purple tint
        float pulse = 0.5f + 0.5f * (float) Math.sin(ms * 0.008);
        // At full intensity the alpha swings between 0.05 and 0.12 as pulse goes from 0 to 1.
        float tint = (0.05f + 0.07f * pulse) * t;
        g.m_280509_(0, 0, w, h, argb(tint, 0x7A1FD0));

        // purple top/bottom gradient bands
        int band = (int) (h * 0.28f);
        // Each band covers 28% of the height and fades from opaque at the screen edge to clear
        // towards the middle.
        g.m_280024_(0, 0, w, band, argb(0.55f * t, 0x8E2BFF), argb(0.0f, 0x8E2BFF));
        g.m_280024_(0, h - band, w, h, argb(0.0f, 0x8E2BFF), argb(0.55f * t, 0x8E2BFF));

        // --- side vignette: alpha fades inwards from both edges
        int vw = (int) (w * 0.20f);
        int steps = 24;
        for (int i = 0; i < steps; i++) {
            // Squaring makes the fall-off steep: strip 0 gets alpha 0.5*t, strip 12 gets 0.125*t.
            float u = 1f - (float) i / steps; u = u * u;
            // Integer bounds make neighbouring strips share an edge, so no column is skipped or
            // drawn twice.
            int x0 = vw * i / steps, x1 = vw * (i + 1) / steps;
            int a = argb(0.50f * t * u, 0x8E2BFF);
            g.m_280509_(x0, 0, x1, h, a);
            g.m_280509_(w - x1, 0, w - x0, h, a);
        }

        // --- STATIC BURST: occasional full-screen flash
        long frame = ms / 70;
        // Flash chance per 70 ms bucket; at intensity 0.7 it is 0.10*0.7+0.03 = 0.10.
        float burst = 0.10f * t + 0.03f;
        if (rnd(frame * 31) < burst) {
            float alpha = (0.12f + 0.22f * rnd(frame * 7)) * t;
            int color = (rnd(frame * 5) < 0.5f) ? 0xC77DFF : 0xFFFFFF;
            g.m_280509_(0, 0, w, h, argb(alpha, color));
        }

        // --- sparks scattered across the screen
        long df = ms / 80;
        // At intensity 0.7 this gives 42 sparks, which move to new places every 80 ms.
        int dots = (int) (60f * t);
        for (int i = 0; i < dots; i++) {
            // Offsets of 200000 to 900000 give x, y, size and colour separate seeds, and i stays
            // below 1000, so seeds from one bucket never overlap the next.
            long s = df * 1000L + i;
            int x = (int) (rnd(s) * w);
            int y = (int) (rnd(s + 500000L) * h);
            int size = 1 + (int) (rnd(s + 900000L) * 3f);
            int color = rnd(s + 300000L) < 0.35f ? 0xF3D6FF : (rnd(s + 200000L) < 0.5f ? 0xB45CFF : 0xE040FF);
            g.m_280509_(x, y, x + size, y + size, argb(0.85f * t, color));
        }

        // --- glitchy horizontal bands (occasional, alternating shades)
        long gf = ms / 110;
        // Each 110 ms bucket decides whether glitch bands appear, then draws 1 to 3 of them, each
        // 2 to 7 pixels tall.
        if (rnd(gf * 13) < 0.35f * t) {
            int bands = 1 + (int) (rnd(gf) * 3f);
            for (int b = 0; b < bands; b++) {
                int by = (int) (rnd(gf * 3 + b) * h);
                int bh = 2 + (int) (rnd(gf * 5 + b) * 6f);
                g.m_280509_(0, by, w, by + bh, argb(0.18f * t, b % 2 == 0 ? 0xD070FF : 0x6A00FF));
            }
        }
    }

    @Mod.EventBusSubscriber(modid = "echogolem", value = Dist.CLIENT)
    public static class Events {
        @SubscribeEvent
        public static void tick(TickEvent.ClientTickEvent event) {
            // Runs once per tick, at the end phase only, so easing and sound chances are not
            // doubled.
            if (event.phase != TickEvent.Phase.END) return;
            Minecraft mc = Minecraft.m_91087_();
            float target = 0f;
            if (mc.f_91074_ != null && !mc.m_91104_()) {
                MobEffectInstance radiation = mc.f_91074_.m_21124_(ModEffects.RADIATION.get());
                if (radiation != null) {
                    // Level 0 gives a target of 0.7 and level 1 or above reaches 1.0; a paused
                    // game or missing player leaves the target at 0.
                    target = Math.min(1f, 0.7f + 0.3f * radiation.m_19564_());
                }
            }
            // ease: quick fade-in, slower fade-out
            intensity += (target - intensity) * (target > intensity ? 0.12f : 0.06f);
            // Snaps tiny values to 0 so the effects end cleanly, since the 6% fade per tick would
            // never reach 0 on its own.
            if (intensity < 0.005f) intensity = 0f;

            // Sporadic clicks while irradiated —
            // frequency and loudness climb with intensity.
            if (intensity > 0.10f && mc.f_91074_ != null && mc.f_91073_ != null) {
                // At intensity 0.7 this is 6, at 1.0 it is 3, and it never drops below 2; a
                // smaller value makes the zero roll, and so a click, more likely.
                int every = Math.max(2, (int) (14 - 11 * intensity)); // faster when stronger
                if (mc.f_91073_.f_46441_.m_188503_(every) == 0) {
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                            SoundEvents.f_144212_,
                            1.6f + mc.f_91073_.f_46441_.m_188501_() * 0.6f,
                            0.30f * intensity));
                }
            }
        }

        @SubscribeEvent
        public static void camera(ViewportEvent.ComputeCameraAngles event) {
            // Offsets come from the wall clock, so the sine sums stay sharp and fast no matter the
            // frame rate.
            if (intensity <= 0f) return;
            double t = System.currentTimeMillis() / 1000.0;
            float s = intensity;
            event.setYaw(event.getYaw() + (float) (Math.sin(t * 41.0) + Math.sin(t * 17.0)) * 0.35f * s);
            event.setPitch(event.getPitch() + (float) (Math.cos(t * 37.0) + Math.sin(t * 23.0)) * 0.30f * s);
            event.setRoll(event.getRoll() + (float) Math.sin(t * 29.0) * 1.4f * s);
        }

        @SubscribeEvent
        public static void fov(ViewportEvent.ComputeFov event) {
            if (intensity <= 0f) return;
            double t = System.currentTimeMillis() / 1000.0;
            // Adds up to ±2.5 degrees at full intensity, cycling about 1.4 times a second.
            event.setFOV(event.getFOV() + Math.sin(t * 9.0) * 2.5 * intensity);
        }
    }

    @Mod.EventBusSubscriber(modid = "echogolem", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class Overlay {
        /**
         * The last event handled, so a repeat delivery of the same event does not register the
         * overlay twice.
         */
        private static RegisterGuiOverlaysEvent done;

        @SubscribeEvent
        public static void register(RegisterGuiOverlaysEvent event) {
            if (done == event) return;
            done = event;
            // Drawn above all other overlays, and on every frame, because render itself returns at
            // once while intensity is 0.
            event.registerAboveAll("radiation_screen_fx",
                    (gui, g, partialTick, sw, sh) -> render(g, sw, sh));
        }
    }
}
