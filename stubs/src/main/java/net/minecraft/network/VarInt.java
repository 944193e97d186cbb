// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): 7-bit variable-length ints on a netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public final class VarInt {
    private VarInt() {}

    public static ByteBuf write(ByteBuf buf, int value) {
        for (; (value & -128) != 0; value >>>= 7) buf.writeByte(value & 127 | 128);
        return buf.writeByte(value);
    }

    public static int read(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 127) << shift;
            if ((b & 128) == 0) return value;
        }
        throw new RuntimeException("VarInt too big");
    }
}
