/*
 * Draws up to three health bars, stacked below the top centre of the screen, as a GUI overlay
 * registered above all others, with data from BarSync.active(3). Each frame, draw eases each Bar's
 * shown fraction toward its target and lets a trail fraction lag behind it, writing both back onto
 * the Bar. The animation therefore depends on the state those objects keep between frames.
 * Colours, title and a spiked crown switch on the evolved flag, and the name switches on kind.
 * Nothing is drawn while the GUI is hidden or there is no local player.
 */
package com.example.echogolem.client;

import com.example.echogolem.evolution.BarSync;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Boss-style HP bars for up to three tracked bars, drawn as a GUI overlay. */
@Mod.EventBusSubscriber(modid = "echogolem", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class BarsHud {
    /**
     * Fill area is 220 by 12 pixels; the frame, pips and crown extend a few pixels beyond it.
     */
    private static final int W = 220, H = 12;

    /**
     * Same-event guard: a repeated delivery of one registration event adds the overlay only once.
     */
    private static RegisterGuiOverlaysEvent done;

    @SubscribeEvent
    public static void register(RegisterGuiOverlaysEvent event) {
        if (done == event) return;
        done = event;
        event.registerAboveAll("echogolem_health_bars",
                (gui, g, partialTick, sw, sh) -> render(g, sw));
    }

    private static void render(GuiGraphics g, int sw) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91066_.f_92062_ || mc.f_91074_ == null) return;

        List<BarSync.Bar> bars = BarSync.active(3);

        // The first fill starts 24 pixels down, leaving room for its title 17 pixels above; each
        // later bar sits 40 pixels lower.
        int y = 24;
        for (BarSync.Bar b : bars) {
            // Centres the bar; for example, a 480-pixel screen gives x = 130.
            draw(g, mc.f_91062_, b, (sw - W) / 2, y);
            y += 40;
        }
    }

    private static void draw(GuiGraphics g, Font font, BarSync.Bar b, int x, int y) {
        float target = b.target();
        // A negative shown marks a bar that has not been drawn yet; starting at the target avoids
        // an opening sweep.
        if (b.shown < 0) b.shown = target; // first frame after appearing
        // Closes 18% of the gap per rendered frame, so the speed depends on frame rate. It snaps
        // to the target once within 0.0015.
        b.shown += (target - b.shown) * 0.18f;
        if (Math.abs(target - b.shown) < 0.0015f) b.shown = target;
        // the trailing "damage lag" bar eases down after the live one
        b.trail = b.trail > b.shown ? Math.max(b.shown, b.trail - 0.006f) : b.shown;

        boolean ev = b.evolved;
        int accent, dark, top, bottom, text;
        if (ev) {
            accent = 0xFFB454FF;
            dark   = 0xFF3A0F6B;
            top    = 0xFFD38CFF;
            bottom = 0xFF6A1FC4;
            text   = 0xFFE6B8FF;
        } else {
            accent = 0xFF31E4EC;
            dark   = 0xFF0B4F6E;
            top    = 0xFF8FFBFF;
            bottom = 0xFF1590C4;
            text   = 0xFFA6F7FF;
        }

        Component base = b.kind == 1 ? Component.m_237115_("entity.minecraft.warden")
                : Component.m_237115_("entity.echogolem.echo_golem");
        Component name = ev
                ? Component.m_237110_("bossbar.echogolem.evolved", base)
                : base;
        g.m_280653_(font, name, x + W / 2, y - 17, text);

        // outer frame
        g.m_280509_(x - 3, y - 3, x + W + 3, y + H + 3, 0xFF07040F);
        g.m_280509_(x - 2, y - 2, x + W + 2, y + H + 2, dark);
        g.m_280509_(x - 1, y - 1, x + W + 1, y + H + 1, 0xFF120A20);
        g.m_280509_(x, y, x + W, y + H, 0xFF1A1030);

        int fw = Math.round(W * b.shown);
        int tw = Math.round(W * b.trail);
        // The white band between the live fill and the trail shows recently lost health.
        if (tw > fw) g.m_280509_(x + fw, y, x + tw, y + H, 0xCCFFFFFF);
        if (fw > 0) {
            g.m_280024_(x, y, x + fw, y + H, top, bottom);
            g.m_280509_(x, y, x + fw, y + 1, 0x66FFFFFF);      // gloss
            g.m_280509_(x, y + H - 1, x + fw, y + H, 0x55000000);
            // a glint travelling along the live fill = energy feel
            int gx = (int) ((System.currentTimeMillis() / 14) % (W + 60)) - 30;
            int g0 = Math.max(0, gx), g1 = Math.min(fw, gx + 14);
            if (g1 > g0) g.m_280509_(x + g0, y + 1, x + g1, y + H - 1, 0x33FFFFFF);
        }

        // segment ticks every tenth + side pips
        for (int i = 1; i < 10; i++) g.m_280509_(x + W * i / 10, y, x + W * i / 10 + 1, y + H, 0x66000000);
        for (int dy = -5; dy <= 5; dy++) {
            // Pips are triangles, 7 long at the middle row and tapering to 2 at dy ±5, pointing
            // outward on both sides.
            int len = 7 - Math.abs(dy);
            g.m_280509_(x - 4 - len, y + H / 2 + dy, x - 3, y + H / 2 + dy + 1, accent);
            g.m_280509_(x + W + 3, y + H / 2 + dy, x + W + 4 + len, y + H / 2 + dy + 1, accent);
        }

        // evolved skin: energy spikes (crown) above the bar
        if (ev) {
            int px[] = {W / 2 - 66, W / 2, W / 2 + 66}, hh[] = {6, 10, 6};
            for (int i = 0; i < 3; i++)
                for (int k = 0; k < hh[i]; k++) {
                    // Spikes narrow upward with half-width (height - k)/3, plus one on the base
                    // row. The middle spike is 10 rows tall and the side spikes are 6 rows, placed
                    // 66 pixels either side of centre.
                    int half = (hh[i] - k) / 3 + (k == 0 ? 1 : 0);
                    g.m_280509_(x + px[i] - half, y - 4 - k, x + px[i] + half + 1, y - 3 - k,
                            accent);
                }
        }

        // Rounding up makes a fractional remainder such as 0.3 show as 1 instead of 0.
        String hp = (int) Math.ceil(b.hp) + " / " + (int) Math.ceil(b.max);
        g.m_280137_(font, hp, x + W / 2, y + 2, 0xFFFFFFFF);
    }
}
