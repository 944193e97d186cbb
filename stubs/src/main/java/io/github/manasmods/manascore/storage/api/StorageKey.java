// Stand-in of ManasCore: the id and factory of a storage type; registered keys attach while their namespace's mod is loaded.
package io.github.manasmods.manascore.storage.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;

public record StorageKey<T extends Storage>(ResourceLocation id, Supplier<T> factory) {
    private static final Map<ResourceLocation, StorageKey<?>> KEYS = new ConcurrentHashMap<>();

    /** Registers (or returns the already registered) key for {@code id}. */
    @SuppressWarnings("unchecked")
    public static <T extends Storage> StorageKey<T> register(ResourceLocation id, Supplier<T> factory) {
        return (StorageKey<T>) KEYS.computeIfAbsent(id, k -> new StorageKey<>(k, factory));
    }

    /** The registered key for {@code id}, or null. */
    public static StorageKey<?> byId(ResourceLocation id) {
        return KEYS.get(id);
    }

    /** Every registered key. */
    public static List<StorageKey<?>> all() {
        return new ArrayList<>(KEYS.values());
    }

    /** Whether the mod owning this key (its id's namespace) is loaded, so entities carry this storage. */
    public boolean active() {
        ModList mods = ModList.get();
        return mods != null && mods.isLoaded(id.getNamespace());
    }
}
