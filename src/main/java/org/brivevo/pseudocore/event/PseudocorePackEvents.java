/*
 * Adds a server-data pack named from the pseudocore "overrides" location, but only while the
 * iceandfire mod is loaded. It registers as a built-in, always-enabled pack at the top of the pack
 * order, so its files take precedence over packs placed below it.
 */
package org.brivevo.pseudocore.event;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddPackFindersEvent;

/**
 * Registers the bundled Dragon Horn override data pack when Ice and Fire is installed.
 */
@EventBusSubscriber(modid = "pseudocore", bus = EventBusSubscriber.Bus.MOD)
public final class PseudocorePackEvents {

    private PseudocorePackEvents() {}

    @SubscribeEvent
    public static void onAddPackFinders(AddPackFindersEvent event) {
        // The same event also fires for client resources; that pass adds nothing here.
        if (event.getPackType() != PackType.SERVER_DATA) {
            return;
        }
        if (ModList.get().isLoaded("iceandfire")) {
            event.addPackFinders(
                    ResourceLocation.fromNamespaceAndPath("pseudocore", "overrides"),
                    PackType.SERVER_DATA,
                    Component.literal("Pseudocore: Dragon Horn overrides"),
                    PackSource.BUILT_IN,
                    // Always enabled.
                    true,
                    Pack.Position.TOP);
        }
    }
}
