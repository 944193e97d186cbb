/*
 * Generates two enchantment tags from the registry keys in ModEnchantments. The vanilla treasure
 * tag receives every key in ALL, and pseudocore:exclusive_set/payment receives every key in
 * WALLETS. Both tags use optional references, so enchantments that are absent at load time are
 * skipped instead of breaking the tag.
 */
package org.brivevo.pseudocore.data;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import org.brivevo.pseudocore.registry.ModEnchantments;

/**
 * Datagen tag pass for the pseudocore enchantments:
 *
 * <ul>
 *   <li>Adds every pseudocore enchantment (optionally) to {@code minecraft:treasure}.</li>
 *   <li>{@code pseudocore:exclusive_set/payment} for the wallet enchantments.</li>
 * </ul>
 */
public final class PseudocoreEnchantmentTagProvider extends TagsProvider<Enchantment> {
  /**
   * withDefaultNamespace gives minecraft:treasure, so this provider generates a file for the
   * vanilla tag under the minecraft namespace.
   */
  private static final TagKey<Enchantment> TREASURE = TagKey.create(
      Registries.ENCHANTMENT,
      ResourceLocation.withDefaultNamespace("treasure"));

  private static final TagKey<Enchantment> EXCLUSIVE_PAYMENT = TagKey.create(
      Registries.ENCHANTMENT,
      ResourceLocation.fromNamespaceAndPath("pseudocore", "exclusive_set/payment"));

  public PseudocoreEnchantmentTagProvider(
      PackOutput output,
      CompletableFuture<HolderLookup.Provider> lookup,
      ExistingFileHelper existingFileHelper) {
    // Passing Registries.ENCHANTMENT sends the output to the enchantment tag folder; pseudocore is
    // the mod id handed to the base provider.
    super(output, Registries.ENCHANTMENT, lookup, "pseudocore", existingFileHelper);
  }

  @Override
  protected void addTags(HolderLookup.Provider provider) {
    // Treasure: every pseudocore enchantment lands here.
    TagsProvider.TagAppender<Enchantment> treasureAppender = tag(TREASURE);
    for (ResourceKey<Enchantment> key : ModEnchantments.ALL) {
      // Optional entries matter here because three of these enchantments load only when
      // ability_core is present. Without ability_core, a required entry for them would make the
      // tag fail to load.
      treasureAppender.addOptional(key.location());
    }
    // Payment exclusive set: the wallet enchantments exclude each other.
    TagsProvider.TagAppender<Enchantment> paymentAppender = tag(EXCLUSIVE_PAYMENT);
    for (ResourceKey<Enchantment> key : ModEnchantments.WALLETS) {
      // These are the members of the set referenced by each wallet enchantment's exclusive_set
      // field.
      paymentAppender.addOptional(key.location());
    }
  }
}
