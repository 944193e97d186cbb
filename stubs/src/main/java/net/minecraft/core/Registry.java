// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): a registry of values by id, with holders and tags.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    /** The id of {@code value}, or null when it is not registered here. */
    ResourceLocation getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    int getId(T value);

    T byId(int id);

    int size();

    T get(ResourceLocation id);

    default Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(get(id)); }

    boolean containsKey(ResourceLocation id);

    Stream<T> stream();

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }

    /** The registered Reference of {@code value}, or a Direct holder when it is not registered. */
    Holder<T> wrapAsHolder(T value);

    /** Replaces every tag of this registry with the given contents. */
    void bindTags(Map<TagKey<T>, List<Holder<T>>> tags);

    Optional<HolderSet.Named<T>> getTag(TagKey<T> tag);

    /** The tag's holders (empty when unknown). */
    HolderSet.Named<T> getOrCreateTag(TagKey<T> tag);

    HolderLookup.RegistryLookup<T> asLookup();

    /** Values written as their id. */
    default Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.flatXmap(
                id -> getOptional(id).map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key().location() + ": " + id)),
                v -> getResourceKey(v).map(k -> DataResult.success(k.location())).orElseGet(() -> DataResult.error(() -> "Unknown registry element in " + key().location() + ": " + v)));
    }

    static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, ResourceLocation.parse(id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        return register(registry, ResourceKey.create(registry.key(), id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        writable(registry).register(key, value);
        return value;
    }

    private static <V> MappedRegistry<V> writable(Registry<V> registry) {
        if (registry instanceof MappedRegistry<V> mapped) return mapped;
        throw new IllegalStateException("Registry " + registry.key().location() + " is not writable");
    }
}
