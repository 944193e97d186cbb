// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): the minecraft:inventory_changed advancement trigger (player holds matching items).
package net.minecraft.advancements.critereon;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;

public final class InventoryChangeTrigger {
    public static final ResourceLocation ID = ResourceLocation.withDefaultNamespace("inventory_changed");

    private InventoryChangeTrigger() {}

    /**
     * Only item predicates are held; Minecraft's instance also has player and slot-count
     * conditions.
     */
    public record TriggerInstance(List<ItemPredicate> items) implements CriterionTriggerInstance {
        public static Criterion<TriggerInstance> hasItems(ItemPredicate... items) {
            return new Criterion<>(ID, new TriggerInstance(List.of(items)));
        }

        @Override public JsonObject serializeToJson() {
            JsonObject json = new JsonObject();
            if (!items.isEmpty()) {
                JsonArray list = new JsonArray();
                items.forEach(p -> list.add(p.serializeToJson()));
                json.add("items", list);
            }
            return json;
        }
    }
}
