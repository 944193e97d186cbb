// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): receives generated recipes (+ their advancements and NeoForge load conditions).
package net.minecraft.data.recipes;

import java.util.Arrays;
import java.util.stream.Stream;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.neoforged.neoforge.common.conditions.ICondition;

public interface RecipeOutput {
    default void accept(ResourceLocation id, Recipe<?> recipe, AdvancementHolder advancement) {
        accept(id, recipe, advancement, new ICondition[0]);
    }

    /** {@code advancement} may be null. */
    void accept(ResourceLocation id, Recipe<?> recipe, AdvancementHolder advancement, ICondition... conditions);

    /** A recipe-advancement builder whose parent is the recipes root. */
    Advancement.Builder advancement();

    /** This output with {@code conditions} added to everything accepted through it. */
    default RecipeOutput withConditions(ICondition... conditions) {
        RecipeOutput parent = this;
        return new RecipeOutput() {
            @Override public void accept(ResourceLocation id, Recipe<?> recipe, AdvancementHolder advancement, ICondition... more) {
                parent.accept(id, recipe, advancement, Stream.concat(Arrays.stream(conditions), Arrays.stream(more)).toArray(ICondition[]::new));
            }

            @Override public Advancement.Builder advancement() { return parent.advancement(); }
        };
    }
}
