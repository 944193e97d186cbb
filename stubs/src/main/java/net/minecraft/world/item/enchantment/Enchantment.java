// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): a data-driven enchantment decoded from data/<ns>/enchantment/<id>.json (effects are not modelled).
package net.minecraft.world.item.enchantment;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * In the game exclusive_set is a holder set that also accepts a single id or a list of ids, and an
 * effects map is decoded too; here only a tag written with a leading # is read, and effects are
 * not kept.
 */
public record Enchantment(Component description, EnchantmentDefinition definition, Optional<TagKey<Enchantment>> exclusiveSet) {
    public static final int MAX_LEVEL = 255;

    /** Costs grow linearly with the level: base + perLevelAboveFirst * (level - 1). */
    public record Cost(int base, int perLevelAboveFirst) {
        public static final Codec<Cost> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.fieldOf("base").forGetter(Cost::base),
                Codec.INT.fieldOf("per_level_above_first").forGetter(Cost::perLevelAboveFirst)
        ).apply(instance, Cost::new));
    }

    public record EnchantmentDefinition(TagKey<Item> supportedItems, int weight, int maxLevel, Cost minCost, Cost maxCost,
                                        int anvilCost, List<String> slots) {
        public static final MapCodec<EnchantmentDefinition> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                TagKey.hashedCodec(Registries.ITEM).fieldOf("supported_items").forGetter(EnchantmentDefinition::supportedItems),
                Codec.intRange(1, 1024).fieldOf("weight").forGetter(EnchantmentDefinition::weight),
                Codec.intRange(1, MAX_LEVEL).fieldOf("max_level").forGetter(EnchantmentDefinition::maxLevel),
                Cost.CODEC.fieldOf("min_cost").forGetter(EnchantmentDefinition::minCost),
                Cost.CODEC.fieldOf("max_cost").forGetter(EnchantmentDefinition::maxCost),
                Codec.intRange(0, Integer.MAX_VALUE).fieldOf("anvil_cost").forGetter(EnchantmentDefinition::anvilCost),
                Codec.STRING.listOf().fieldOf("slots").forGetter(EnchantmentDefinition::slots)
        ).apply(instance, EnchantmentDefinition::new));
    }

    /** The record itself (registry file form). */
    public static final Codec<Enchantment> DIRECT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ComponentSerialization.CODEC.fieldOf("description").forGetter(Enchantment::description),
            EnchantmentDefinition.CODEC.forGetter(Enchantment::definition),
            TagKey.hashedCodec(Registries.ENCHANTMENT).optionalFieldOf("exclusive_set").forGetter(Enchantment::exclusiveSet)
    ).apply(instance, Enchantment::new));

    /** A registered enchantment written as its id; decoding needs RegistryOps holding the enchantment registry. */
    public static final Codec<Holder<Enchantment>> CODEC = new Codec<>() {
        // This stub encodes with any ops, while the game's registry-fixed codec fails unless the
        // ops are registry ops for the enchantment registry.
        @Override public <T> DataResult<T> encode(Holder<Enchantment> holder, DynamicOps<T> ops, T prefix) {
            return holder.unwrapKey()
                    .map(key -> ResourceLocation.CODEC.encode(key.location(), ops, prefix))
                    .orElseGet(() -> DataResult.error(() -> "Unregistered enchantment: " + holder));
        }

        @Override public <T> DataResult<Pair<Holder<Enchantment>, T>> decode(DynamicOps<T> ops, T input) {
            if (!(ops instanceof RegistryOps<T> registryOps)) return DataResult.error(() -> "Enchantments can only be read with registry access");
            Optional<HolderGetter<Enchantment>> getter = registryOps.getter(Registries.ENCHANTMENT);
            if (getter.isEmpty()) return DataResult.error(() -> "No enchantment registry");
            return ResourceLocation.CODEC.parse(ops, input).flatMap(id -> getter.get().get(ResourceKey.create(Registries.ENCHANTMENT, id))
                    .<DataResult<Holder<Enchantment>>>map(DataResult::success)
                    .orElseGet(() -> DataResult.error(() -> "Unknown enchantment: " + id)))
                    .map(h -> Pair.of(h, ops.empty()));
        }
    };
}
