// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): a recipe slot test: any of some items and/or item tags; JSON {"item": id} | {"tag": id} | [ ... ].
package net.minecraft.world.item.crafting;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());

    /** One accepted item or one accepted item tag. */
    public sealed interface Value permits ItemValue, TagValue {}

    public record ItemValue(Item item) implements Value {}

    public record TagValue(TagKey<Item> tag) implements Value {}

    private static final Codec<Value> VALUE_CODEC = new Codec<>() {
        @Override public <T> DataResult<T> encode(Value value, DynamicOps<T> ops, T prefix) {
            if (value instanceof ItemValue item) {
                return BuiltInRegistries.ITEM.byNameCodec().encodeStart(ops, item.item())
                        .flatMap(id -> ops.mergeToMap(prefix, ops.createString("item"), id));
            }
            TagValue tag = (TagValue) value;
            return ops.mergeToMap(prefix, ops.createString("tag"), ops.createString(tag.tag().location().toString()));
        }

        @Override public <T> DataResult<Pair<Value, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                T item = map.get("item");
                T tag = map.get("tag");
                if (item != null && tag != null) return DataResult.<Value>error(() -> "An ingredient entry is either a tag or an item, not both");
                // Minecraft refuses minecraft:air as an ingredient item; this stub's registry
                // codec accepts it.
                if (item != null) return BuiltInRegistries.ITEM.byNameCodec().parse(ops, item).map(i -> (Value) new ItemValue(i));
                if (tag != null) {
                    return ResourceLocation.CODEC.parse(ops, tag).map(l -> (Value) new TagValue(TagKey.create(Registries.ITEM, l)));
                }
                return DataResult.<Value>error(() -> "An ingredient entry needs either a tag or an item");
            }).map(v -> Pair.of(v, ops.empty()));
        }
    };

    private static Codec<Ingredient> codec(boolean allowEmpty) {
        return new Codec<>() {
            @Override public <T> DataResult<T> encode(Ingredient ingredient, DynamicOps<T> ops, T prefix) {
                if (ingredient.values.size() == 1) return VALUE_CODEC.encode(ingredient.values.get(0), ops, prefix);
                return VALUE_CODEC.listOf().encode(ingredient.values, ops, prefix);
            }

            @Override public <T> DataResult<Pair<Ingredient, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<List<Value>> values = ops.getStream(input).isSuccess()
                        ? VALUE_CODEC.listOf().parse(ops, input)
                        : VALUE_CODEC.parse(ops, input).map(List::of);
                return values.flatMap(list -> !allowEmpty && list.isEmpty()
                                ? DataResult.<Ingredient>error(() -> "Item array cannot be empty, at least one item must be defined")
                                : DataResult.success(new Ingredient(list)))
                        .map(i -> Pair.of(i, ops.empty()));
            }
        };
    }

    public static final Codec<Ingredient> CODEC = codec(true);
    public static final Codec<Ingredient> CODEC_NONEMPTY = codec(false);

    /** Network form: the resolved stacks. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buf, ingredient) -> {
                ItemStack[] items = ingredient.getItems();
                buf.writeVarInt(items.length);
                for (ItemStack stack : items) ItemStack.STREAM_CODEC.encode(buf, stack);
            },
            buf -> {
                int n = buf.readVarInt();
                List<Value> values = new ArrayList<>();
                for (int i = 0; i < n; i++) values.add(new ItemValue(ItemStack.STREAM_CODEC.decode(buf).getItem()));
                return new Ingredient(values);
            });

    private final List<Value> values;

    private Ingredient(List<Value> values) { this.values = List.copyOf(values); }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(i -> (Value) new ItemValue(i.asItem())).toList());
    }

    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(new TagValue(tag))); }

    /** Every item this ingredient accepts now (tags resolved through the item registry's bound tags). */
    public ItemStack[] getItems() {
        // Minecraft caches the resolved array in the ingredient; this stub resolves the values
        // again on each call.
        Set<Item> items = new LinkedHashSet<>();
        for (Value value : values) {
            if (value instanceof ItemValue item) {
                items.add(item.item());
            } else {
                BuiltInRegistries.ITEM.getTag(((TagValue) value).tag())
                        .ifPresent(set -> set.stream().map(Holder::value).forEach(items::add));
            }
        }
        return items.stream().map(ItemStack::new).toArray(ItemStack[]::new);
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return isEmpty();
        for (Value value : values) {
            if (value instanceof ItemValue item ? stack.is(item.item()) : stack.is(((TagValue) value).tag())) return true;
        }
        return false;
    }

    public boolean isEmpty() { return values.isEmpty(); }

    @Override public boolean equals(Object o) { return o instanceof Ingredient other && values.equals(other.values); }

    @Override public int hashCode() { return values.hashCode(); }

    @Override public String toString() { return "Ingredient" + values; }
}
