/*
 * Writes one enchantment JSON file per id in ENCHANTMENTS, building each object by hand. Every
 * field except the description comes from checks on the id: equality with hunters_boon or
 * core_efficiency, and membership in WALLETS or CORE_GATED. Each saveStable call returns a future,
 * and run returns a single future that completes once all eight writes finish.
 */
package org.brivevo.pseudocore.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/**
 * Datagen provider for the pseudocore enchantments.
 *
 * <p>Each enchantment is written as data-driven JSON directly into the provider's output tree
 * under {@code data/pseudocore/enchantment/}.
 *
 * <p>Per-file shape: supported_items = #pseudocore:beast_cores for {@code hunters_boon},
 * #pseudocore:pseudocore_cores otherwise; weight 2 and max_level 6 for {@code core_efficiency},
 * weight 1 and max_level 1 for the rest; min_cost 1 + 1 per level; max_cost 15 + 15 per level;
 * anvil_cost 1; slots "any"; empty effects.
 *
 * <p>Wallet enchantments (warriors_aura / wizards_magicules / pranas_breath / gourmets_hunger /
 * experienceds_teachings) carry {@code "exclusive_set": "#pseudocore:exclusive_set/payment"}.
 *
 * <p>pranas_breath, gourmets_hunger and experienceds_teachings additionally carry
 * {@code "neoforge:conditions": [{"type": "neoforge:mod_loaded", "modid": "ability_core"}]},
 * so they only load when ability_core is present.
 */
public final class PseudocoreEnchantmentProvider implements DataProvider {
  /** Enchantment IDs. */
  static final List<String> ENCHANTMENTS = List.of(
      "core_efficiency",
      "warriors_aura",
      "wizards_magicules",
      "hunters_boon",
      "preservation",
      "pranas_breath",
      "gourmets_hunger",
      "experienceds_teachings");

  /** Enchantments that the ability_core mod_loaded condition gates. */
  private static final List<String> CORE_GATED =
      List.of("pranas_breath", "gourmets_hunger", "experienceds_teachings");

  /** Enchantments that participate in the wallet exclusive_set tag. */
  private static final List<String> WALLETS =
      List.of("warriors_aura", "wizards_magicules", "pranas_breath", "gourmets_hunger",
          "experienceds_teachings");

  /**
   * Used as max_level for core_efficiency; every other id gets level 1.
   */
  private static final int CORE_EFFICIENCY_LEVELS = 6;
  private static final int MIN_COST_BASE = 1;
  /**
   * Serves as both the base and the per-level step of max_cost, so the cap is 15 × level. At
   * core_efficiency level 6 that is 15 + 15 × 5 = 90.
   */
  private static final int MAX_COST_BASE = 15;

  /**
   * The root of the pack output tree; run resolves every file path from it.
   */
  private final Path outputRoot;

  public PseudocoreEnchantmentProvider(PackOutput packOutput) {
    this.outputRoot = packOutput.getOutputFolder();
  }

  @Override
  public CompletableFuture<?> run(CachedOutput output) {
    List<CompletableFuture<?>> futures = new ArrayList<>();
    for (String id : ENCHANTMENTS) {
      JsonObject json = new JsonObject();

      JsonObject description = new JsonObject();
      description.addProperty("translate", "enchantment.pseudocore." + id);
      json.add("description", description);

      // supported_items tag: hunters_boon uses #pseudocore:beast_cores; all other
      // enchantments use #pseudocore:pseudocore_cores.
      json.addProperty("supported_items",
          "#pseudocore" + (id.equals("hunters_boon") ? ":beast_cores" : ":pseudocore_cores"));

      json.addProperty("weight", id.equals("core_efficiency") ? 2 : 1);

      int maxLevel = id.equals("core_efficiency") ? CORE_EFFICIENCY_LEVELS : 1;
      json.addProperty("max_level", maxLevel);

      // min_cost is 1 plus 1 per level above the first. At core_efficiency level 6 that is 1 + 5 =
      // 6; single-level enchantments need 1.
      JsonObject minCost = new JsonObject();
      minCost.addProperty("base", MIN_COST_BASE);
      minCost.addProperty("per_level_above_first", 1);
      json.add("min_cost", minCost);

      JsonObject maxCost = new JsonObject();
      maxCost.addProperty("base", MAX_COST_BASE);
      maxCost.addProperty("per_level_above_first", MAX_COST_BASE);
      json.add("max_cost", maxCost);

      // Every enchantment gets the same anvil cost of 1.
      json.addProperty("anvil_cost", 1);

      // Wallet enchantments join the payment exclusive_set so they exclude each other.
      if (WALLETS.contains(id)) {
        // The value refers to the tag that PseudocoreEnchantmentTagProvider fills from
        // ModEnchantments.WALLETS.
        json.addProperty("exclusive_set", "#pseudocore:exclusive_set/payment");
      }

      JsonArray slots = new JsonArray();
      slots.add("any");
      json.add("slots", slots);

      // The registry JSON carries no effect body.
      json.add("effects", new JsonObject());

      // Only load these enchantments when ability_core is present.
      if (CORE_GATED.contains(id)) {
        // The mod_loaded condition goes into a one-element array, the form the neoforge:conditions
        // key takes.
        JsonObject conditionSerializer = new JsonObject();
        conditionSerializer.addProperty("type", "neoforge:mod_loaded");
        conditionSerializer.addProperty("modid", "ability_core");
        JsonArray conditions = new JsonArray();
        conditions.add(conditionSerializer);
        json.add("neoforge:conditions", conditions);
      }

      // The id doubles as the file name. For example, hunters_boon is written to
      // data/pseudocore/enchantment/hunters_boon.json, which matches its
      // enchantment.pseudocore.hunters_boon translation key.
      Path destination = outputRoot
          .resolve("data").resolve("pseudocore")
          .resolve("enchantment")
          .resolve(id + ".json");
      // saveStable writes through CachedOutput and returns a future; it is collected here rather
      // than joined.
      futures.add(DataProvider.saveStable(output, json, destination));
    }
    // The combined future completes exceptionally if any single write fails.
    return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
  }

  @Override
  public String getName() {
    return "Pseudocore enchantments";
  }
}
