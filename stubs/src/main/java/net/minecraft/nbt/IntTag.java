// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): an NBT int value.
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) { this.data = data; }

    public static IntTag valueOf(int data) { return new IntTag(data); }

    @Override public byte getId() { return TAG_INT; }

    @Override public Tag copy() { return this; }

    @Override public Number getAsNumber() { return data; }

    @Override public String toString() { return data + ""; }
}
