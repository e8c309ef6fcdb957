/*
 * Sends one float strength and, on arrival, schedules CocoonFx.trigger on the main thread.
 */
package com.example.echogolem.network;

import com.example.echogolem.client.CocoonFx;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server → client: triggers the cocoon burst effect with the given strength. */
public record CocoonBurstPacket(float strength) {
    public static void encode(CocoonBurstPacket pkt, FriendlyByteBuf buf) {
        buf.writeFloat(pkt.strength);
    }

    public static CocoonBurstPacket decode(FriendlyByteBuf buf) {
        return new CocoonBurstPacket(buf.readFloat());
    }

    /**
     * The nested supplier given to DistExecutor runs only on the client distribution, so CocoonFx
     * is not touched on a dedicated server; the packet is marked handled either way.
     */
    public static void handle(CocoonBurstPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> CocoonFx.trigger(pkt.strength)));
        ctx.get().setPacketHandled(true);
    }
}
