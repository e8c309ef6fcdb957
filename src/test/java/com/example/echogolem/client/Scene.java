/*
 * Builds a client test scene. It loads the mod through Launcher, unpauses, clears the HUD-hidden
 * flag, installs a fresh level and player into the one shared Minecraft instance, and zeroes the
 * static primitive fields of the effect and handler classes so no timer carries over. Tests then
 * spawn entities along x, tick, post events and render, reading the results from the events or
 * buffers returned.
 */
package com.example.echogolem.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;

import standin.Launcher;

/** The loaded mod on a fresh client level, the local player at the origin and the screen effects at rest. */
final class Scene {
    /**
     * A single instance shared by every Scene; each constructor replaces its level and player.
     */
    static final Minecraft MC = Minecraft.m_91087_();
    final ClientLevel level = new ClientLevel(7L);
    final LocalPlayer player;

    Scene() {
        Launcher.load();
        MC.setPaused(false);
        MC.f_91066_.f_92062_ = false;
        MC.f_91073_ = level;
        MC.f_91074_ = player = new LocalPlayer(level);
        level.m_7967_(player);
        // Only static, non-final, primitive fields are reset; static fields of any other type keep
        // their values.
        for (Class<?> c : List.of(RadiationFx.class, AcousticFx.class, CocoonFx.class, RadiationFog.class, EchoGolemClientHandler.class))
            for (Field f : c.getDeclaredFields())
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType().isPrimitive()) set(c, f.getName(), 0);
    }

    /**
     * Narrows the long to float or int when the field has that type; any other field receives a
     * boxed Long. Reflection errors are rethrown as IllegalStateException.
     */
    static void set(Class<?> c, String name, long v) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, f.getType() == float.class ? (Object) (float) v : f.getType() == int.class ? (Object) (int) v : (Object) v);
        } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
    }

    <T extends Entity> T spawn(EntityType<T> type, double x) {
        // Places the entity at (x, 0, 0) with zero angles and adds it to the scene's level.
        T e = type.m_20615_(level);
        e.m_7678_(x, 0, 0, 0.0F, 0.0F);
        level.m_7967_(e);
        return e;
    }

    /** Client ticks as the game runs them. */
    void tick(int n) {
        // The START and END tick events are posted on every tick; the level tick in between is
        // skipped whenever the MC check is true, so handlers still see ticks while the level does
        // not advance.
        for (int i = 0; i < n; i++) {
            post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            if (!MC.m_91104_()) level.m_104726_();
            post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    /**
     * Returns the posted event so callers can read what the handlers set on it.
     */
    static <E extends Event> E post(E e) {
        MinecraftForge.EVENT_BUS.post(e);
        return e;
    }

    static BufferSource render(Entity e) {
        // A fresh buffer source per call, so the vertex counts cover only this entity.
        BufferSource b = new BufferSource();
        MC.m_91290_().m_114384_(e, 0, 0, 0, 0.0F, 1.0F, new PoseStack(), b, 0xF000F0);
        return b;
    }

    /** How far this frame's camera angles and field of view are moved. */
    static double viewShift() {
        // Posts camera angles of zero and a 70 degree FOV, then adds up the absolute yaw, pitch,
        // roll and FOV change; 0 means no handler moved the view.
        ViewportEvent.ComputeCameraAngles a = post(new ViewportEvent.ComputeCameraAngles(new Camera(), 1.0, 0, 0, 0));
        double fov = post(new ViewportEvent.ComputeFov(new Camera(), 1.0, 70.0)).getFOV();
        return Math.abs(a.getYaw()) + Math.abs(a.getPitch()) + Math.abs(a.getRoll()) + Math.abs(fov - 70.0);
    }
}
