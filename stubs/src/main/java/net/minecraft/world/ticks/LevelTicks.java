// Stand-in for net.minecraft.world.ticks.LevelTicks: scheduled ticks by position and type; scheduling one that is
// already pending does nothing.
package net.minecraft.world.ticks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;

public class LevelTicks<T> {
    public record Scheduled<T>(BlockPos pos, T type, long triggerTick, long order) {}

    private final List<Scheduled<T>> pending = new ArrayList<>();
    private long order;

    public boolean m_183582_(BlockPos pos, T type) {
        for (Scheduled<T> s : pending) if (s.pos().equals(pos) && s.type() == type) return true;
        return false;
    }

    public void schedule(BlockPos pos, T type, long triggerTick) {
        if (!m_183582_(pos, type)) pending.add(new Scheduled<>(pos.m_7949_(), type, triggerTick, order++));
    }

    /** Takes out the ticks that are due, earliest first. */
    public List<Scheduled<T>> takeDue(long now) {
        List<Scheduled<T>> due = new ArrayList<>();
        pending.removeIf(s -> s.triggerTick() <= now && due.add(s));
        // Equal trigger ticks fall to scheduling order; Minecraft's ticks compare priority before
        // that.
        due.sort(Comparator.comparingLong(Scheduled<T>::triggerTick).thenComparingLong(Scheduled::order));
        return due;
    }
}
