// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): an advancement criterion = trigger id + its conditions.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

public record Criterion<T extends CriterionTriggerInstance>(ResourceLocation trigger, T triggerInstance) {
    public JsonObject serializeToJson() {
        JsonObject json = new JsonObject();
        json.addProperty("trigger", trigger.toString());
        JsonObject conditions = triggerInstance.serializeToJson();
        if (conditions.size() > 0) json.add("conditions", conditions);
        return json;
    }
}
