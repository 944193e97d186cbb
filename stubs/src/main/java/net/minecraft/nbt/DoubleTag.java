// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): an NBT double value.
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) { this.data = data; }

    public static DoubleTag valueOf(double data) { return new DoubleTag(data); }

    @Override public byte getId() { return TAG_DOUBLE; }

    @Override public Tag copy() { return this; }

    @Override public Number getAsNumber() { return data; }

    @Override public String toString() { return data + "d"; }
}
