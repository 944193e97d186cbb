// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): per-stack changes to an item's components: set values and removals.
package net.minecraft.core.component;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    /** {"ns:id": value, "!ns:id": {}} for removals; transient types are left out. */
    public static final Codec<DataComponentPatch> CODEC = new Codec<>() {
        @Override public <T> DataResult<T> encode(DataComponentPatch patch, DynamicOps<T> ops, T prefix) {
            Map<T, T> out = new LinkedHashMap<>();
            for (Map.Entry<DataComponentType<?>, Optional<?>> e : patch.map.entrySet()) {
                DataComponentType type = e.getKey();
                if (type.isTransient()) continue;
                ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
                if (id == null) return DataResult.error(() -> "Unregistered component type");
                if (e.getValue().isEmpty()) { out.put(ops.createString("!" + id), ops.emptyMap()); continue; }
                DataResult<T> v = type.codec().encodeStart(ops, e.getValue().get());
                if (v.isError()) return v;
                out.put(ops.createString(id.toString()), v.getOrThrow());
            }
            return ops.mergeToMap(prefix, out);
        }

        @Override public <T> DataResult<Pair<DataComponentPatch, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMapValues(input).flatMap(entries -> {
                Builder builder = builder();
                for (Pair<T, T> e : entries.toList()) {
                    String key = ops.getStringValue(e.getFirst()).result().orElse("");
                    boolean removed = key.startsWith("!");
                    DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.tryParse(removed ? key.substring(1) : key));
                    if (type == null || type.isTransient()) return DataResult.error(() -> "Unknown component type: " + key);
                    if (removed) { builder.remove(type); continue; }
                    DataResult<?> v = type.codec().parse(ops, e.getSecond());
                    if (v.isError()) return DataResult.error(() -> "Bad " + key + ": " + v.error().get().message());
                    builder.set(type, v.getOrThrow());
                }
                return DataResult.success(Pair.of(builder.build(), ops.empty()));
            });
        }
    };
    /** Count, then per entry: registry id, removed flag, value. */
    public static final StreamCodec<RegistryFriendlyByteBuf, DataComponentPatch> STREAM_CODEC = StreamCodec.of(
            (buf, patch) -> {
                // One count and a present/removed flag per entry in insertion order, read back the
                // same way below; the game writes the count of set values and the count of
                // removals first, then the set entries, then the removed types, so these bytes do
                // not match the game's.
                buf.writeVarInt(patch.map.size());
                patch.map.forEach((type, value) -> {
                    buf.writeVarInt(BuiltInRegistries.DATA_COMPONENT_TYPE.getId(type));
                    buf.writeBoolean(value.isPresent());
                    value.ifPresent(v -> ((StreamCodec) type.streamCodec()).encode(buf, v));
                });
            },
            buf -> {
                Builder builder = builder();
                for (int n = buf.readVarInt(); n > 0; n--) {
                    DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.byId(buf.readVarInt());
                    if (buf.readBoolean()) builder.set(type, type.streamCodec().decode(buf));
                    else builder.remove(type);
                }
                return builder.build();
            });

    private final Map<DataComponentType<?>, Optional<?>> map;

    private DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) { this.map = map; }

    public static Builder builder() { return new Builder(); }

    /** Each changed type: its new value, or Optional.empty() when removed. */
    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() { return Collections.unmodifiableMap(map).entrySet(); }

    @Override public boolean equals(Object o) { return o instanceof DataComponentPatch p && p.map.equals(map); }

    @Override public int hashCode() { return map.hashCode(); }

    @Override public String toString() { return map.toString(); }

    public static final class Builder {
        private final Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) { map.put(type, Optional.of(value)); return this; }

        public Builder remove(DataComponentType<?> type) { map.put(type, Optional.empty()); return this; }

        public DataComponentPatch build() { return map.isEmpty() ? EMPTY : new DataComponentPatch(new LinkedHashMap<>(map)); }
    }
}
