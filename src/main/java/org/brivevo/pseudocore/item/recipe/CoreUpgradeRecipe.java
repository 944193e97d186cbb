/*
 * Defines a shaped crafting recipe whose output also receives every data component of the first
 * pseudocore-namespace item in the grid. The constructor passes its arguments to ShapedRecipe and
 * keeps its own copies of group, category, result and notification flag, which both codecs read
 * back when encoding. assemble builds the normal shaped result, then uses findCore to pick the
 * stack whose components are copied. The nested Serializer hands out the two codecs, and
 * getSerializer returns its registered instance.
 */
package org.brivevo.pseudocore.item.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;

import org.brivevo.pseudocore.registry.ModRecipes;

/**
 * A shaped recipe that keeps the input pseudocore's components
 * and applies them to the result.
 */
public final class CoreUpgradeRecipe extends ShapedRecipe {
    /**
     * A missing group becomes an empty string, a missing or unreadable category falls back to
     * MISC, and a missing show_notification becomes true; the pattern's map codec merges its
     * fields into the same object.
     */
    public static final MapCodec<CoreUpgradeRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance
            .group(
                    Codec.STRING.optionalFieldOf("group", "").forGetter(recipe -> recipe.groupValue),
                    CraftingBookCategory.CODEC.fieldOf("category").orElse(CraftingBookCategory.MISC).forGetter(recipe -> recipe.categoryValue),
                    ShapedRecipePattern.MAP_CODEC.forGetter(recipe -> recipe.pattern),
                    ItemStack.STRICT_CODEC.fieldOf("result").forGetter(recipe -> recipe.resultValue),
                    Codec.BOOL.optionalFieldOf("show_notification", Boolean.TRUE).forGetter(recipe -> recipe.showNotificationValue)
            )
            .apply(instance, CoreUpgradeRecipe::new));

    /**
     * Encoding and decoding must handle group, category, pattern, result and flag in exactly this
     * order, or the reader takes fields out of place.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CoreUpgradeRecipe> STREAM_CODEC = StreamCodec.of(
            (buf, recipe) -> {
                buf.writeUtf(recipe.groupValue);
                buf.writeEnum(recipe.categoryValue);
                ShapedRecipePattern.STREAM_CODEC.encode(buf, recipe.pattern);
                ItemStack.STREAM_CODEC.encode(buf, recipe.resultValue);
                buf.writeBoolean(recipe.showNotificationValue);
            },
            buf -> new CoreUpgradeRecipe(
                    buf.readUtf(),
                    buf.readEnum(CraftingBookCategory.class),
                    ShapedRecipePattern.STREAM_CODEC.decode(buf),
                    ItemStack.STREAM_CODEC.decode(buf),
                    buf.readBoolean()
            )
    );

    /**
     * Copies of constructor arguments, kept so the codecs above can read them back.
     */
    private final String groupValue;
    private final CraftingBookCategory categoryValue;
    private final ItemStack resultValue;
    private final boolean showNotificationValue;

    public CoreUpgradeRecipe(String group, CraftingBookCategory category, ShapedRecipePattern pattern,
                             ItemStack result, boolean showNotification) {
        super(group, category, pattern, result, showNotification);
        this.groupValue = group;
        this.categoryValue = category;
        this.resultValue = result;
        this.showNotificationValue = showNotification;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        ItemStack result = super.assemble(input, registries);
        ItemStack core = findCore(input);
        if (core != null) {
            // Overwrites any value the result already has for the same type: a core with a custom
            // name and a contained mob yields a result with both, replacing the result's own name.
            for (TypedDataComponent<?> component : core.getComponents()) {
                // The wildcard type and its value cannot be passed to set together without this
                // cast; both come from the same TypedDataComponent, so they match.
                @SuppressWarnings("unchecked")
                DataComponentType<Object> type = (DataComponentType<Object>) component.type();
                result.set(type, component.value());
            }
        }
        return result;
    }

    /**
     * Scans slots in index order and returns the first non-empty stack whose item ID has the
     * pseudocore namespace, or null; with a stick in slot 0 and a core in slot 4 it returns slot
     * 4, and with two cores the lower slot wins.
     */
    private static ItemStack findCore(CraftingInput input) {
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) {
                continue;
            }
            if (BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace().equals("pseudocore")) {
                return stack;
            }
        }
        return null;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.CORE_UPGRADE.get();
    }

    public static final class Serializer implements RecipeSerializer<CoreUpgradeRecipe> {
        @Override
        public MapCodec<CoreUpgradeRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, CoreUpgradeRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
