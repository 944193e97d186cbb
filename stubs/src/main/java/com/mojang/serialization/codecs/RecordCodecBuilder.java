// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): DataFixerUpper's builder of record codecs from field codecs and a constructor.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.*;
import com.mojang.serialization.*;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/** One field of a record: how to read it from the record and its map codec. */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) { this.getter = getter; this.codec = codec; }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) { return new RecordCodecBuilder<>(getter, codec); }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) { return mapCodec(builder).codec(); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> b = builder.apply(new Instance<>());
        return b.codec;
    }

    /** The whole-record field built from {@code fields}: decodes each in order, then calls {@code make}. */
    @SuppressWarnings("unchecked")
    private static <O> RecordCodecBuilder<O, O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> make) {
        return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
            // Stops at the first failing field and gives no partial result, whereas DataFixerUpper
            // decodes every field and joins their errors.
            @Override public <T> DataResult<O> decode(DynamicOps<T> ops, MapLike<T> input) {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    DataResult<?> r = fields.get(i).codec.decode(ops, input);
                    if (r.isError()) return DataResult.error(() -> r.error().get().message());
                    values[i] = r.getOrThrow();
                }
                return DataResult.success(make.apply(values));
            }

            @Override public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                for (RecordCodecBuilder<O, ?> f : fields) ((RecordCodecBuilder<O, Object>) f).codec.encode(f.getter.apply(input), ops, prefix);
                return prefix;
            }
        });
    }

    /** The builder's entry point handed to {@code create}'s function; group(...).apply(instance, constructor) for 1 to 7 fields. */
    @SuppressWarnings("unchecked")
    public static final class Instance<O> {
        /**
         * Only groups of two, three, five and seven fields exist here; DataFixerUpper's
         * Instance.group takes from one to sixteen.
         */
        public <A, B> P<O, BiFunction<A, B, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return new P<>(List.of(a, b), (f, v) -> f.apply((A) v[0], (B) v[1])); }
        public <A, B, C> P<O, Function3<A, B, C, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new P<>(List.of(a, b, c), (f, v) -> f.apply((A) v[0], (B) v[1], (C) v[2]));
        }
        public <A, B, C, D, E> P<O, Function5<A, B, C, D, E, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
            return new P<>(List.of(a, b, c, d, e), (f, v) -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4]));
        }
        public <A, B, C, D, E, F, G> P<O, Function7<A, B, C, D, E, F, G, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f6, RecordCodecBuilder<O, G> g) {
            return new P<>(List.of(a, b, c, d, e, f6, g), (f, v) -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6]));
        }
    }

    /** A group of fields waiting for the record's constructor {@code K}. */
    public static final class P<O, K> {
        private final List<RecordCodecBuilder<O, ?>> fields;
        private final BiFunction<K, Object[], O> call;

        P(List<RecordCodecBuilder<O, ?>> fields, BiFunction<K, Object[], O> call) { this.fields = fields; this.call = call; }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, K constructor) { return build(fields, v -> call.apply(constructor, v)); }
    }
}
