// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): an ordered set of holders, either a plain list or a registry tag.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    default Stream<Holder<T>> stream() { return contents().stream(); }

    @Override default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    @SafeVarargs
    static <T> HolderSet<T> direct(Holder<T>... holders) { return direct(List.of(holders)); }

    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) {
        List<Holder<T>> copy = List.copyOf(holders);
        return new HolderSet<>() {
            @Override public List<Holder<T>> contents() { return copy; }

            @Override public String toString() { return "DirectSet" + copy; }
        };
    }

    /** The holders of a registry tag; filled when the registry's tags are bound. */
    final class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private List<Holder<T>> contents = List.of();

        Named(TagKey<T> key) { this.key = key; }

        @Override public List<Holder<T>> contents() { return contents; }

        void bind(List<Holder<T>> holders) { contents = List.copyOf(holders); }

        @Override public String toString() { return "NamedSet(" + key + ")" + contents; }
    }
}
