// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): where a pack comes from, and whether it is enabled without being asked.
package net.minecraft.server.packs.repository;

public final class PackSource {
    public static final PackSource DEFAULT = new PackSource("default", false);
    public static final PackSource BUILT_IN = new PackSource("built_in", true);
    public static final PackSource FEATURE = new PackSource("feature", false);
    public static final PackSource WORLD = new PackSource("world", true);
    public static final PackSource SERVER = new PackSource("server", true);

    private final String name;
    private final boolean shouldAddAutomatically;

    private PackSource(String name, boolean shouldAddAutomatically) {
        this.name = name;
        this.shouldAddAutomatically = shouldAddAutomatically;
    }

    public boolean shouldAddAutomatically() { return shouldAddAutomatically; }

    @Override public String toString() { return name; }
}
