// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): which criteria complete an advancement (all groups, each group by any of its names).
package net.minecraft.advancements;

import com.google.gson.JsonArray;

import java.util.Collection;
import java.util.List;

public record AdvancementRequirements(List<List<String>> requirements) {
    public static final AdvancementRequirements EMPTY = new AdvancementRequirements(List.of());

    public interface Strategy {
        /** Every criterion needed. */
        Strategy AND = AdvancementRequirements::allOf;
        /** Any one criterion is enough. */
        Strategy OR = AdvancementRequirements::anyOf;

        AdvancementRequirements create(Collection<String> criteria);
    }

    public static AdvancementRequirements allOf(Collection<String> criteria) {
        return new AdvancementRequirements(criteria.stream().map(List::of).toList());
    }

    public static AdvancementRequirements anyOf(Collection<String> criteria) {
        return new AdvancementRequirements(List.of(List.copyOf(criteria)));
    }

    public JsonArray serializeToJson() {
        JsonArray out = new JsonArray();
        for (List<String> group : requirements) {
            JsonArray names = new JsonArray();
            group.forEach(names::add);
            out.add(names);
        }
        return out;
    }
}
