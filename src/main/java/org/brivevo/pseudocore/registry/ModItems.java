/*
 * Registers the pseudocore items through one deferred item register and decides during class
 * initialization which optional sets exist, based on the mod list. The four base tiers always
 * register. Silver, the seven Tensura ranks and the eight dragon items each depend on their source
 * mod, and all of them register when ModList.get() is null. Static fields initialize from top to
 * bottom, so TIERS is built last from fields that are already set. all() reads TIERS and then
 * DRAGON_TIERS to give the tab its order.
 */
package org.brivevo.pseudocore.registry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.brivevo.pseudocore.item.DragonPseudocoreItem;
import org.brivevo.pseudocore.item.PseudocoreItem;

/**
 * The mod's items.
 *
 * The silver tier registers only when Ice and Fire or Tensura is present (else
 * {@link #SILVER_PSEUDOCORE} is {@code null}), Tensura's ranks only when Tensura is present,
 * and the dragon pseudocores only when Ice and Fire is present. If the mod list isn't
 * available, everything registers.
 */
public final class ModItems {

    /**
     * Every item below, including the dragon items, goes to this register, so it must be attached
     * to the mod event bus.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("pseudocore");

    /**
     * register(name) makes a PseudocoreItem that stacks to one and has uncommon rarity.
     */
    public static final DeferredItem<PseudocoreItem> COPPER_PSEUDOCORE = register("copper_pseudocore");
    public static final DeferredItem<PseudocoreItem> IRON_PSEUDOCORE = register("iron_pseudocore");
    public static final DeferredItem<PseudocoreItem> GOLD_PSEUDOCORE = register("gold_pseudocore");
    public static final DeferredItem<PseudocoreItem> NETHERITE_PSEUDOCORE = register("netherite_pseudocore");
    /**
     * Check silverAvailable() before calling get() on this field, since it may be null.
     */
    public static final DeferredItem<PseudocoreItem> SILVER_PSEUDOCORE = silverSourcePresent()
            ? register("silver_pseudocore")
            : null;

    // Tensura ranks (empty unless Tensura is installed):
    public static final List<DeferredItem<PseudocoreItem>> TENSURA_TIERS = registerTensuraTiers();

    /** Dragon pseudocores (empty unless Ice and Fire is installed): one per metal
     * (copper/iron/silver/gold/netherite) and three dragonsteel ones (fire/ice/lightning). */
    public static final List<DeferredItem<DragonPseudocoreItem>> DRAGON_TIERS = registerDragonTiers();

    /**
     * Declared after the fields it reads. If it were moved above them, buildTiers would see nulls
     * and List.copyOf would throw.
     */
    private static final List<DeferredItem<PseudocoreItem>> TIERS = buildTiers();

    /** Every item this mod registered, in tab order. */
    public static List<Item> all() {
        // The capacity matches the worst case: with every source loaded, 12 base and rank tiers
        // plus 8 dragon items gives 20.
        List<Item> all = new ArrayList<>(TIERS.size() + DRAGON_TIERS.size());
        for (DeferredItem<PseudocoreItem> item : TIERS) {
            // get() resolves the registered item, so all() only works after item registration has
            // finished.
            all.add(item.get());
        }
        for (DeferredItem<DragonPseudocoreItem> item : DRAGON_TIERS) {
            all.add(item.get());
        }

        return all;
    }

    /** Whether the silver tier registered. */
    public static boolean silverAvailable() {
        return SILVER_PSEUDOCORE != null;
    }

    /** Whether the Tensura rank chain registered (Tensura present). */
    public static boolean tensuraTiersAvailable() {
        return !TENSURA_TIERS.isEmpty();
    }

    /** Whether the dragon pseudocores registered (Ice and Fire present). */
    public static boolean dragonTiersAvailable() {
        return !DRAGON_TIERS.isEmpty();
    }

    private static List<DeferredItem<PseudocoreItem>> buildTiers() {
        // 12 is the most this list can hold: four base metals, silver, and seven ranks.
        List<DeferredItem<PseudocoreItem>> tiers = new ArrayList<>(12);
        tiers.add(COPPER_PSEUDOCORE);
        tiers.add(IRON_PSEUDOCORE);
        // Silver sits between iron and gold when it is present, so the tab keeps metal order.
        if (SILVER_PSEUDOCORE != null) {
            tiers.add(SILVER_PSEUDOCORE);
        }
        tiers.add(GOLD_PSEUDOCORE);
        tiers.add(NETHERITE_PSEUDOCORE);
        tiers.addAll(TENSURA_TIERS);

        // List.copyOf returns an unmodifiable list.
        return List.copyOf(tiers);
    }

    private static List<DeferredItem<PseudocoreItem>> registerTensuraTiers() {
        if (!tensuraPresent()) {
            return List.of();
        }

        List<DeferredItem<PseudocoreItem>> tiers = new ArrayList<>(7);
        // The order added here becomes the ranks' order in TIERS and in the tab.
        tiers.add(register("low_magisteel_pseudocore"));
        tiers.add(register("high_magisteel_pseudocore"));
        tiers.add(register("pure_magisteel_pseudocore"));
        tiers.add(register("mithril_pseudocore"));
        tiers.add(register("orichalcum_pseudocore"));
        tiers.add(register("adamantite_pseudocore"));
        tiers.add(register("hihiirokane_pseudocore"));

        return List.copyOf(tiers);
    }

    /** True when the mod list isn't available or Tensura is loaded. */
    private static boolean tensuraPresent() {
        ModList mods = ModList.get();

        // A null mod list counts as present, so every optional item registers rather than none.
        return mods == null || mods.isLoaded("tensura");
    }

    private static List<DeferredItem<DragonPseudocoreItem>> registerDragonTiers() {
        if (!iceAndFirePresent()) {
            return List.of();
        }

        List<DeferredItem<DragonPseudocoreItem>> tiers = new ArrayList<>(8);
        // Five metal dragon items, then three dragonsteel ones, for eight in total. Each uses the
        // default DragonPseudocoreItem constructor instead of register(name).
        for (String metal : List.of("copper", "iron", "silver", "gold", "netherite")) {
            // The name comes from the loop value, so "gold" becomes gold_dragon_pseudocore.
            tiers.add(ModItems.ITEMS.register(metal + "_dragon_pseudocore", () -> new DragonPseudocoreItem()));
        }
        for (String element : List.of("fire", "ice", "lightning")) {
            tiers.add(ModItems.ITEMS.register(element + "_dragonsteel_pseudocore", () -> new DragonPseudocoreItem()));
        }

        return List.copyOf(tiers);
    }

    private static boolean iceAndFirePresent() {
        ModList mods = ModList.get();

        return mods == null || mods.isLoaded("iceandfire");
    }

    private static DeferredItem<PseudocoreItem> register(String name) {
        return ITEMS.registerItem(name, properties -> new PseudocoreItem(properties.stacksTo(1).rarity(Rarity.UNCOMMON)));
    }

    /** True when the mod list isn't available or Ice and Fire or Tensura is loaded. */
    private static boolean silverSourcePresent() {
        ModList mods = ModList.get();

        // Silver needs either mod, so with only Tensura loaded it registers while the dragon tiers
        // stay empty.
        return mods == null || mods.isLoaded("iceandfire") || mods.isLoaded("tensura");
    }

    /** Calling this loads the class so the static registrations run. */
    public static void register() {
    }

    private ModItems() {
    }
}
