// Stand-in for net.minecraft.world.entity.ai.Brain: memories that can expire, and the active activity.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.schedule.Activity;

public class Brain<E extends LivingEntity> {
    private static final class Memory {
        final Object value;
        long ttl;

        Memory(Object value, long ttl) {
            this.value = value;
            this.ttl = ttl;
        }
    }

    private final Map<MemoryModuleType<?>, Memory> memories = new HashMap<>();
    /**
     * Holds a single activity and accepts any memory type. Minecraft's Brain keeps a set of active
     * activities and stores only memories of the types registered with it.
     */
    private Activity active = Activity.f_37979_;

    public boolean m_21874_(MemoryModuleType<?> type) { return memories.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <U> Optional<U> m_21952_(MemoryModuleType<U> type) {
        Memory m = memories.get(type);
        return m == null ? Optional.empty() : Optional.of((U) m.value);
    }

    public <U> void m_21879_(MemoryModuleType<U> type, U value) {
        if (value == null) memories.remove(type);
        else memories.put(type, new Memory(value, Long.MAX_VALUE));
    }

    public <U> void m_21882_(MemoryModuleType<U> type, U value, long ttl) { memories.put(type, new Memory(value, ttl)); }

    public void m_21936_(MemoryModuleType<?> type) { memories.remove(type); }

    public boolean m_21954_(Activity activity) { return active == activity; }

    public void m_21889_(Activity activity) { this.active = activity; }

    /** Counts memories down and drops the expired ones. */
    public void m_21865_() {
        Iterator<Memory> it = memories.values().iterator();
        while (it.hasNext()) {
            Memory m = it.next();
            if (m.ttl != Long.MAX_VALUE && --m.ttl <= 0) it.remove();
        }
    }
}
