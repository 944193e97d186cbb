// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): DataFixerUpper's success-or-error result of encoding/decoding.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final boolean success;
    private final Supplier<String> message;
    private final R partial;

    private DataResult(R value, boolean success, Supplier<String> message, R partial) {
        this.value = value; this.success = success; this.message = message; this.partial = partial;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, true, null, null); }

    /**
     * This is the only factory for an error here, and it sets no partial value, so partial stays
     * null in every result and map and flatMap carry none; the library also has error(message,
     * partialResult), which keeps one.
     */
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, false, message, null); }

    public boolean isSuccess() { return success; }

    public boolean isError() { return !success; }

    public Optional<R> result() { return success ? Optional.ofNullable(value) : Optional.empty(); }

    public Optional<Error<R>> error() { return success ? Optional.empty() : Optional.of(new Error<>(message, partial)); }

    public R getOrThrow() { return getOrThrow(IllegalStateException::new); }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (success) return value;
        throw exception.apply(message.get());
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        if (success) return success(f.apply(value));
        return new DataResult<>(null, false, message, partial == null ? null : f.apply(partial));
    }

    @SuppressWarnings("unchecked")
    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        return success ? (DataResult<T>) f.apply(value) : new DataResult<>(null, false, message, null);
    }

    public DataResult<R> mapError(Function<String, String> f) {
        return success ? this : new DataResult<>(null, false, () -> f.apply(message.get()), partial);
    }

    public DataResult<R> ifSuccess(Consumer<? super R> c) { if (success) c.accept(value); return this; }

    public DataResult<R> ifError(Consumer<? super Error<R>> c) { if (!success) c.accept(new Error<>(message, partial)); return this; }

    @Override public String toString() { return success ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + message.get() + "']"; }

    /** The failure side: a lazily built message and an optional partial value. */
    public record Error<R>(Supplier<String> messageSupplier, R partialValue) {
        public String message() { return messageSupplier.get(); }
    }
}
