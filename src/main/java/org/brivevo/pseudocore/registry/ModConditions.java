/*
 * Declares two NeoForge load conditions that data files can refer to by name. Each condition holds
 * a check that passes only when the named mod is loaded and that mod's integration is enabled in
 * this mod's config. The condition objects are built first. A static block then registers a codec
 * supplier for each under the "pseudocore" namespace.
 */
package org.brivevo.pseudocore.registry;

import com.mojang.serialization.MapCodec;

import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.brivevo.pseudocore.config.PseudocoreConfig;
import org.brivevo.pseudocore.data.condition.IntegrationActiveCondition;

/**
 * Registers integration-active NeoForge load conditions for data-driven content.
 */
public final class ModConditions {

    /**
     * The conditions can only be used after this register is attached to the mod event bus.
     */
    public static final DeferredRegister<MapCodec<? extends ICondition>> CONDITION_CODECS = DeferredRegister.create(
            NeoForgeRegistries.Keys.CONDITION_CODECS,
            "pseudocore"
    );

    public static final IntegrationActiveCondition TENSURA_ACTIVE = new IntegrationActiveCondition(
            "tensura_active",
            () -> isLoaded("tensura") && PseudocoreConfig.tensuraIntegrationEnabled()
    );
    public static final IntegrationActiveCondition ICE_AND_FIRE_ACTIVE = new IntegrationActiveCondition(
            "iceandfire_active",
            () -> isLoaded("iceandfire") && PseudocoreConfig.iceAndFireIntegrationEnabled()
    );

    static {
        // Each condition is registered under the same name given to its constructor, and codec()
        // is called only when the supplier runs during registration.
        CONDITION_CODECS.register("tensura_active", () -> TENSURA_ACTIVE.codec());
        CONDITION_CODECS.register("iceandfire_active", () -> ICE_AND_FIRE_ACTIVE.codec());
    }

    private ModConditions() {
    }

    /**
     * Returns false instead of throwing when ModList.get() returns null.
     */
    private static boolean isLoaded(String modId) {
        ModList modList = ModList.get();
        return modList != null && modList.isLoaded(modId);
    }
}
