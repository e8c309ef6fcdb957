// Stand-in for net.minecraftforge.event.entity.SpawnPlacementRegisterEvent: mods set where their mobs spawn; an OR
// or AND operation combines with a rule already there.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;

public class SpawnPlacementRegisterEvent extends Event {
    @SuppressWarnings("unchecked")
    public <T extends Entity> void register(EntityType<T> type, SpawnPlacements.Type placement, Heightmap.Types heightmap,
                                           SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        SpawnPlacements.Data old = SpawnPlacements.data(type);
        SpawnPlacements.SpawnPredicate<T> combined = predicate;
        if (old != null && operation != Operation.REPLACE) {
            SpawnPlacements.SpawnPredicate<T> before = (SpawnPlacements.SpawnPredicate<T>) old.predicate();
            combined = operation == Operation.OR
                    ? (t, l, r, p, rnd) -> before.m_217080_(t, l, r, p, rnd) || predicate.m_217080_(t, l, r, p, rnd)
                    : (t, l, r, p, rnd) -> before.m_217080_(t, l, r, p, rnd) && predicate.m_217080_(t, l, r, p, rnd);
            placement = old.placement();
            heightmap = old.heightmap();
        }
        SpawnPlacements.register(type, placement, heightmap, combined);
    }

    public enum Operation {
        OR, AND, REPLACE
    }
}
