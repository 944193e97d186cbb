// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): item rarity (name colour), stored as the "rarity" component.
package net.minecraft.world.item;

import java.util.Locale;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;
import net.minecraft.ChatFormatting;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public enum Rarity {
    COMMON(ChatFormatting.WHITE),
    UNCOMMON(ChatFormatting.YELLOW),
    RARE(ChatFormatting.AQUA),
    EPIC(ChatFormatting.LIGHT_PURPLE);

    /**
     * Unlike Minecraft, whose codec gives an error result, an unknown name throws here; letter
     * case is ignored.
     */
    public static final Codec<Rarity> CODEC = Codec.STRING.xmap(
            name -> Rarity.valueOf(name.toUpperCase(Locale.ROOT)), Rarity::getSerializedName);
    public static final StreamCodec<ByteBuf, Rarity> STREAM_CODEC = ByteBufCodecs.VAR_INT.map(
            i -> Rarity.values()[i], Rarity::ordinal);

    private final ChatFormatting color;

    Rarity(ChatFormatting color) {
        this.color = color;
    }

    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
