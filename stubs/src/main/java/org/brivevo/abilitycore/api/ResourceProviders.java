// Stand-in of Ability Core: the providers by resource id; answers only while ability_core is loaded.
package org.brivevo.abilitycore.api;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.neoforged.fml.ModList;

public final class ResourceProviders {
    private static final Map<String, ResourceProvider> PROVIDERS = new ConcurrentHashMap<>();

    private ResourceProviders() {}

    public static void register(String resourceId, ResourceProvider provider) {
        PROVIDERS.put(resourceId, provider);
    }

    public static boolean has(String resourceId) {
        return get(resourceId).isPresent();
    }

    public static Optional<ResourceProvider> get(String resourceId) {
        return loaded() ? Optional.ofNullable(PROVIDERS.get(resourceId)) : Optional.empty();
    }

    static boolean loaded() {
        ModList mods = ModList.get();
        return mods != null && mods.isLoaded("ability_core");
    }
}
