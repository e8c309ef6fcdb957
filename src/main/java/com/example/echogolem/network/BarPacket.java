/*
 * Carries an entity's health, maximum, evolved flag and a kind byte, and hands them to
 * BarSync.update on the receiving side's main thread.
 */
package com.example.echogolem.network;

import com.example.echogolem.evolution.BarSync;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record BarPacket(int entityId, float hp, float max, boolean evolved, byte kind) {
    /**
     * Field order here is the wire format; decode reads the same five values in the same order, so
     * the two must change together.
     */
    public static void encode(BarPacket pkt, FriendlyByteBuf buf) {
        buf.m_130130_(pkt.entityId);
        buf.writeFloat(pkt.hp);
        buf.writeFloat(pkt.max);
        buf.writeBoolean(pkt.evolved);
        buf.writeByte(pkt.kind);
    }

    public static BarPacket decode(FriendlyByteBuf buf) {
        return new BarPacket(buf.m_130242_(), buf.readFloat(), buf.readFloat(), buf.readBoolean(), buf.readByte());
    }

    public static void handle(BarPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> BarSync.update(pkt.entityId, pkt.hp, pkt.max, pkt.evolved, pkt.kind));
        ctx.get().setPacketHandled(true);
    }
}
