// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): a recipe of the crafting table grid.
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<CraftingInput> {

    @Override default RecipeType<?> getType() { return RecipeType.CRAFTING; }
}
