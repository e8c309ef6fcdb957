// Stand-in for net.minecraft.network.FriendlyByteBuf: a byte buffer written then read in order.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class FriendlyByteBuf {
    private ByteBuffer buf = ByteBuffer.allocate(64);
    private int readIndex;

    private ByteBuffer room(int n) {
        if (buf.remaining() < n) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(buf.capacity() * 2, buf.position() + n));
            bigger.put(buf.flip());
            buf = bigger;
        }
        return buf;
    }

    private ByteBuffer read(int n) {
        if (readIndex + n > buf.position()) throw new IndexOutOfBoundsException("read past the written bytes");
        ByteBuffer view = buf.duplicate().position(readIndex).limit(readIndex + n);
        readIndex += n;
        return view;
    }

    public FriendlyByteBuf writeByte(int v) { room(1).put((byte) v); return this; }

    public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }

    public FriendlyByteBuf writeInt(int v) { room(4).putInt(v); return this; }

    public FriendlyByteBuf writeFloat(float v) { room(4).putFloat(v); return this; }

    public FriendlyByteBuf writeDouble(double v) { room(8).putDouble(v); return this; }

    public byte readByte() { return read(1).get(); }

    public boolean readBoolean() { return readByte() != 0; }

    public int readInt() { return read(4).getInt(); }

    public float readFloat() { return read(4).getFloat(); }

    public double readDouble() { return read(8).getDouble(); }

    /** Seven bits a byte, high bit set while more follow. */
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        return writeByte(v);
    }

    public int m_130242_() {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
            if (shift > 28) throw new IllegalStateException("VarInt too big");
        }
    }

    public int readableBytes() { return buf.position() - readIndex; }
}
