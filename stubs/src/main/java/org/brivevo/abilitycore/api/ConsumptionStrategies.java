// Stand-in of Ability Core: named strategies choosing which cost entries of an activation are paid ("all" pays every entry).
package org.brivevo.abilitycore.api;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public final class ConsumptionStrategies {
    public static final String ALL = "all";

    /** Asks the providers whether one entry is affordable. */
    @FunctionalInterface
    public interface AffordabilityCheck {
        Affordability check(ResourceCost cost);
    }

    /** Picks the entries to pay out of an activation's declared costs. */
    @FunctionalInterface
    public interface Strategy {
        List<ResourceCost> select(ActivationRequest request, ServerPlayer player, List<ResourceCost> entries,
                                  AffordabilityCheck check);
    }

    private static final Map<String, Strategy> STRATEGIES = new ConcurrentHashMap<>();

    static {
        declare(ALL, (request, player, entries, check) -> entries);
    }

    private ConsumptionStrategies() {}

    /** Declares (or replaces) the strategy under {@code name}. */
    public static void declare(String name, Strategy strategy) {
        STRATEGIES.put(name, strategy);
    }
}
