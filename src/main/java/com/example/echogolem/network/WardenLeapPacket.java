/*
 * Sends an entity id and leap phase and applies them through LeapSync.set on the receiving main
 * thread.
 */
package com.example.echogolem.network;

import com.example.echogolem.evolution.LeapSync;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server → client: sets the leap phase of an entity. */
public record WardenLeapPacket(int entityId, int phase) {
    public static void encode(WardenLeapPacket pkt, FriendlyByteBuf buf) {
        buf.m_130130_(pkt.entityId);
        // Only the low eight bits of phase are written and readByte sign-extends them, so 200
        // arrives as -56; phases must stay within -128 to 127.
        buf.writeByte(pkt.phase);
    }

    public static WardenLeapPacket decode(FriendlyByteBuf buf) {
        return new WardenLeapPacket(buf.m_130242_(), buf.readByte());
    }

    public static void handle(WardenLeapPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> LeapSync.set(pkt.entityId, pkt.phase));
        ctx.get().setPacketHandled(true);
    }
}
