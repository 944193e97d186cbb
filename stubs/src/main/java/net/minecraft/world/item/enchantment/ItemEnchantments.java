// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): the minecraft:enchantments item component (enchantment -> level), with its codecs.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of(), true);

    private static final Codec<Map<Holder<Enchantment>, Integer>> LEVELS_CODEC =
            Codec.unboundedMap(Enchantment.CODEC, Codec.intRange(0, Enchantment.MAX_LEVEL));

    /**
     * The game also accepts a bare map from enchantment to level here and reads it with
     * show_in_tooltip true; this stub requires the object with levels.
     */
    public static final Codec<ItemEnchantments> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            LEVELS_CODEC.fieldOf("levels").forGetter(e -> e.enchantments),
            Codec.BOOL.optionalFieldOf("show_in_tooltip", true).forGetter(e -> e.showInTooltip)
    ).apply(instance, ItemEnchantments::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemEnchantments> STREAM_CODEC = StreamCodec.of(
            (buf, e) -> {
                buf.writeVarInt(e.enchantments.size());
                e.enchantments.forEach((holder, level) -> {
                    // The game sends each enchantment as its numeric registry id; this stub writes
                    // the id as text and looks it up again when reading.
                    buf.writeUtf(holder.unwrapKey().orElseThrow(() -> new IllegalStateException("Unregistered enchantment " + holder)).location().toString());
                    buf.writeVarInt(level);
                });
                buf.writeBoolean(e.showInTooltip);
            },
            buf -> {
                int n = buf.readVarInt();
                Map<Holder<Enchantment>, Integer> map = new LinkedHashMap<>();
                for (int i = 0; i < n; i++) {
                    ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(buf.readUtf()));
                    map.put(buf.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(key), buf.readVarInt());
                }
                return new ItemEnchantments(map, buf.readBoolean());
            });

    private final Map<Holder<Enchantment>, Integer> enchantments;
    private final boolean showInTooltip;

    ItemEnchantments(Map<Holder<Enchantment>, Integer> enchantments, boolean showInTooltip) {
        Map<Holder<Enchantment>, Integer> copy = new LinkedHashMap<>();
        enchantments.forEach((h, l) -> { if (l > 0) copy.put(h, l); });
        this.enchantments = Collections.unmodifiableMap(copy);
        this.showInTooltip = showInTooltip;
    }

    /** The level of {@code enchantment} (matched by holder or registry key), 0 when absent. */
    public int getLevel(Holder<Enchantment> enchantment) {
        Integer level = enchantments.get(enchantment);
        if (level != null) return level;
        // The game looks up by holder only; this stub also matches a different holder that has the
        // same registry key.
        return enchantment.unwrapKey().map(key -> enchantments.entrySet().stream()
                .filter(e -> e.getKey().is(key)).map(Map.Entry::getValue).findFirst().orElse(0)).orElse(0);
    }

    @Override public boolean equals(Object o) {
        return o instanceof ItemEnchantments other && showInTooltip == other.showInTooltip && enchantments.equals(other.enchantments);
    }

    @Override public int hashCode() { return Objects.hash(enchantments, showInTooltip); }

    @Override public String toString() { return "ItemEnchantments{" + enchantments + ", showInTooltip=" + showInTooltip + "}"; }
}
