// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): DynamicOps over NBT tags.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    @Override public Tag empty() { return EndTag.INSTANCE; }

    @SuppressWarnings("unchecked")
    @Override public <U> U convertTo(DynamicOps<U> out, Tag input) {
        if (out == this) return (U) input;
        return switch (input.getId()) {
            case Tag.TAG_END -> out.empty();
            case Tag.TAG_BYTE -> out.createByte(((NumericTag) input).getAsByte());
            case Tag.TAG_SHORT -> out.createShort(((NumericTag) input).getAsShort());
            case Tag.TAG_INT -> out.createInt(((NumericTag) input).getAsInt());
            case Tag.TAG_LONG -> out.createLong(((NumericTag) input).getAsLong());
            case Tag.TAG_FLOAT -> out.createFloat(((NumericTag) input).getAsFloat());
            case Tag.TAG_DOUBLE -> out.createDouble(((NumericTag) input).getAsDouble());
            case Tag.TAG_STRING -> out.createString(input.getAsString());
            case Tag.TAG_INT_ARRAY -> out.createIntList(IntStream.of(((IntArrayTag) input).getAsIntArray()));
            case Tag.TAG_LONG_ARRAY -> out.createLongList(LongStream.of(((LongArrayTag) input).getAsLongArray()));
            case Tag.TAG_COMPOUND -> out.createMap(getMapValues(input).getOrThrow().map(p -> Pair.of(out.createString(p.getFirst().getAsString()), convertTo(out, p.getSecond()))));
            // A ByteArrayTag reaches this branch and goes to createList as ByteTag elements;
            // Minecraft's NbtOps passes it to createByteList.
            default -> out.createList(getStream(input).getOrThrow().map(t -> convertTo(out, t)));
        };
    }

    @Override public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override public Tag createNumeric(Number i) { return DoubleTag.valueOf(i.doubleValue()); }

    @Override public Tag createByte(byte value) { return ByteTag.valueOf(value); }

    @Override public Tag createShort(short value) { return ShortTag.valueOf(value); }

    @Override public Tag createInt(int value) { return IntTag.valueOf(value); }

    @Override public Tag createLong(long value) { return LongTag.valueOf(value); }

    @Override public Tag createFloat(float value) { return FloatTag.valueOf(value); }

    @Override public Tag createDouble(double value) { return DoubleTag.valueOf(value); }

    @Override public Tag createBoolean(boolean value) { return ByteTag.valueOf(value); }

    @Override public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override public Tag createString(String value) { return StringTag.valueOf(value); }

    @Override public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
        return DataResult.success(c.getAllKeys().stream().map(k -> Pair.of((Tag) StringTag.valueOf(k), c.get(k))));
    }

    @Override public Tag createMap(Stream<Pair<Tag, Tag>> map) {
        CompoundTag c = new CompoundTag();
        map.forEach(p -> c.put(p.getFirst().getAsString(), p.getSecond()));
        return c;
    }

    @Override public DataResult<Tag> mergeToMap(Tag map, Map<Tag, Tag> values) {
        if (!(map instanceof CompoundTag) && !(map instanceof EndTag)) return DataResult.error(() -> "mergeToMap called with not a map: " + map);
        CompoundTag c = map instanceof CompoundTag old ? old.copy() : new CompoundTag();
        // A key that is not a StringTag is stored under its SNBT text here; Minecraft returns an
        // error for it.
        values.forEach((k, v) -> c.put(k.getAsString(), v));
        return DataResult.success(c);
    }

    /** List elements; compounds of the single key "" (wrapped elements of mixed lists) are unwrapped. */
    @Override public DataResult<Stream<Tag>> getStream(Tag input) {
        if (input instanceof ListTag l) {
            return DataResult.success(List.copyOf(l).stream().map(t -> t instanceof CompoundTag c && c.size() == 1 && c.contains("") ? c.get("") : t));
        }
        if (input instanceof IntArrayTag a) return DataResult.success(Arrays.stream(a.getAsIntArray()).mapToObj(IntTag::valueOf));
        if (input instanceof LongArrayTag a) return DataResult.success(Arrays.stream(a.getAsLongArray()).mapToObj(LongTag::valueOf));
        if (input instanceof ByteArrayTag a) {
            byte[] bytes = a.getAsByteArray();
            return DataResult.success(IntStream.range(0, bytes.length).mapToObj(i -> ByteTag.valueOf(bytes[i])));
        }
        return DataResult.error(() -> "Not a list: " + input);
    }

    /** Bytes, ints and longs become arrays; other elements a list (mixed types wrapped in {"": element}). */
    @Override public Tag createList(Stream<Tag> input) {
        List<Tag> tags = input.toList();
        if (tags.isEmpty()) return new ListTag();
        byte type = tags.get(0).getId();
        boolean same = tags.stream().allMatch(t -> t.getId() == type);
        if (same && type == Tag.TAG_INT) return new IntArrayTag(tags.stream().mapToInt(t -> ((NumericTag) t).getAsInt()).toArray());
        if (same && type == Tag.TAG_LONG) return new LongArrayTag(tags.stream().mapToLong(t -> ((NumericTag) t).getAsLong()).toArray());
        if (same && type == Tag.TAG_BYTE) {
            byte[] bytes = new byte[tags.size()];
            for (int i = 0; i < bytes.length; i++) bytes[i] = ((NumericTag) tags.get(i)).getAsByte();
            return new ByteArrayTag(bytes);
        }
        ListTag list = new ListTag();
        for (Tag t : tags) {
            if (same) list.add(t);
            else {
                // Every element is wrapped, compounds too; Minecraft keeps a compound element as
                // it is unless it already looks like a wrapper.
                CompoundTag wrap = new CompoundTag();
                wrap.put("", t);
                list.add(wrap);
            }
        }
        return list;
    }

    @Override public DataResult<IntStream> getIntStream(Tag input) {
        return input instanceof IntArrayTag a ? DataResult.success(IntStream.of(a.getAsIntArray())) : DynamicOps.super.getIntStream(input);
    }

    @Override public Tag createIntList(IntStream input) { return new IntArrayTag(input.toArray()); }

    @Override public Tag createLongList(LongStream input) { return new LongArrayTag(input.toArray()); }

    @Override public String toString() { return "NBT"; }
}
