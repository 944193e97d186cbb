// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): DataFixerUpper's read-only string-keyed view of a map value.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.Map;
import java.util.stream.Stream;

public interface MapLike<T> {
    T get(String key);

    Stream<Pair<T, T>> entries();

    static <T> MapLike<T> of(DynamicOps<T> ops, Map<String, T> map) {
        return new MapLike<>() {
            @Override public T get(String key) { return map.get(key); }

            @Override public Stream<Pair<T, T>> entries() { return map.entrySet().stream().map(e -> Pair.of(ops.createString(e.getKey()), e.getValue())); }

            @Override public String toString() { return "MapLike[" + map + "]"; }
        };
    }
}
