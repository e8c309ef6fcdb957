// Stand-in for net.minecraft.world.entity.ai.goal.GoalSelector: runs goals by priority. A running goal keeps its
// controls until one of lower priority number replaces it, unless it cannot be interrupted.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private record Entry(int priority, Goal goal) {}

    private final List<Entry> goals = new ArrayList<>();
    private final List<Entry> running = new ArrayList<>();
    /**
     * A flag can always be locked here, while Minecraft's selector can also disable a flag so that
     * no goal claiming it runs.
     */
    private final Map<Goal.Flag, Entry> locks = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    public List<Goal> runningGoals() { return running.stream().map(Entry::goal).toList(); }

    private void stop(Entry e) {
        running.remove(e);
        e.goal().m_7684_().forEach(f -> locks.remove(f, e));
        e.goal().m_8041_();
    }

    public void m_25373_() {
        for (Entry e : new ArrayList<>(running)) {
            if (!e.goal().m_8045_()) stop(e);
        }
        for (Entry e : goals) {
            if (running.contains(e)) continue;
            boolean free = true;
            for (Goal.Flag f : e.goal().m_7684_()) {
                Entry holder = locks.get(f);
                if (holder != null && (holder.priority() <= e.priority() || !holder.goal().m_6767_())) free = false;
            }
            if (!free || !e.goal().m_8036_()) continue;
            for (Goal.Flag f : e.goal().m_7684_()) {
                Entry holder = locks.get(f);
                if (holder != null) stop(holder);
                locks.put(f, e);
            }
            running.add(e);
            e.goal().m_8056_();
        }
        for (Entry e : new ArrayList<>(running)) e.goal().m_8037_();
    }
}
