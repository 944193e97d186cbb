// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): UUID codecs (4-int array form) and conversions.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Decoder;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.Encoder;

import io.netty.buffer.ByteBuf;

import java.util.UUID;
import java.util.stream.IntStream;

import com.mojang.datafixers.util.Pair;

import net.minecraft.network.codec.StreamCodec;

public final class UUIDUtil {
    /** A UUID as an array of 4 ints (int array tag in NBT, number list in JSON). */
    public static final Codec<UUID> CODEC = Codec.of(new Encoder<>() {
        @Override public <T> DataResult<T> encode(UUID input, DynamicOps<T> ops, T prefix) {
            return DataResult.success(ops.createIntList(IntStream.of(uuidToIntArray(input))));
        }
    }, new Decoder<>() {
        @Override public <T> DataResult<Pair<UUID, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getIntStream(input).flatMap(s -> {
                int[] a = s.toArray();
                return a.length == 4 ? DataResult.success(Pair.of(uuidFromIntArray(a), ops.empty()))
                        : DataResult.error(() -> "Input is not a list of 4 ints");
            });
        }
    });
    /** A UUID as its "8-4-4-4-12" text. */
    public static final Codec<UUID> STRING_CODEC = Codec.STRING.comapFlatMap(s -> {
        try {
            return DataResult.success(UUID.fromString(s));
        } catch (IllegalArgumentException e) {
            return DataResult.error(() -> "Invalid UUID " + s + ": " + e.getMessage());
        }
    }, UUID::toString);
    /** Either form on input, the int array on output. */
    public static final Codec<UUID> LENIENT_CODEC = Codec.of(CODEC, new Decoder<>() {
        @Override public <T> DataResult<Pair<UUID, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<Pair<UUID, T>> r = CODEC.decode(ops, input);
            return r.isSuccess() ? r : STRING_CODEC.decode(ops, input);
        }
    });
    public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = StreamCodec.of(
            (buf, uuid) -> { buf.writeLong(uuid.getMostSignificantBits()); buf.writeLong(uuid.getLeastSignificantBits()); },
            buf -> new UUID(buf.readLong(), buf.readLong()));

    private UUIDUtil() {}

    public static int[] uuidToIntArray(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least};
    }

    public static UUID uuidFromIntArray(int[] a) {
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
}
