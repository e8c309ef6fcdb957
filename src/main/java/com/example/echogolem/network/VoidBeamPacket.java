/*
 * Sends a fired void beam from server to client as six coordinates and a width. encode and decode
 * keep the same field order, and handle rebuilds the start and end points as Vec3s and hands them
 * to BeamSync.
 */
package com.example.echogolem.network;

import com.example.echogolem.beam.BeamSync;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/** Server → client: a fired void beam, from start to end, at its width. */
public record VoidBeamPacket(double sx, double sy, double sz, double ex, double ey, double ez, float width) {
    /**
     * Six doubles then one float, 6 * 8 + 4 = 52 bytes; decode must read them in exactly this
     * order.
     */
    public static void encode(VoidBeamPacket pkt, FriendlyByteBuf buf) {
        buf.writeDouble(pkt.sx);
        buf.writeDouble(pkt.sy);
        buf.writeDouble(pkt.sz);
        buf.writeDouble(pkt.ex);
        buf.writeDouble(pkt.ey);
        buf.writeDouble(pkt.ez);
        buf.writeFloat(pkt.width);
    }

    public static VoidBeamPacket decode(FriendlyByteBuf buf) {
        // Constructor arguments are evaluated left to right, so the reads line up with the
        // record's fields sx through width.
        return new VoidBeamPacket(buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat());
    }

    /**
     * The width goes on to BeamSync, which keeps wide beams longer.
     */
    public static void handle(VoidBeamPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // The beam is added as queued work, so BeamSync sees it on the thread that runs queued
        // work, not the network thread.
        ctx.get().enqueueWork(() -> BeamSync.add(new Vec3(pkt.sx, pkt.sy, pkt.sz), new Vec3(pkt.ex, pkt.ey, pkt.ez), pkt.width));
        ctx.get().setPacketHandled(true);
    }
}
