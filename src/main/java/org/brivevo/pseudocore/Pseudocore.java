/*
 * Mod entry point. The constructor attaches each deferred register to the mod event bus, registers
 * three config specs, and hooks a common-setup listener that queues game rule registration. It
 * also calls AbilityCoreBridge.declareStrategies during construction, so that call runs before any
 * setup event fires.
 */
package org.brivevo.pseudocore;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.brivevo.pseudocore.config.PseudocoreConfig;
import org.brivevo.pseudocore.registry.ModConditions;
import org.brivevo.pseudocore.registry.ModCreativeTabs;
import org.brivevo.pseudocore.registry.ModDataComponents;
import org.brivevo.pseudocore.registry.ModGameRules;
import org.brivevo.pseudocore.registry.ModItems;
import org.brivevo.pseudocore.registry.ModRecipes;
import org.brivevo.pseudocore.util.AbilityCoreBridge;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(Pseudocore.MOD_ID)
public final class Pseudocore {

    public static final String MOD_ID = "pseudocore";

    public static final Logger LOGGER = LoggerFactory.getLogger("Pseudocore");

    public Pseudocore(IEventBus modBus, ModContainer container) {
        ModItems.ITEMS.register(modBus);
        ModDataComponents.DATA_COMPONENTS.register(modBus);
        ModConditions.CONDITION_CODECS.register(modBus);
        ModRecipes.SERIALIZERS.register(modBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modBus);

        // The spec names do not match the config types: COMMON_SPEC is registered as SERVER and
        // INTEGRATIONS_SPEC as COMMON. Find each spec by the type given here.
        container.registerConfig(ModConfig.Type.SERVER, PseudocoreConfig.COMMON_SPEC);
        container.registerConfig(ModConfig.Type.COMMON, PseudocoreConfig.INTEGRATIONS_SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, PseudocoreConfig.CLIENT_SPEC);

        modBus.addListener(this::onCommonSetup);
        AbilityCoreBridge.declareStrategies();
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers ModGameRules.register to the main thread, after the parallel setup
        // phase, rather than running it on the event's worker thread.
        event.enqueueWork(ModGameRules::register);
    }
}
