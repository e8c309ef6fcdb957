package com.example.echogolem.client;

import com.example.echogolem.registry.ModBlocks;
import com.example.echogolem.registry.ModEffects;
import com.mojang.blaze3d.shaders.FogShape;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side radiation fog: a purple fog near radioactive sculk blocks or while the player has the Radiation
 * effect, replacing the vanilla terrain fog. The fog range pulses, and a nearby core block makes the fog denser
 * and shifts its colour.
 */
@Mod.EventBusSubscriber(modid = "echogolem", value = Dist.CLIENT)
public class RadiationFog {

    private static final int SCAN = 9; // scan radius in blocks
    private static float amount, target, coreBias; // fog strength, its target, closeness to a core block (0..1)

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // With no player or level the fog resets at once, but target keeps its last value until
        // the next scan.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            amount = 0;
            return;
        }
        // Scanning 19^3 blocks, about 6,900, is costly, so it runs only every 10 player ticks;
        // easing still runs every tick.
        if (mc.f_91074_.f_19797_ % 10 == 0) {
            // 99 means nothing found; anything beyond SCAN yields a target of 0.
            double best = 99.0, bestCore = 99.0;
            BlockPos p = mc.f_91074_.m_20183_();
            BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
            for (int x = -SCAN; x <= SCAN; x++) {
                for (int y = -SCAN; y <= SCAN; y++) {
                    for (int z = -SCAN; z <= SCAN; z++) {
                        m.m_122178_(p.m_123341_() + x, p.m_123342_() + y, p.m_123343_() + z);
                        BlockState s = mc.f_91073_.m_8055_(m);
                        boolean core = s.m_60713_(ModBlocks.RADIOACTIVE_SCULK_CORE.get());
                        if (core || s.m_60713_(ModBlocks.RADIOACTIVE_SCULK.get())) {
                            double d = Math.sqrt(x * x + y * y + z * z);
                            if (d < best) {
                                best = d;
                            }
                            if (core && d < bestCore) {
                                bestCore = d;
                            }
                        }
                    }
                }
            }
            // The strength falls off linearly over 10 blocks. Example: a block 4 away gives a
            // target of 0.6; at 9 blocks or more it is about 0.1 or less.
            target = best > SCAN ? 0f : Mth.m_14036_(1f - (float) (best / 10.0), 0f, 1f);
            coreBias = bestCore > SCAN ? 0f : Mth.m_14036_(1f - (float) (bestCore / 10.0), 0f, 1f);
            if (mc.f_91074_.m_21023_(ModEffects.RADIATION.get())) {
                // Applied after the distance check, so the effect sets a floor on the fog
                // strength, not an addition to it.
                target = Math.max(target, 0.85f); // the Radiation effect alone also brings fog
            }
        }
        // Ease toward the target; snap to zero once nearly gone
        amount += (target - amount) * 0.05f;
        if (amount < 0.003f) {
            amount = 0f;
        }
    }

    @SubscribeEvent
    public static void fogColor(ViewportEvent.ComputeFogColor e) {
        if (amount <= 0f) {
            return;
        }
        // The colour reaches its full tint at an amount of about 0.83, before the fog range
        // reaches its full strength.
        float k = Math.min(1f, amount * 1.2f);
        e.setRed(Mth.m_14179_(k, e.getRed(), 0.30f + 0.10f * coreBias));
        e.setGreen(Mth.m_14179_(k, e.getGreen(), 0.08f));
        e.setBlue(Mth.m_14179_(k, e.getBlue(), 0.46f + 0.12f * coreBias));
    }

    @SubscribeEvent
    public static void fog(ViewportEvent.RenderFog e) {
        // Only terrain fog is changed; sky fog stays vanilla.
        if (amount <= 0f || e.getMode() != FogRenderer.FogMode.FOG_TERRAIN) {
            return;
        }
        // Pulsation: the fog range "breathes" over time.
        float wave = 1f + 0.12f * (float) Math.sin(System.currentTimeMillis() * 0.0012);
        float maxFar = (22f - 10f * coreBias) * wave; // far plane at full strength, shorter near a core
        float far = Mth.m_14179_(amount, e.getFarPlaneDistance(), maxFar);
        e.setNearPlaneDistance(Mth.m_14179_(amount, e.getNearPlaneDistance(), -2f));
        // The far plane is only ever shortened, never pushed beyond the vanilla distance.
        e.setFarPlaneDistance(Math.min(e.getFarPlaneDistance(), far));
        e.setFogShape(FogShape.SPHERE);
        // Cancelling is needed for Forge to apply the changed planes and shape.
        e.setCanceled(true);
    }
}
