// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): the conditions of one advancement criterion.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

public interface CriterionTriggerInstance {
    /** The "conditions" object of the criterion. */
    JsonObject serializeToJson();
}
