// Stand-in for net.minecraft.world.level.gameevent.vibrations.VibrationSystem: a listener that hears vibrations (the
// game events in the vibrations tag) within its range, and receives each after it has travelled one tick a block.
package net.minecraft.world.level.gameevent.vibrations;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.GameEventTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

public interface VibrationSystem {
    Data m_280002_();

    User m_280445_();

    class Data {
        @Nullable
        GameEvent event;
        @Nullable
        Entity source;
        float distance;
        int travelTicks;

        @Nullable
        public GameEvent pendingEvent() { return event; }
    }

    interface User {
        int m_280351_();

        boolean m_280080_(ServerLevel level, BlockPos pos, GameEvent event, @Nullable Entity source);

        void m_280271_(ServerLevel level, BlockPos pos, GameEvent event, @Nullable Entity source, @Nullable Entity owner, float distance);
    }

    final class Listener {
        private Listener() {}

        /** Takes the vibration if the event is one, in range, and the user will have it and has none pending. */
        public static void handle(Level level, VibrationSystem system, BlockPos at, GameEvent event, Vec3 from,
                                  @Nullable Entity source, double distance) {
            Data data = system.m_280002_();
            User user = system.m_280445_();
            // The first vibration heard is kept here; Minecraft keeps the closest of those heard
            // in one tick.
            if (!(level instanceof ServerLevel sl) || data.event != null || !GameEventTags.f_144302_.contains(event)) return;
            if (distance > user.m_280351_() || !user.m_280080_(sl, BlockPos.m_274446_(from), event, source)) return;
            data.event = event;
            data.source = source;
            data.distance = (float) distance;
            data.travelTicks = (int) Math.floor(distance);
        }
    }

    interface Ticker {
        /** Counts the pending vibration's travel down and delivers it on arrival. */
        static void m_280259_(Level level, Data data, User user) {
            if (!(level instanceof ServerLevel sl) || data.event == null) return;
            if (--data.travelTicks > 0) return;
            GameEvent event = data.event;
            Entity source = data.source;
            data.event = null;
            data.source = null;
            // Delivered at the zero position, with the source as its own owner; Minecraft passes
            // the vibration's position.
            user.m_280271_(sl, BlockPos.f_121853_, event, source, source, data.distance);
        }
    }
}
