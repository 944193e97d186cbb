// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): reads/writes one recipe type (JSON map codec + network codec); vanilla ones registered by bootstrap().
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<ShapedRecipe> SHAPED_RECIPE = register("crafting_shaped", new ShapedRecipe.Serializer());

    MapCodec<T> codec();

    StreamCodec<RegistryFriendlyByteBuf, T> streamCodec();

    static <S extends RecipeSerializer<T>, T extends Recipe<?>> S register(String name, S serializer) {
        return Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, ResourceLocation.withDefaultNamespace(name), serializer);
    }

    /** Called by Bootstrap.bootStrap(): registers the vanilla recipe types and serializers. */
    static void bootstrap() {
        RecipeType<?> crafting = RecipeType.CRAFTING;
        RecipeSerializer<?> shaped = SHAPED_RECIPE;
    }
}
