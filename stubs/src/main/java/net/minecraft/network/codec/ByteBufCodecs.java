// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): stream codecs of basic values over netty buffers.
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.Utf8String;
import net.minecraft.network.VarInt;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, s) -> Utf8String.write(buf, s, FriendlyByteBuf.MAX_STRING_LENGTH),
            buf -> Utf8String.read(buf, FriendlyByteBuf.MAX_STRING_LENGTH));
    /** A compound in the unnamed network form (type byte then payload). */
    StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = StreamCodec.of(FriendlyByteBuf::writeNbt, buf -> {
        if (FriendlyByteBuf.readNbt(buf) instanceof CompoundTag c) return c;
        throw new IllegalStateException("Expected a compound tag");
    });

    /** Values of a Codec sent as NBT; the codec may look up the buffer's registries. */
    static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
        return StreamCodec.of((buf, v) -> FriendlyByteBuf.writeNbt(buf, codec.encodeStart(buf.registryAccess().createSerializationContext(NbtOps.INSTANCE), v).getOrThrow()),
                buf -> codec.parse(buf.registryAccess().createSerializationContext(NbtOps.INSTANCE), FriendlyByteBuf.readNbt(buf)).getOrThrow());
    }
}
