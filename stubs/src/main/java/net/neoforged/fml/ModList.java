// Stand-in of the host (NeoForge 21.1): the mods the loader found present; null until FMLLoader.load runs.
package net.neoforged.fml;

import java.util.Set;

public final class ModList {
    private static ModList instance;
    private final Set<String> loaded;

    public ModList(Set<String> loaded) { this.loaded = Set.copyOf(loaded); instance = this; }

    public static ModList get() { return instance; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }
}
