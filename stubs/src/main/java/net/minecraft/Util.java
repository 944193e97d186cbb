// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): small shared helpers (clock, description ids).
package net.minecraft;

import java.util.UUID;

public final class Util {
    public static final UUID NIL_UUID = new UUID(0L, 0L);

    private Util() {}

    /** Monotonic milliseconds. */
    public static long getMillis() { return getNanos() / 1_000_000L; }

    public static long getNanos() { return System.nanoTime(); }
}
