// Stand-in for net.minecraft.world.level.gameevent.GameEvent: something that happened in the world, heard by the
// vibration listeners within its radius.
package net.minecraft.world.level.gameevent;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.gameevent.vibrations.VibrationSystem;
import net.minecraft.world.phys.Vec3;

public class GameEvent {
    public static final GameEvent f_157815_ = register("flap");
    public static final GameEvent f_223700_ = register("entity_roar");
    public static final GameEvent f_223701_ = register("entity_shake");

    private final String name;
    private final int notificationRadius;

    public GameEvent(String name, int notificationRadius) {
        this.name = name;
        this.notificationRadius = notificationRadius;
    }

    private static GameEvent register(String name) {
        return Registry.m_122965_(BuiltInRegistries.f_256708_, new ResourceLocation(name), new GameEvent(name, 16));
    }


    public int m_157827_() { return notificationRadius; }

    /** Hands the event to each vibration listener within the event's radius. */
    public static void dispatch(Level level, GameEvent event, Vec3 pos, @Nullable Entity source) {
        // Only block entities listen here, while in Minecraft entities can hold game event
        // listeners too.
        for (BlockEntity be : level.blockEntities().values()) {
            if (!(be instanceof VibrationSystem system)) continue;
            double d = Vec3.m_82512_(be.m_58899_()).m_82554_(pos);
            if (d <= event.m_157827_()) VibrationSystem.Listener.handle(level, system, be.m_58899_(), event, pos, source, d);
        }
    }

    @Override
    public String toString() { return "GameEvent{" + name + "}"; }
}
