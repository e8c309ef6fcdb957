// Stand-in for net.minecraftforge.network.PacketDistributor: which players a packet goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Only two targets here; Forge also offers ALL, DIMENSION, NEAR, TRACKING_CHUNK,
 * TRACKING_ENTITY_AND_SELF and others.
 */
public class PacketDistributor<T> {
    /** The one player given. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> List.of(p));
    /** The players tracking the entity, not the entity itself. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(
            e -> e.m_9236_() instanceof ServerLevel sl ? List.copyOf(sl.playersTracking(e)) : List.of());

    private final Function<T, List<ServerPlayer>> receivers;

    private PacketDistributor(Function<T, List<ServerPlayer>> receivers) { this.receivers = receivers; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> receivers.apply(input.get())); }

    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> receivers;

        PacketTarget(Supplier<List<ServerPlayer>> receivers) { this.receivers = receivers; }

        public List<ServerPlayer> receivers() { return receivers.get(); }
    }
}
