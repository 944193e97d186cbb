/*
 * Fills item tags in three groups. First, c:ingots/<metal> gets an optional reference to the
 * tensura ingot for each of the eight listed metals. Second, ModEnchantments.CORES gets every item
 * from ModItems.all(). Third, ModEnchantments.BEAST_CORES gets only those items that are
 * PseudocoreItem instances, which makes it a subset of CORES.
 */
package org.brivevo.pseudocore.data;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.IntrinsicHolderTagsProvider;
import net.minecraft.data.tags.ItemTagsProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import org.brivevo.pseudocore.item.PseudocoreItem;
import org.brivevo.pseudocore.registry.ModEnchantments;
import org.brivevo.pseudocore.registry.ModItems;

/**
 * Item tag pass.
 *
 * <ul>
 *   <li>{@code c:ingots/*} — optional entries for the tensura metal ingots.</li>
 *   <li>{@link ModEnchantments#CORES} — every item from {@link ModItems#all()}.</li>
 *   <li>{@link ModEnchantments#BEAST_CORES} — the subset of those items that are {@link PseudocoreItem}s.</li>
 * </ul>
 */
public final class PseudocoreItemTagsProvider extends ItemTagsProvider {
  /**
   * Each name produces both a tag and its entry. For example, "mithril" yields the tag
   * c:ingots/mithril containing tensura:mithril_ingot.
   */
  private static final List<String> TENSURA_METALS = List.of(
      "silver", "low_magisteel", "high_magisteel", "pure_magisteel",
      "mithril", "orichalcum", "adamantite", "hihiirokane");

  public PseudocoreItemTagsProvider(
      PackOutput output,
      CompletableFuture<HolderLookup.Provider> lookup,
      ExistingFileHelper existingFileHelper) {
    // No block tags to copy from, so pass an empty lookup.
    super(output, lookup,
        CompletableFuture.completedFuture(TagsProvider.TagLookup.empty()),
        "pseudocore", existingFileHelper);
  }

  @Override
  protected void addTags(HolderLookup.Provider provider) {
    // c:ingots/* tags for the tensura metals; entries are optional so they are skipped
    // when the tensura ingots are absent.
    for (String metal : TENSURA_METALS) {
      // The ingots live in the tensura namespace, outside this mod's registry. addOptional lets
      // the tag load when they are missing.
      tag(TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", "ingots/" + metal)))
          .addOptional(ResourceLocation.fromNamespaceAndPath("tensura", metal + "_ingot"));
    }

    // Every pseudocore item is a valid target for the pseudocore enchantments.
    IntrinsicHolderTagsProvider.IntrinsicTagAppender<Item> cores = tag(ModEnchantments.CORES);
    for (Item item : ModItems.all()) {
      // Written as optional entries: the Tensura and Ice and Fire tiers are absent without those
      // mods, and one missing required entry would keep the whole tag from loading.
      cores.addOptional(BuiltInRegistries.ITEM.getKey(item));
    }
    // beast_cores holds only the PseudocoreItem instances.
    IntrinsicHolderTagsProvider.IntrinsicTagAppender<Item> beastCores = tag(ModEnchantments.BEAST_CORES);
    // The second pass walks the same list again; membership depends only on the class test below.
    for (Item item : ModItems.all()) {
      // Items of any other class stay only in the CORES tag.
      if (item instanceof PseudocoreItem) {
        beastCores.addOptional(BuiltInRegistries.ITEM.getKey(item));
      }
    }
  }
}
