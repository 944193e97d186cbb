// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): an NBT long value.
package net.minecraft.nbt;

public final class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) { this.data = data; }

    public static LongTag valueOf(long data) { return new LongTag(data); }

    @Override public byte getId() { return TAG_LONG; }

    @Override public Tag copy() { return this; }

    @Override public Number getAsNumber() { return data; }

    @Override public String toString() { return data + "L"; }
}
