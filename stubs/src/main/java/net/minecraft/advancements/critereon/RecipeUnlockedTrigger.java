// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): the minecraft:recipe_unlocked advancement trigger.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;

public final class RecipeUnlockedTrigger {
    public static final ResourceLocation ID = ResourceLocation.withDefaultNamespace("recipe_unlocked");

    private RecipeUnlockedTrigger() {}

    public static Criterion<TriggerInstance> unlocked(ResourceLocation recipe) {
        return new Criterion<>(ID, new TriggerInstance(recipe));
    }

    /**
     * Has no player condition, which the game's trigger instance carries as an optional field.
     */
    public record TriggerInstance(ResourceLocation recipe) implements CriterionTriggerInstance {
        @Override public JsonObject serializeToJson() {
            JsonObject json = new JsonObject();
            json.addProperty("recipe", recipe.toString());
            return json;
        }
    }
}
