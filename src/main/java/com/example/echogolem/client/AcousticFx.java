/*
 * Client-side screen disturbance driven by the local player's remaining ACOUSTIC_INSTABILITY
 * duration. A client tick handler eases a shared static intensity toward a target derived from
 * that duration and raises a decaying flash when the duration jumps upward. The GUI overlay and
 * the camera-angle, FOV and movement-input handlers read those statics every frame. All animation
 * uses wall-clock milliseconds rather than ticks. The overlay stops once both values reach zero;
 * the other handlers stop when intensity does.
 */
package com.example.echogolem.client;

import com.example.echogolem.registry.ModEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.Input;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Full-screen overlay tied to {@link ModEffects#ACOUSTIC_INSTABILITY}: a veil drawn as a
 *  top-most GUI layer plus camera sway and control wobble. Intensity eases in/out. */
public class AcousticFx {
    /**
     * Eased toward the target by 15% of the gap per client tick, and snapped to 0 below 0.005 so
     * the handlers can stop.
     */
    private static float intensity;  // 0..1 eased
    /**
     * Set to 1 on re-application, then multiplied by 0.86 each tick: about 0.22 after 10 ticks,
     * and zeroed after 31 ticks once it falls below 0.01.
     */
    private static float flash;      // brief bright pulse when reapplied
    /**
     * Duration seen on the previous tick, or 0 while the effect is absent.
     */
    private static int lastDuration;

    private static void render(GuiGraphics g, int w, int h) {
        if (intensity <= 0f && flash <= 0f) return;
        // Because the layers below use the larger of the two values as alpha, a flash still shows
        // them after intensity has faded.
        float i = Math.max(intensity, flash);
        long t = System.currentTimeMillis();

        int cx = w / 2, cy = h / 2;

        // bright flash and expanding ring on application / re-application
        if (flash > 0f) {
            g.m_280509_(0, 0, w, h, argb(0.45f * flash, 0xD8FFFF));
            // f grows from 0 toward 1 as the flash decays, so the ring expands from the centre.
            // Its half-width reaches 0.9 of the full screen width, so it passes beyond the edges.
            // Example: flash 0.5 on a 400-pixel width gives r 180 and thickness 9.
            float f = 1f - flash;
            int r = (int) (f * w * 0.9f);
            int ry = (int) (f * h * 0.9f);
            int thick = 4 + (int) (10 * flash);
            int col = argb(0.8f * flash, 0xFFFFFF);
            // The four fills make a rectangular outline of width thick: top, bottom, left and
            // right edges.
            g.m_280509_(cx - r, cy - ry, cx + r, cy - ry + thick, col);          // top ring edge (crude)
            g.m_280509_(cx - r, cy + ry - thick, cx + r, cy + ry, col);
            g.m_280509_(cx - r, cy - ry, cx - r + thick, cy + ry, col);
            g.m_280509_(cx + r - thick, cy - ry, cx + r, cy + ry, col);
            // scanline tear
            for (int k = 0; k < 7; k++) {
                // Each of the seven lines gets a scrambled row from the time in 37 ms steps,
                // offset by k*97, scaled by 53 and wrapped into 0..h-1, so the lines jump every 37
                // ms.
                int y = (int) ((t / 37 + k * 97) * 53 % h);
                // Line height is 2, 3 or 4 pixels by k % 3; the colour alternates with k's parity.
                g.m_280509_(0, y, w, y + 2 + (k % 3), argb(0.35f * flash, k % 2 == 0 ? 0x2DE2E6 : 0xFF4060));
            }
        }

        // drifting sonar rings that never fully complete
        for (int k = 0; k < 4; k++) {
            // Phase repeats every 1600 ms, and the 0.25 offsets space the four rings evenly.
            // Example: at t%1600 = 400 the phases are 0.25, 0.5, 0.75 and 0.
            float f = ((t % 1600L) / 1600f + k * 0.25f) % 1f;
            int r = (int) (f * w * 0.75f);
            int ry = (int) (f * h * 0.75f);
            // Alpha falls to zero as a ring reaches full size, so rings fade out rather than
            // vanish. The half-width reaches 0.75 of the screen width, past the edges.
            int col = argb(0.35f * (1f - f) * i, 0x2DE2E6);
            int thick = 2 + (int) (4 * f);
            g.m_280509_(cx - r, cy - ry, cx + r, cy - ry + thick, col);
            g.m_280509_(cx - r, cy + ry - thick, cx + r, cy + ry, col);
            g.m_280509_(cx - r, cy - ry, cx - r + thick, cy + ry, col);
            g.m_280509_(cx + r - thick, cy - ry, cx + r, cy + ry, col);
        }

        // chromatic drift bars sliding across the screen
        int stripe = 28;
        // Starting at -stripe lets shifted bars cover the left edge. The offset moves one pixel
        // per 20 ms and wraps through 0..55 every 1120 ms.
        for (int x = -stripe; x < w; x += stripe * 2) {
            int off = (int) ((t / 20) % (stripe * 2));
            g.m_280509_(x + off, 0, x + off + 5, h, argb(0.07f * i, 0xFF4060));
            g.m_280509_(x + off + 7, 0, x + off + 12, h, argb(0.07f * i, 0x40E0FF));
        }

        // pulsing border veil
        float pulse = 0.5f + 0.5f * (float) Math.sin(t * 0.012);
        // Top and bottom sixths get a gradient from the tinted colour at the screen edge to zero
        // alpha toward the middle.
        g.m_280024_(0, 0, w, h / 6, argb(0.25f * i * pulse, 0x2DE2E6), 0x000000);
        g.m_280024_(0, h - h / 6, w, h, 0x000000, argb(0.25f * i * pulse, 0x2DE2E6));
    }

    private static int argb(float a, int rgb) {
        // Clamping keeps alpha from spilling into other bits when a is outside 0..1, and rgb is
        // masked to 24 bits. Example: a 0.35 gives 89.
        int ai = Mth.m_14045_((int) (a * 255), 0, 255);
        return (ai << 24) | (rgb & 0xFFFFFF);
    }

    @Mod.EventBusSubscriber(modid = "echogolem", value = Dist.CLIENT)
    public static class Events {
        @SubscribeEvent
        public static void tick(TickEvent.ClientTickEvent event) {
            // Only the END phase is handled, so each value advances once per client tick.
            if (event.phase != TickEvent.Phase.END) return;
            Minecraft mc = Minecraft.m_91087_();
            float target = 0f;
            if (mc.f_91074_ != null) {
                MobEffectInstance fx = mc.f_91074_.m_21124_(ModEffects.ACOUSTIC_INSTABILITY.get());
                // Target stays 1 until fewer than 40 ticks remain, then falls linearly; for
                // example, 20 ticks left gives 0.5.
                if (fx != null) target = Math.min(1f, fx.m_19557_() / 40f); // fade out in final 2s
            }
            // detect re-application (duration jump) for the flash
            int dur = 0;
            if (mc.f_91074_ != null) {
                MobEffectInstance fx = mc.f_91074_.m_21124_(ModEffects.ACOUSTIC_INSTABILITY.get());
                if (fx != null) dur = fx.m_19557_();
            }
            // A rise of more than 20 ticks over the last tick counts as a re-application. The
            // normal countdown lowers the duration by one per tick, so it never triggers this.
            // Because lastDuration starts at 0, a first application longer than 20 ticks also
            // flashes.
            if (dur > lastDuration + 20) flash = 1f;
            lastDuration = dur;
            flash *= 0.86f;
            if (flash < 0.01f) flash = 0f;

            // From 0 with target 1, intensity goes 0.15, then 0.2775, approaching 1 geometrically.
            intensity += (target - intensity) * 0.15f;
            if (intensity < 0.005f) intensity = 0f;
        }

        @SubscribeEvent
        public static void camera(ViewportEvent.ComputeCameraAngles event) {
            if (intensity <= 0f) return;
            double t = System.currentTimeMillis() / 1000.0;
            float i = intensity;
            // smooth rolling horizon + yaw/pitch jitter, stronger when flash just applied
            event.setYaw(event.getYaw() + (float) (Math.sin(t * 2.1) * 4 + Math.sin(t * 7.3) * 1.2) * i);
            event.setPitch(event.getPitch() + (float) (Math.cos(t * 1.7) * 3 + Math.sin(t * 9.1) * 0.8) * i);
            // Roll sways up to 7 degrees, plus a fast shake weighted by flash that shows only just
            // after a re-application.
            event.setRoll(event.getRoll() + (float) (Math.sin(t * 1.3) * 7) * i + (float) Math.sin(t * 60) * 4f * flash);
            // getYaw returns the value set above, so this flash jitter stacks on the sway.
            event.setYaw(event.getYaw() + (float) Math.sin(t * 73) * 3f * flash);
        }

        @SubscribeEvent
        public static void fov(ViewportEvent.ComputeFov event) {
            if (intensity <= 0f) return;
            double t = System.currentTimeMillis() / 1000.0;
            // FOV oscillates by ±6 times intensity, with a period of about 2.1 s.
            event.setFOV(event.getFOV() + Math.sin(t * 3.0) * 6.0 * intensity); // seasick FOV wave
        }

        @SubscribeEvent
        public static void movement(MovementInputUpdateEvent event) {
            if (intensity <= 0f) return;
            // earthquake: slow strafe swell + tremor slowing forward movement
            double t = System.currentTimeMillis() / 1000.0;
            Input in = event.getInput();
            // The added offset is at most 0.95 in magnitude at full intensity and is reapplied on
            // every input update.
            in.f_108566_ += (float) (Math.sin(t * 2.6) * 0.7 + Math.sin(t * 6.1) * 0.25) * intensity;
            // tremor lies between 1 - 0.25*intensity and 1, so at full intensity the scaled input
            // keeps 75% to 100% of its value.
            float tremor = 1f - 0.25f * intensity * (0.5f + 0.5f * (float) Math.sin(t * 3.4));
            in.f_108567_ *= tremor;
        }
    }

    @Mod.EventBusSubscriber(modid = "echogolem", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class Overlay {
        /**
         * Remembers the last event handled, so a repeated delivery of the same event does not
         * register the id twice.
         */
        private static RegisterGuiOverlaysEvent done;

        @SubscribeEvent
        public static void register(RegisterGuiOverlaysEvent event) {
            if (done == event) return; // only register once per event
            done = event;
            // The lambda ignores the gui and partial-tick arguments; drawing depends only on the
            // statics and the screen size.
            event.registerAboveAll("acoustic_screen_fx", (gui, g, pt, w, h) -> render(g, w, h));
        }
    }
}
