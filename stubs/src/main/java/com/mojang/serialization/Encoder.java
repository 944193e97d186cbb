// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): DataFixerUpper's encoding half of a codec.
package com.mojang.serialization;

public interface Encoder<A> {
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return encode(input, ops, ops.empty()); }
}
