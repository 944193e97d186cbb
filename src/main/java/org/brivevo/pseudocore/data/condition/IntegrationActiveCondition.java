/*
 * A data-loading condition whose test ignores the context and returns whatever the supplied
 * BooleanSupplier reports at the moment it is tested, so the result can change between reloads;
 * its string form is the given name prefixed with "pseudocore:".
 */
package org.brivevo.pseudocore.data.condition;

import com.mojang.serialization.MapCodec;

import java.util.function.BooleanSupplier;

import net.neoforged.neoforge.common.conditions.ICondition;

/**
 * Condition that checks a boolean supplier.
 */
public final class IntegrationActiveCondition implements ICondition {

    private final String name;
    private final BooleanSupplier active;
    /**
     * MapCodec.unit encodes no fields and always decodes to this same instance, so the name and
     * supplier are never serialized.
     */
    private final MapCodec<IntegrationActiveCondition> codec = MapCodec.unit(this);

    public IntegrationActiveCondition(String name, BooleanSupplier active) {
        this.name = name;
        this.active = active;
    }

    @Override
    public boolean test(IContext context) {
        return active.getAsBoolean();
    }

    @Override
    public MapCodec<? extends ICondition> codec() {
        return codec;
    }

    @Override
    public String toString() {
        return "pseudocore:" + name;
    }
}
