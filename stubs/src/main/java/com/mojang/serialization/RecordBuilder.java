// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): DataFixerUpper's collector of encoded record fields.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RecordBuilder<T> {
    private final DynamicOps<T> ops;
    private final Map<T, T> fields = new LinkedHashMap<>();
    private DataResult<?> failure;

    public RecordBuilder(DynamicOps<T> ops) { this.ops = ops; }

    public RecordBuilder<T> add(String key, T value) { fields.put(ops.createString(key), value); return this; }

    public RecordBuilder<T> add(T key, T value) { fields.put(key, value); return this; }

    /**
     * Only the first failure is kept, and its field is dropped; DataFixerUpper's builders join
     * every error and keep a partial result.
     */
    public RecordBuilder<T> add(String key, DataResult<T> value) {
        value.result().ifPresentOrElse(v -> add(key, v), () -> { if (failure == null) failure = value; });
        return this;
    }

    public RecordBuilder<T> withErrorsFrom(DataResult<?> result) { if (result.isError() && failure == null) failure = result; return this; }

    public DataResult<T> build(T prefix) {
        if (failure != null) {
            DataResult<?> f = failure;
            return DataResult.error(() -> f.error().get().message());
        }
        return ops.mergeToMap(prefix, fields);
    }
}
