// Stand-in for net.minecraftforge.network.simple.SimpleChannel: the registered messages. send() encodes a message
// into a buffer for each receiving player, decodes it and runs its handler at once on the client side: a loopback
// in one process.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byIndex.containsKey(index) || byType.containsKey(type)) throw new IllegalArgumentException("Duplicate message " + index + " " + type);
        Message<M> m = new Message<>(index, type, encoder, decoder, handler);
        byIndex.put(index, m);
        byType.put(type, m);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer receiver : target.receivers()) deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
    }

    public <M> void sendToServer(M message) {
        // The context has no sender here, so getSender() gives null, unlike Forge, where the
        // context of a server-bound packet names the player who sent it.
        deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, null));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context context) {
        Message<M> out = (Message<M>) byType.get(message.getClass());
        if (out == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(out.index());
        out.encoder().accept(message, buf);
        Message<Object> in = (Message<Object>) byIndex.get(buf.m_130242_());
        Object decoded = in.decoder().apply(buf);
        if (buf.readableBytes() != 0) throw new IllegalStateException("Message " + in.type() + " left " + buf.readableBytes() + " bytes unread");
        in.handler().accept(decoded, () -> context);
    }
}
