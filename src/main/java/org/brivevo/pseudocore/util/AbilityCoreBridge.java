/*
 * Plugs this mod's activation costs into Ability Core's resource-cost API. costsFor builds the
 * cost entries and strategyFor names how they are paid. Both depend on nativeCurrencies, so the
 * pick strategy is named only when the Magicule/Aura split is also being produced at that moment.
 * declareStrategies registers pickForRequest under PICK_STRATEGY. When Ability Core runs that
 * strategy, it reads the invoking item through the replaceable slotStacks source, turns the item's
 * two enchantments into PaymentFlags, and select trims the entries to one. The two static fields
 * are state shared by the whole process.
 */
package org.brivevo.pseudocore.util;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

import org.brivevo.abilitycore.api.ActivationRequest;
import org.brivevo.abilitycore.api.ConsumptionStrategies;
import org.brivevo.abilitycore.api.ResourceConsumers;
import org.brivevo.abilitycore.api.ResourceCost;
import org.brivevo.abilitycore.api.ResourceProviders;
import org.brivevo.pseudocore.Pseudocore;
import org.brivevo.pseudocore.registry.ModEnchantments;

/**
 * Bridge to Ability Core's resource-cost API: declares the enchantment-pick
 * consumption strategy and builds the cost entries for an activation.
 * {@link #seamUsable()} gates the strategy declaration on the API being present.
 */
public final class AbilityCoreBridge {
    private AbilityCoreBridge() {}

    public static final String PICK_STRATEGY = "pseudocore:enchantment_pick";
    public static final String AURA = "tensura:aura";
    public static final String MAGICULE = "tensura:magicule";

    /** Which of the item's cost-reroute enchantments the wielder carries. */
    public record PaymentFlags(boolean warriorsAura, boolean wizardsMagicules) {}

    /**
     * Resolves the invoking item's stack for a request. The default reads the
     * inventory slot named by the request's slot context; {@link #setSlotStacks}
     * replaces it.
     */
    @FunctionalInterface
    public interface SlotStacks {
        ItemStack stack(ActivationRequest request, ServerPlayer player);
    }

    /** No cost-reroute enchantment - the entries are paid as declared. */
    public static final PaymentFlags NO_FLAGS = new PaymentFlags(false, false);

    /**
     * Null until setSlotStacks is called, and source() then falls back to defaultStack. Passing
     * null restores that default.
     */
    private static SlotStacks slotStacks;
    /**
     * Latches after the first declaration, so later calls to declareStrategies do nothing.
     */
    private static boolean strategiesDeclared;

    public static boolean isLoaded() {
        ModList ml = ModList.get();
        // Returns false when no mod list is available yet, as well as when Ability Core is absent.
        return ml != null && ml.isLoaded("ability_core");
    }

