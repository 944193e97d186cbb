/*
 * Registers the serializer for the core upgrade recipe under pseudocore:core_upgrade. Recipes of
 * that type can be read only after SERIALIZERS is attached to the mod event bus.
 */
package org.brivevo.pseudocore.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.brivevo.pseudocore.item.recipe.CoreUpgradeRecipe;

public final class ModRecipes {

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(
            Registries.RECIPE_SERIALIZER,
            "pseudocore"
    );

    /**
     * The method reference creates a new Serializer when the registry entry is created.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<CoreUpgradeRecipe>> CORE_UPGRADE =
            SERIALIZERS.register("core_upgrade", CoreUpgradeRecipe.Serializer::new);

    private ModRecipes() {
    }
}
