/*
 * Carries one entity's evolved flag from server to client. encode writes the id then the flag,
 * decode reads them back in that same order, and handle passes both to EvolvedSync.
 */
package com.example.echogolem.network;

import com.example.echogolem.evolution.EvolvedSync;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server → client: sets or clears the evolved flag of an entity. */
public record EvolvedPacket(int entityId, boolean evolved) {
    public static void encode(EvolvedPacket pkt, FriendlyByteBuf buf) {
        buf.m_130130_(pkt.entityId);
        buf.writeBoolean(pkt.evolved);
    }

    public static EvolvedPacket decode(FriendlyByteBuf buf) {
        return new EvolvedPacket(buf.m_130242_(), buf.readBoolean());
    }

    public static void handle(EvolvedPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // The update runs as queued work, not on the thread that delivered the packet; the packet
        // is marked handled right away.
        ctx.get().enqueueWork(() -> EvolvedSync.set(pkt.entityId, pkt.evolved));
        ctx.get().setPacketHandled(true);
    }
}
