// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): an NBT array of bytes.
package net.minecraft.nbt;

import java.util.Arrays;

public final class ByteArrayTag implements Tag {
    private byte[] data;

    public ByteArrayTag(byte[] data) { this.data = data; }

    public byte[] getAsByteArray() { return data; }

    @Override public byte getId() { return TAG_BYTE_ARRAY; }

    @Override public Tag copy() { return new ByteArrayTag(data.clone()); }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("[B;");
        // Each element gets a lowercase b suffix here, while Minecraft writes an uppercase B, as
        // in [B;1B].
        for (int i = 0; i < data.length; i++) sb.append(i == 0 ? "" : ",").append(data[i]).append("b");
        return sb.append(']').toString();
    }

    @Override public boolean equals(Object o) { return o instanceof ByteArrayTag t && Arrays.equals(t.data, data); }

    @Override public int hashCode() { return Arrays.hashCode(data); }
}
