/*
 * Holds resource keys for the eight core enchantments and two item tags, and reads an
 * enchantment's level from a stack. The keys are only identifiers, and the enchantments themselves
 * come from loaded data. levelOf resolves a key against the lookup it is given, so a key with no
 * loaded entry reads as level 0. has() is built on levelOf.
 */
package org.brivevo.pseudocore.registry;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Typed keys for the mod's "core" enchantments, plus convenience helpers for reading their
 * levels off an item stack.
 */
public final class ModEnchantments {

    /**
     * key() builds every key in the "pseudocore" namespace, so CORE_EFFICIENCY names
     * pseudocore:core_efficiency in the enchantment registry.
     */
    public static final ResourceKey<Enchantment> CORE_EFFICIENCY = key("core_efficiency");
    public static final ResourceKey<Enchantment> WARRIORS_AURA = key("warriors_aura");
    public static final ResourceKey<Enchantment> WIZARDS_MAGICULES = key("wizards_magicules");
    public static final ResourceKey<Enchantment> HUNTERS_BOON = key("hunters_boon");
    public static final ResourceKey<Enchantment> PRESERVATION = key("preservation");
    public static final ResourceKey<Enchantment> PRANAS_BREATH = key("pranas_breath");
    public static final ResourceKey<Enchantment> GOURMETS_HUNGER = key("gourmets_hunger");
    public static final ResourceKey<Enchantment> EXPERIENCEDS_TEACHINGS = key("experienceds_teachings");

    /** Item tag {@code pseudocore:pseudocore_cores}. */
    public static final TagKey<Item> CORES = TagKey.create(
            Registries.ITEM, ResourceLocation.fromNamespaceAndPath("pseudocore", "pseudocore_cores"));

    /** Item tag {@code pseudocore:beast_cores}. */
    public static final TagKey<Item> BEAST_CORES = TagKey.create(
            Registries.ITEM, ResourceLocation.fromNamespaceAndPath("pseudocore", "beast_cores"));

    /** Every core enchantment, in a stable order. */
    public static final List<ResourceKey<Enchantment>> ALL = List.of(
            CORE_EFFICIENCY,
            WARRIORS_AURA,
            WIZARDS_MAGICULES,
            HUNTERS_BOON,
            PRESERVATION,
            PRANAS_BREATH,
            GOURMETS_HUNGER,
            EXPERIENCEDS_TEACHINGS
    );

    /** The wallet cores, a subset of {@link #ALL}. */
    public static final List<ResourceKey<Enchantment>> WALLETS = List.of(
            WARRIORS_AURA,
            WIZARDS_MAGICULES,
            PRANAS_BREATH,
            GOURMETS_HUNGER,
            EXPERIENCEDS_TEACHINGS
    );

    /**
     * Returns {@code enchantment}'s level on {@code stack}, or {@code 0} if there are no registries,
     * the stack is empty, or the enchantment isn't registered.
     */
    public static int levelOf(HolderLookup.Provider registries, ItemStack stack, ResourceKey<Enchantment> enchantment) {
        // Null registries or an empty stack return 0 before any registry lookup is tried.
        if (registries == null || stack.isEmpty()) {
            return 0;
        }

        // lookupOrThrow throws if the provider has no enchantment registry at all. Only a key
        // missing from that registry becomes null here.
        Holder.Reference<Enchantment> holder = registries.lookupOrThrow(Registries.ENCHANTMENT).get(enchantment).orElse(null);

        // For example, a stack carrying preservation at level 3 gives 3. A stack without it, or a
        // key missing from the loaded data, gives 0.
        return holder == null ? 0 : EnchantmentHelper.getItemEnchantmentLevel(holder, stack);
    }

    /** Whether {@code stack} carries {@code enchantment} at any level. */
    public static boolean has(HolderLookup.Provider registries, ItemStack stack, ResourceKey<Enchantment> enchantment) {
        // Any positive level counts, so level 1 and level 5 both give true. Every case where
        // levelOf returns 0 gives false.
        return levelOf(registries, stack, enchantment) > 0;
    }

    /**
     * Shared by all eight key constants above, so they all keep the same namespace.
     */
    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath("pseudocore", name));
    }

    private ModEnchantments() {
    }
}
