// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): an NBT float value.
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {
    private final float data;

    private FloatTag(float data) { this.data = data; }

    public static FloatTag valueOf(float data) { return new FloatTag(data); }

    @Override public byte getId() { return TAG_FLOAT; }

    @Override public Tag copy() { return this; }

    @Override public Number getAsNumber() { return data; }

    @Override public String toString() { return data + "f"; }
}
