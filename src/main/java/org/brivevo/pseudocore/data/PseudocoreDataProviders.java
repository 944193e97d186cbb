/*
 * Wires pseudocore's data generation and runtime pack discovery into NeoForge through two static
 * handlers that the subscriber annotation registers. onGatherData adds five server-data providers,
 * but only when the run asks for server data. onAddPackFinders reads the same PACKS list that
 * PseudocoreOptionalPacksProvider writes from, so each registered pack location matches a
 * generated optional_packs folder.
 */
package org.brivevo.pseudocore.data;

import net.minecraft.data.DataGenerator;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.AddPackFindersEvent;

/**
 * Data provider wiring: registers every pseudocore server data provider and the optional packs.
 */
@EventBusSubscriber(modid = "pseudocore", bus = EventBusSubscriber.Bus.MOD)
public final class PseudocoreDataProviders {
  private PseudocoreDataProviders() {}

  @SubscribeEvent
  public static void onGatherData(GatherDataEvent event) {
    // Runs that only gather client data skip everything, since every provider added below writes
    // server-side data.
    if (!event.includeServer()) {
      return;
    }
    DataGenerator generator = event.getGenerator();
    generator.addProvider(true, new PseudocoreRecipeProvider(generator.getPackOutput(), event.getLookupProvider()));
    generator.addProvider(true,
        new PseudocoreItemTagsProvider(generator.getPackOutput(), event.getLookupProvider(), event.getExistingFileHelper()));
    generator.addProvider(true, new PseudocoreOptionalPacksProvider(generator.getPackOutput()));
    generator.addProvider(true, new PseudocoreEnchantmentProvider(generator.getPackOutput()));
    generator.addProvider(true,
        new PseudocoreEnchantmentTagProvider(generator.getPackOutput(), event.getLookupProvider(), event.getExistingFileHelper()));
  }

  /**
   * Registers the optional pseudocore recipe packs found under {@code optional_packs/} as server data packs.
   * They are not always active, so each pack has to be enabled explicitly.
   */
  @SubscribeEvent
  public static void onAddPackFinders(AddPackFindersEvent event) {
    // The event also fires for client resource packs, and the optional packs hold only data files,
    // so they are registered for SERVER_DATA alone.
    if (event.getPackType() != PackType.SERVER_DATA) {
      return;
    }
    for (PseudocoreOptionalPacksProvider.PackSpec pack : PseudocoreOptionalPacksProvider.PACKS) {
      // The location resolves to optional_packs/<path> inside the mod, where
      // PseudocoreOptionalPacksProvider.run writes pack.mcmeta. false keeps the pack from being
      // always active. TOP places it above other packs, so its recipe stubs shadow base recipes
      // that have the same ids.
      event.addPackFinders(
          ResourceLocation.fromNamespaceAndPath("pseudocore", "optional_packs/" + pack.path()),
          PackType.SERVER_DATA,
          Component.literal(pack.display()),
          PackSource.FEATURE,
          false,
          Pack.Position.TOP);
    }
  }
}
