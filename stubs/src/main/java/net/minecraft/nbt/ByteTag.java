// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): an NBT byte value.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    public static final ByteTag ZERO = new ByteTag((byte) 0);
    public static final ByteTag ONE = new ByteTag((byte) 1);

    public static ByteTag valueOf(boolean value) { return value ? ONE : ZERO; }

    private final byte data;

    private ByteTag(byte data) { this.data = data; }

    /**
     * A new instance each call here; Minecraft caches one per byte value.
     */
    public static ByteTag valueOf(byte data) { return new ByteTag(data); }

    @Override public byte getId() { return TAG_BYTE; }

    @Override public Tag copy() { return this; }

    @Override public Number getAsNumber() { return data; }

    @Override public String toString() { return data + "b"; }
}
