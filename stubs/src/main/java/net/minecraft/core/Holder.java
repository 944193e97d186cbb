// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): a reference to a registry value (registered Reference or plain Direct).
package net.minecraft.core;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean is(ResourceKey<T> key);

    boolean is(TagKey<T> tag);

    Optional<ResourceKey<T>> unwrapKey();

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    /** A value that belongs to no registry (no key, no tags). */
    record Direct<T>(T value) implements Holder<T> {

        @Override public boolean is(ResourceKey<T> key) { return false; }

        @Override public boolean is(TagKey<T> tag) { return false; }

        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    }

    /** A registered value: its key, its value and the tags it was bound to by its registry. */
    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;
        private Set<TagKey<T>> tags = Set.of();

        Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }

        public ResourceKey<T> key() { return key; }

        @Override public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry");
            return value;
        }

        @Override public boolean is(ResourceKey<T> other) { return key == other; }

        @Override public boolean is(TagKey<T> tag) { return tags.contains(tag); }

        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }

        void bindTags(Collection<TagKey<T>> newTags) { tags = Set.copyOf(newTags); }

        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
