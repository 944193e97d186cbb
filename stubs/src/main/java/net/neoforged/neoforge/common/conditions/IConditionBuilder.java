// Stand-in of the host (NeoForge 21.1): shorthands that build NeoForge's own load conditions.
package net.neoforged.neoforge.common.conditions;

import java.util.List;

public interface IConditionBuilder {
    default ICondition and(ICondition... values) { return new ICondition.And(List.of(values)); }

    default ICondition or(ICondition... values) { return new ICondition.Or(List.of(values)); }

    default ICondition not(ICondition value) { return new ICondition.Not(value); }

    default ICondition modLoaded(String modid) { return new ICondition.ModLoaded(modid); }
}
