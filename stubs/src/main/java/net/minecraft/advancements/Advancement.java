// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): an advancement (parent, criteria, requirements, rewards) and its builder; written as advancement JSON.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * Has no optional display or name, unlike Minecraft's Advancement record, which carries both.
 */
public record Advancement(Optional<ResourceLocation> parent, AdvancementRewards rewards, Map<String, Criterion<?>> criteria,
                          AdvancementRequirements requirements, boolean sendsTelemetryEvent) {

    public JsonObject serializeToJson() {
        JsonObject json = new JsonObject();
        parent.ifPresent(p -> json.addProperty("parent", p.toString()));
        JsonObject criteriaJson = new JsonObject();
        criteria.forEach((name, criterion) -> criteriaJson.add(name, criterion.serializeToJson()));
        json.add("criteria", criteriaJson);
        json.add("requirements", requirements.serializeToJson());
        JsonObject rewardsJson = rewards.serializeToJson();
        if (rewardsJson.size() > 0) json.add("rewards", rewardsJson);
        if (sendsTelemetryEvent) json.addProperty("sends_telemetry_event", true);
        return json;
    }

    public static class Builder {
        private Optional<ResourceLocation> parent = Optional.empty();
        private AdvancementRewards rewards = AdvancementRewards.EMPTY;
        private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
        private AdvancementRequirements requirements;
        private AdvancementRequirements.Strategy strategy = AdvancementRequirements.Strategy.AND;
        private boolean sendsTelemetryEvent;

        public static Builder recipeAdvancement() { return new Builder(); }

        public Builder parent(ResourceLocation parent) { this.parent = Optional.of(parent); return this; }

        public Builder rewards(AdvancementRewards.Builder rewards) { return rewards(rewards.build()); }

        public Builder rewards(AdvancementRewards rewards) { this.rewards = rewards; return this; }

        /**
         * A repeated name throws at once here; Minecraft collects criteria in an
         * ImmutableMap.Builder, which throws only when build runs.
         */
        public Builder addCriterion(String name, Criterion<?> criterion) {
            if (criteria.putIfAbsent(name, criterion) != null) throw new IllegalArgumentException("Duplicate criterion " + name);
            return this;
        }

        /** Applied to every criterion of the finished advancement, including ones added after this call. */
        public Builder requirements(AdvancementRequirements.Strategy strategy) { this.strategy = strategy; this.requirements = null; return this; }

        public AdvancementHolder build(ResourceLocation id) {
            if (criteria.isEmpty()) throw new IllegalStateException("Advancement " + id + " has no criteria");
            AdvancementRequirements req = requirements != null ? requirements : strategy.create(criteria.keySet());
            return new AdvancementHolder(id, new Advancement(parent, rewards,
                    Collections.unmodifiableMap(new LinkedHashMap<>(criteria)), req, sendsTelemetryEvent));
        }
    }
}
