/*
 * Defines three optional data packs and writes each one under optional_packs/<path>. Each pack
 * gets a pack.mcmeta, plus one stub file per recipe id; a stub holds only a neoforge:false
 * condition. PACKS is built once, when the class initializes, from
 * PseudocoreRecipeProvider.optionalPackBands(). PseudocoreDataProviders also reads PACKS to
 * register the same folders at runtime.
 */
package org.brivevo.pseudocore.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/**
 * Generates optional crafting packs. {@link #run(CachedOutput)} writes one {@code pack.mcmeta} per pack plus a stub recipe
 * file per recipe id, each gated by a constant-{@code false} {@code neoforge:conditions} entry, so the stub replaces the
 * base recipe at the same id and then fails to load.
 */
public final class PseudocoreOptionalPacksProvider implements DataProvider {
  /**
   * Written as pack_format into every generated pack.mcmeta.
   */
  private static final int PACK_FORMAT = 48;

  /**
   * One optional pack. {@code path} is the folder under {@code optional_packs/}; {@code recipeIds} are the stubbed recipe
   * ids (path only), written under {@code data/pseudocore/recipe/}.
   */
  public record PackSpec(String path, String display, Set<String> recipeIds) {}

  /**
   * Static initialization calls buildPacks, so the recipe provider's band list is computed as soon
   * as this class is first used.
   */
  static final List<PackSpec> PACKS = buildPacks();

  private static List<PackSpec> buildPacks() {
    // Bands are matched by position: index 0, 1 and 2 go to the three packs in the order listed.
    // The list must therefore hold at least three sets.
    List<Set<String>> bands = PseudocoreRecipeProvider.optionalPackBands();
    return List.of(
        new PackSpec("no_direct_iron_to_netherite",
            "No Direct Crafting: Iron to Netherite", bands.get(0)),
        new PackSpec("no_direct_high_magisteel_to_hihiirokane",
            "No Direct Crafting: High Magisteel to Hihi'irokane", bands.get(1)),
        new PackSpec("no_direct_dragonsteel",
            "No Direct Crafting: Dragonsteel", bands.get(2)));
  }

  private final Path outputRoot;

  public PseudocoreOptionalPacksProvider(PackOutput packOutput) {
    this.outputRoot = packOutput.getOutputFolder();
  }

  @Override
  public CompletableFuture<?> run(CachedOutput output) {
    List<CompletableFuture<?>> futures = new ArrayList<>();
    for (PackSpec pack : PACKS) {
      // For example, the dragonsteel pack is written to optional_packs/no_direct_dragonsteel.
      Path packRoot = outputRoot.resolve("optional_packs").resolve(pack.path());

      JsonObject mcmeta = new JsonObject();
      JsonObject packSection = new JsonObject();
      packSection.addProperty("pack_format", PACK_FORMAT);
      // The display text doubles as the pack description, the same string the runtime registration
      // shows as the pack name.
      packSection.addProperty("description", pack.display());
      mcmeta.add("pack", packSection);
      futures.add(DataProvider.saveStable(output, mcmeta, packRoot.resolve("pack.mcmeta")));

      // Each id gets its own file, so the set's iteration order does not matter. An empty set
      // produces a pack with only pack.mcmeta.
      for (String id : pack.recipeIds()) {
        JsonObject stub = new JsonObject();
        JsonArray conditions = new JsonArray();
        JsonObject falseCondition = new JsonObject();
        // neoforge:false never passes, so the stub is discarded on load. Because the pack sits on
        // top, the stub hides the base recipe at the same path, and that recipe is not loaded
        // either.
        falseCondition.addProperty("type", "neoforge:false");
        conditions.add(falseCondition);
        stub.add("neoforge:conditions", conditions);

        // The path has to equal the base recipe's path under data/pseudocore/recipe, or nothing is
        // shadowed.
        Path destination = packRoot.resolve("data").resolve("pseudocore")
            .resolve("recipe").resolve(id + ".json");
        futures.add(DataProvider.saveStable(output, stub, destination));
      }
    }
    // The returned future completes once every mcmeta and stub write has finished, or fails if any
    // of them fails.
    return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
  }

  @Override
  public String getName() {
    return "Pseudocore optional crafting packs";
  }
}
