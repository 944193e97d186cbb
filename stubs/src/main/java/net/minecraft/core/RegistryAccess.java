// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): all registries of a game (built-in ones plus data-loaded ones).
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    @Override default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).map(Registry::asLookup);
    }

    /** A RegistryAccess that no longer changes its set of registries. */
    interface Frozen extends RegistryAccess {}

    /** The built-in registries plus {@code dynamic} ones (a dynamic registry replaces a built-in one of the same key). */
    static Frozen of(List<? extends Registry<?>> dynamic) {
        Map<ResourceKey<?>, Registry<?>> extra = new LinkedHashMap<>();
        dynamic.forEach(r -> extra.put(r.key(), r));
        return new Frozen() {
            @SuppressWarnings("unchecked")
            @Override public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
                Registry<?> r = extra.get(key);
                if (r == null) r = BuiltInRegistries.REGISTRY.get(key.location());
                return Optional.ofNullable((Registry<E>) r);
            }

            @Override public String toString() { return "RegistryAccess" + extra.keySet(); }
        };
    }

    /** Only the built-in registries. */
    static Frozen builtIn() { return of(List.of()); }
}