    /**
     * True only when the cost-seam API is on the classpath; warns when Ability
     * Core is loaded but too old to carry it.
     */
    public static boolean seamUsable() {
        try {
            // Probing by name with initialize set to false only tests whether the class exists,
            // without running its static setup.
            Class.forName("org.brivevo.abilitycore.api.ConsumptionStrategies", false,
                AbilityCoreBridge.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            // The warning is emitted only when Ability Core is installed. With it absent, a
            // missing API is the expected case and stays silent.
            if (isLoaded()) {
                Pseudocore.LOGGER.warn("Ability Core is present but older than 1.0.0-alpha.35 - "
                    + "the #174 cost seam stays dormant");
            }
            return false;
        }
    }

    /** Declares the enchantment-pick strategy once, and only when the API is present. */
    public static void declareStrategies() {
        // Both exits are silent: a strategy that is already declared, or a missing API, leaves the
        // registry untouched.
        if (strategiesDeclared || !seamUsable()) {
            return;
        }
        strategiesDeclared = true;
        ConsumptionStrategies.declare(PICK_STRATEGY, AbilityCoreBridge::pickForRequest);
    }

    /**
     * The resource costs for an activation: Magicule and Aura split 50/50 when
     * both are provided and consumable, otherwise one Experience-Points entry.
     */
    public static List<ResourceCost> costsFor(double cost) {
        // Unless both native currencies are fully wired, the whole cost goes to one
        // Experience-Points entry; for example, cost 10 gives [experience_points 10].
        if (!nativeCurrencies()) {
            return List.of(new ResourceCost("ability_core:experience_points", cost));
        }
        // Cost 10 becomes Magicule 5 and Aura 5, with Magicule listed first. An odd whole cost
        // keeps its fraction, e.g. 7 gives 3.5 each.
        double half = cost / 2;
        return List.of(new ResourceCost(MAGICULE, half), new ResourceCost(AURA, half));
    }

    /** The enchantment-pick strategy when the native currencies resolve, {@code "all"} otherwise. */
    public static String strategyFor() {
        // Uses the same nativeCurrencies test as costsFor, so the pick strategy is paired with the
        // split entries it filters. The fallback "all" pays every entry.
        return nativeCurrencies() ? PICK_STRATEGY : "all";
    }

    /** Replaces the stack source used when reading the item's enchantments. */
    public static void setSlotStacks(SlotStacks source) {
        slotStacks = source;
    }

    private static SlotStacks source() {
        SlotStacks s = slotStacks;
        // Reads the field once, so the null test and the returned value refer to the same source.
        return s != null ? s : AbilityCoreBridge::defaultStack;
    }

    private static ItemStack defaultStack(ActivationRequest request, ServerPlayer player) {
        int slot = request.slotContext();
        Inventory inv = player.getInventory();
        // Only the upper bound is tested here, because flagsFor has already turned a negative slot
        // into NO_FLAGS before any source is asked. A slot past the inventory yields an empty
        // stack.
        return slot < inv.getContainerSize() ? inv.getItem(slot) : ItemStack.EMPTY;
    }

    /**
     * The enchantment-pick strategy: only the flagged entry, or all entries when
     * no flag applies or the flagged entry is missing.
     */
    public static List<ResourceCost> select(List<ResourceCost> entries, PaymentFlags flags) {
        // Aura wins when both flags are set: flags (true, true) on [Magicule 5, Aura 5] return
        // [Aura 5]. Because of the else-if, a warrior flag with no Aura entry never tries
        // Magicule.
        if (flags.warriorsAura()) {
            ResourceCost aura = entry(entries, AURA);
            if (aura != null) return List.of(aura);
        } else if (flags.wizardsMagicules()) {
            ResourceCost magicule = entry(entries, MAGICULE);
            if (magicule != null) return List.of(magicule);
        }
        // With no flag, or with the flagged entry absent (as with the single Experience-Points
        // entry), the list is returned unchanged and the full cost is charged.
        return entries;
    }

    private static ResourceCost entry(List<ResourceCost> entries, String resourceId) {
        for (ResourceCost entry : entries) {
            // Compares exact id strings and returns the first match. A null result tells select to
            // keep every entry.
            if (entry.resourceId().equals(resourceId)) return entry;
        }
        return null;
    }

    private static List<ResourceCost> pickForRequest(ActivationRequest request, ServerPlayer player,
                                                     List<ResourceCost> entries,
                                                     ConsumptionStrategies.AffordabilityCheck check) {
        return select(entries, flagsFor(request, player));
    }

    private static PaymentFlags flagsFor(ActivationRequest request, ServerPlayer player) {
        int slot = request.slotContext();
        // A missing player or a negative slot context means there is no invoking item to inspect,
        // so the entries are paid as declared.
        if (player == null || slot < 0) return NO_FLAGS;
        RegistryAccess registries = player.level().registryAccess();
        // Goes through source(), so a replacement set by setSlotStacks decides which stack's
        // enchantments count. Both flags are read from that one stack using the player's level
        // registries.
        ItemStack stack = source().stack(request, player);
        return new PaymentFlags(
            ModEnchantments.has(registries, stack, ModEnchantments.WARRIORS_AURA),
            ModEnchantments.has(registries, stack, ModEnchantments.WIZARDS_MAGICULES));
    }

    private static boolean nativeCurrencies() {
        // All four checks must pass. A currency that can be provided but not consumed, or the
        // reverse, drops the activation to Experience Points.
        return ResourceProviders.has(AURA) && ResourceProviders.has(MAGICULE)
            && ResourceConsumers.has(AURA) && ResourceConsumers.has(MAGICULE);
    }
}
