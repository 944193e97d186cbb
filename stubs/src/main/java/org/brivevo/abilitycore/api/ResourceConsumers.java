// Stand-in of Ability Core: the consumers by resource id; answers only while ability_core is loaded.
package org.brivevo.abilitycore.api;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class ResourceConsumers {
    private static final Map<String, ResourceConsumer> CONSUMERS = new ConcurrentHashMap<>();

    private ResourceConsumers() {}

    public static void register(String resourceId, ResourceConsumer consumer) {
        CONSUMERS.put(resourceId, consumer);
    }

    public static boolean has(String resourceId) {
        return get(resourceId).isPresent();
    }

    public static Optional<ResourceConsumer> get(String resourceId) {
        return ResourceProviders.loaded() ? Optional.ofNullable(CONSUMERS.get(resourceId)) : Optional.empty();
    }

    /** Refunds a verdict through the consumer of its resource; false when there is none or it declines. */
    public static boolean refund(ResourceLocation source, ServerPlayer player, Affordability verdict) {
        return verdict != null && get(verdict.resourceId())
                .map(consumer -> consumer.refund(source, player, verdict))
                .orElse(false);
    }
}
