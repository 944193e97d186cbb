// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): what completing an advancement gives (experience, recipes).
package net.minecraft.advancements;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only experience and recipes, unlike Minecraft's, which adds loot tables and a function;
 * this builder leaves experience zero.
 */
public record AdvancementRewards(int experience, List<ResourceLocation> recipes) {
    public static final AdvancementRewards EMPTY = new AdvancementRewards(0, List.of());

    public JsonObject serializeToJson() {
        JsonObject json = new JsonObject();
        if (experience != 0) json.addProperty("experience", experience);
        if (!recipes.isEmpty()) {
            JsonArray list = new JsonArray();
            recipes.forEach(r -> list.add(r.toString()));
            json.add("recipes", list);
        }
        return json;
    }

    public static class Builder {
        private int experience;
        private final List<ResourceLocation> recipes = new ArrayList<>();

        public static Builder recipe(ResourceLocation recipe) { return new Builder().addRecipe(recipe); }

        public Builder addRecipe(ResourceLocation recipe) { recipes.add(recipe); return this; }

        public AdvancementRewards build() { return new AdvancementRewards(experience, List.copyOf(recipes)); }
    }
}
