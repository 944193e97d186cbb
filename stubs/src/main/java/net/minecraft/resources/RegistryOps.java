// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): a DynamicOps that also offers registry lookups to the codecs using it.
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;

import java.util.Map;
import java.util.Optional;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;

/**
 * Implements DynamicOps directly, so methods not forwarded here fall back to the DynamicOps
 * defaults instead of the delegate's own versions. These include getLongStream, getByteBuffer,
 * createByteList, remove and the map and list builders. The game's RegistryOps extends
 * DelegatingOps, which forwards them.
 */
public final class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;
    private final HolderLookup.Provider registries;

    private RegistryOps(DynamicOps<T> delegate, HolderLookup.Provider registries) { this.delegate = delegate; this.registries = registries; }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider registries) {
        return new RegistryOps<>(delegate instanceof RegistryOps<T> r ? r.delegate : delegate, registries);
    }

    public <E> Optional<HolderGetter<E>> getter(ResourceKey<? extends Registry<? extends E>> registry) {
        return registries.<E>lookup(registry).map(l -> l);
    }

    @Override public T empty() { return delegate.empty(); }

    @Override public <U> U convertTo(DynamicOps<U> out, T input) { return delegate.convertTo(out, input); }

    @Override public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }

    @Override public T createNumeric(Number i) { return delegate.createNumeric(i); }

    @Override public T createByte(byte v) { return delegate.createByte(v); }

    @Override public T createShort(short v) { return delegate.createShort(v); }

    @Override public T createInt(int v) { return delegate.createInt(v); }

    @Override public T createLong(long v) { return delegate.createLong(v); }

    @Override public T createFloat(float v) { return delegate.createFloat(v); }

    @Override public T createDouble(double v) { return delegate.createDouble(v); }

    @Override public DataResult<Boolean> getBooleanValue(T input) { return delegate.getBooleanValue(input); }

    @Override public T createBoolean(boolean v) { return delegate.createBoolean(v); }

    @Override public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }

    @Override public T createString(String v) { return delegate.createString(v); }

    @Override public DataResult<Stream<Pair<T, T>>> getMapValues(T input) { return delegate.getMapValues(input); }

    @Override public DataResult<MapLike<T>> getMap(T input) { return delegate.getMap(input); }

    @Override public T createMap(Stream<Pair<T, T>> map) { return delegate.createMap(map); }

    @Override public DataResult<T> mergeToMap(T map, Map<T, T> values) { return delegate.mergeToMap(map, values); }

    @Override public DataResult<Stream<T>> getStream(T input) { return delegate.getStream(input); }

    @Override public T createList(Stream<T> input) { return delegate.createList(input); }

    @Override public DataResult<IntStream> getIntStream(T input) { return delegate.getIntStream(input); }

    @Override public T createIntList(IntStream input) { return delegate.createIntList(input); }

    @Override public T createLongList(LongStream input) { return delegate.createLongList(input); }

    @Override public String toString() { return "RegistryOps[" + delegate + "]"; }
}
