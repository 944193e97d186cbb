// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): small shared helpers (clock, description ids).
package net.minecraft;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;

public final class Util {
    public static final UUID NIL_UUID = new UUID(0L, 0L);

    private Util() {}

    /** Monotonic milliseconds. */
    public static long getMillis() { return getNanos() / 1_000_000L; }

    public static long getNanos() { return System.nanoTime(); }

    public static long getEpochMillis() { return System.currentTimeMillis(); }

    public static <T> T make(T object, Consumer<? super T> initializer) {
        initializer.accept(object);
        return object;
    }

    /** "type.ns.path" with '/' turned into '.', e.g. item.pseudocore.iron_pseudocore; "type.unregistered_sadface" for null. */
    public static String makeDescriptionId(String type, ResourceLocation id) {
        return id == null ? type + ".unregistered_sadface" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
}
