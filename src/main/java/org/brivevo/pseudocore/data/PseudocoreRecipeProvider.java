/*
 * Generates the mod's recipe data files at datagen time by expanding static row tables into
 * recipes. buildRecipes walks each table in turn. It hands every crafting row to shapedCore, which
 * turns prefixed "tag:"/"item:" reference strings into tag or item ingredients, and every upgrade
 * row to upgradeCore, which builds a CoreUpgradeRecipe with its own unlock advancement. Each
 * recipe is saved with NeoForge load conditions, so which variant is active is decided when a
 * world loads, not here. optionalPackBands reads the same static tables, without any recipe
 * output, to group recipe names into three sets. Item lookups go through the live item registry,
 * so every referenced item must be registered when datagen runs.
 */
package org.brivevo.pseudocore.data;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.advancements.AdvancementRewards;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.advancements.critereon.RecipeUnlockedTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.common.conditions.IConditionBuilder;

import org.brivevo.pseudocore.item.recipe.CoreUpgradeRecipe;
import org.brivevo.pseudocore.registry.ModConditions;

/**
 * Generates every bundled core crafting recipe (beast / gem / dragon / gem-dragon / ice-and-fire
 * dragonsteel plus the upgrade recipes), wrapping the Tensura / Ice and Fire integrations in
 * NeoForge load conditions. Upgrades use the dedicated
 * {@link org.brivevo.pseudocore.item.recipe.CoreUpgradeRecipe} payload.
 *
 * <p>Note: iron/gold pseudocore are shaped over {@code c:ingots/*}, not the raw iron/gold
 * ingot items.</p>
 */
public final class PseudocoreRecipeProvider extends RecipeProvider {

    // --- shorthand condition builders ---
    private static final IConditionBuilder CONDITION = new IConditionBuilder() {};

    /**
     * NOT_TENSURA_ACTIVE is the negation of TENSURA_ACTIVE, so a crystal recipe gated on
     * TENSURA_ACTIVE and a gem recipe whose conditions include NOT_TENSURA_ACTIVE can never both
     * load.
     */
    private static final ICondition TENSURA_ACTIVE = ModConditions.TENSURA_ACTIVE;
    private static final ICondition NOT_TENSURA_ACTIVE = CONDITION.not(TENSURA_ACTIVE);
    private static final ICondition TENSURA_LOADED = CONDITION.modLoaded("tensura");
    private static final ICondition ICE_AND_FIRE_LOADED = CONDITION.modLoaded("iceandfire");
    /**
     * Satisfied when either the iceandfire or the tensura mod id is present; it gates the silver
     * gem core and both silver upgrades.
     */
    private static final ICondition SILVER_SOURCE = CONDITION.or(ICE_AND_FIRE_LOADED, TENSURA_LOADED);
    /**
     * Passed as a whole condition list, and NeoForge requires every condition in such a list to
     * pass, so recipes using it need TENSURA_ACTIVE and Ice and Fire together.
     */
    private static final List<ICondition> ACTIVE_AND_DRAGONS = List.of(TENSURA_ACTIVE, ICE_AND_FIRE_LOADED);

    /**
     * Ingredient references carry an "item:" or "tag:" prefix that shapedCore, ingredient and
     * criterion dispatch on; any string not starting with "tag:" has its first five characters cut
     * as if it began with "item:".
     */
    private static final String HIGH_CRYSTAL = "item:tensura:high_quality_magic_crystal";
    private static final String MEDIUM_CRYSTAL = "item:tensura:medium_quality_magic_crystal";
    private static final String LOW_CRYSTAL = "item:tensura:low_quality_magic_crystal";
    private static final String DRAGON_BONES = "tag:c:bones/dragon";
    private static final String GEMS = "tag:c:gems";

    /** Beast-tier rows: {@code base} is the core, {@code _gem} variant swaps the crystal for {@code c:gems}. */
    private record CrystalRow(String name, String ingot, String crystal) {}
    /**
     * Gem rows carry their own condition lists because the mods required differ per tier; each
     * shares its name and ingot with the matching CrystalRow.
     */
    private record GemRow(String name, String ingot, List<ICondition> conditions) {}

    /**
     * Each name doubles as the recipe id path and the result item path. Crystal grade rises with
     * tier: low for copper to gold, medium for netherite and the three magisteels, high for the
     * last four.
     */
    private static final List<CrystalRow> BEAST_CRYSTAL = List.of(
            new CrystalRow("copper_pseudocore", "tag:c:ingots/copper", LOW_CRYSTAL),
            new CrystalRow("iron_pseudocore", "tag:c:ingots/iron", LOW_CRYSTAL),
            new CrystalRow("silver_pseudocore", "tag:c:ingots/silver", LOW_CRYSTAL),
            new CrystalRow("gold_pseudocore", "tag:c:ingots/gold", LOW_CRYSTAL),
            new CrystalRow("netherite_pseudocore", "tag:c:ingots/netherite", MEDIUM_CRYSTAL),
            new CrystalRow("low_magisteel_pseudocore", "tag:c:ingots/low_magisteel", MEDIUM_CRYSTAL),
            new CrystalRow("high_magisteel_pseudocore", "tag:c:ingots/high_magisteel", MEDIUM_CRYSTAL),
            new CrystalRow("pure_magisteel_pseudocore", "tag:c:ingots/pure_magisteel", MEDIUM_CRYSTAL),
            new CrystalRow("mithril_pseudocore", "tag:c:ingots/mithril", HIGH_CRYSTAL),
            new CrystalRow("orichalcum_pseudocore", "tag:c:ingots/orichalcum", HIGH_CRYSTAL),
            new CrystalRow("adamantite_pseudocore", "tag:c:ingots/adamantite", HIGH_CRYSTAL),
            new CrystalRow("hihiirokane_pseudocore", "tag:c:ingots/hihiirokane", HIGH_CRYSTAL));

    /**
     * Every condition here includes NOT_TENSURA_ACTIVE, making each gem recipe the counterpart of
     * the crystal recipe for its tier; the magisteel and later tiers also require the tensura mod
     * to be loaded.
     */
    private static final List<GemRow> BEAST_GEM = List.of(
            new GemRow("copper_pseudocore", "tag:c:ingots/copper", List.of(NOT_TENSURA_ACTIVE)),
            new GemRow("iron_pseudocore", "tag:c:ingots/iron", List.of(NOT_TENSURA_ACTIVE)),
            // silver gem core needs a loaded mod that provides silver
            new GemRow("silver_pseudocore", "tag:c:ingots/silver", List.of(CONDITION.and(SILVER_SOURCE, NOT_TENSURA_ACTIVE))),
            new GemRow("gold_pseudocore", "tag:c:ingots/gold", List.of(NOT_TENSURA_ACTIVE)),
            new GemRow("netherite_pseudocore", "tag:c:ingots/netherite", List.of(NOT_TENSURA_ACTIVE)),
            new GemRow("low_magisteel_pseudocore", "tag:c:ingots/low_magisteel", List.of(CONDITION.and(TENSURA_LOADED, NOT_TENSURA_ACTIVE))),
            new GemRow("high_magisteel_pseudocore", "tag:c:ingots/high_magisteel", List.of(CONDITION.and(TENSURA_LOADED, NOT_TENSURA_ACTIVE))),
            new GemRow("pure_magisteel_pseudocore", "tag:c:ingots/pure_magisteel", List.of(CONDITION.and(TENSURA_LOADED, NOT_TENSURA_ACTIVE))),
            new GemRow("mithril_pseudocore", "tag:c:ingots/mithril", List.of(CONDITION.and(TENSURA_LOADED, NOT_TENSURA_ACTIVE))),
            new GemRow("orichalcum_pseudocore", "tag:c:ingots/orichalcum", List.of(CONDITION.and(TENSURA_LOADED, NOT_TENSURA_ACTIVE))),
            new GemRow("adamantite_pseudocore", "tag:c:ingots/adamantite", List.of(CONDITION.and(TENSURA_LOADED, NOT_TENSURA_ACTIVE))),
            new GemRow("hihiirokane_pseudocore", "tag:c:ingots/hihiirokane", List.of(CONDITION.and(TENSURA_LOADED, NOT_TENSURA_ACTIVE))));

    /**
     * All five dragon tiers put the high-grade crystal in the centre of DRAGON_PATTERN.
     */
    private static final List<CrystalRow> DRAGON_CRYSTAL = List.of(
            new CrystalRow("copper_dragon_pseudocore", "tag:c:ingots/copper", HIGH_CRYSTAL),
            new CrystalRow("iron_dragon_pseudocore", "tag:c:ingots/iron", HIGH_CRYSTAL),
            new CrystalRow("silver_dragon_pseudocore", "tag:c:ingots/silver", HIGH_CRYSTAL),
            new CrystalRow("gold_dragon_pseudocore", "tag:c:ingots/gold", HIGH_CRYSTAL),
            new CrystalRow("netherite_dragon_pseudocore", "tag:c:ingots/netherite", HIGH_CRYSTAL));

    /**
     * Returns a new single-element list on each call; its one AND condition lets a recipe load
     * only when TENSURA_ACTIVE is false and Ice and Fire is loaded. The dragonsteel gem variants
     * reuse it.
     */
    private static final List<ICondition> dragonGemConditions() {
        return List.of(CONDITION.and(NOT_TENSURA_ACTIVE, ICE_AND_FIRE_LOADED));
    }

    private static final List<GemRow> DRAGON_GEM = List.of(
            new GemRow("copper_dragon_pseudocore", "tag:c:ingots/copper", dragonGemConditions()),
            new GemRow("iron_dragon_pseudocore", "tag:c:ingots/iron", dragonGemConditions()),
            new GemRow("silver_dragon_pseudocore", "tag:c:ingots/silver", dragonGemConditions()),
            new GemRow("gold_dragon_pseudocore", "tag:c:ingots/gold", dragonGemConditions()),
            new GemRow("netherite_dragon_pseudocore", "tag:c:ingots/netherite", dragonGemConditions()));

    /**
     * Each element yields the ingot reference item:iceandfire:dragonsteel_<element>_ingot and the
     * core name <element>_dragonsteel_pseudocore, built the same way in buildRecipes and
     * optionalPackBands.
     */
    private static final List<String> DRAGONSTEEL_ELEMENTS = List.of("fire", "ice", "lightning");

    /**
     * name becomes the recipe id path, result and previous are pseudocore item paths without a
     * namespace, and ingot is a prefixed reference; an empty conditions list leaves the recipe
     * unconditional.
     */
    private record UpgradeRow(String name, String result, String previous, String ingot, List<ICondition> conditions) {}

    /**
     * Each row consumes the core made by the row before it in its chain, so the base chain runs
     * copper to hihiirokane and the dragon chain copper to netherite; copper_to_iron and
     * gold_to_netherite carry no conditions.
     */
    private static final List<UpgradeRow> UPGRADES = List.of(
            new UpgradeRow("copper_to_iron", "iron_pseudocore", "copper_pseudocore", "tag:c:ingots/iron", List.of()),
            new UpgradeRow("iron_to_silver", "silver_pseudocore", "iron_pseudocore", "tag:c:ingots/silver", List.of(SILVER_SOURCE)),
            new UpgradeRow("silver_to_gold", "gold_pseudocore", "silver_pseudocore", "tag:c:ingots/gold", List.of(SILVER_SOURCE)),
            new UpgradeRow("gold_to_netherite", "netherite_pseudocore", "gold_pseudocore", "tag:c:ingots/netherite", List.of()),
            new UpgradeRow("netherite_to_low_magisteel", "low_magisteel_pseudocore", "netherite_pseudocore", "tag:c:ingots/low_magisteel", List.of(TENSURA_LOADED)),
            new UpgradeRow("low_magisteel_to_high_magisteel", "high_magisteel_pseudocore", "low_magisteel_pseudocore", "tag:c:ingots/high_magisteel", List.of(TENSURA_LOADED)),
            new UpgradeRow("high_magisteel_to_pure_magisteel", "pure_magisteel_pseudocore", "high_magisteel_pseudocore", "tag:c:ingots/pure_magisteel", List.of(TENSURA_LOADED)),
            new UpgradeRow("pure_magisteel_to_mithril", "mithril_pseudocore", "pure_magisteel_pseudocore", "tag:c:ingots/mithril", List.of(TENSURA_LOADED)),
            new UpgradeRow("mithril_to_orichalcum", "orichalcum_pseudocore", "mithril_pseudocore", "tag:c:ingots/orichalcum", List.of(TENSURA_LOADED)),
            new UpgradeRow("orichalcum_to_adamantite", "adamantite_pseudocore", "orichalcum_pseudocore", "tag:c:ingots/adamantite", List.of(TENSURA_LOADED)),
            new UpgradeRow("adamantite_to_hihiirokane", "hihiirokane_pseudocore", "adamantite_pseudocore", "tag:c:ingots/hihiirokane", List.of(TENSURA_LOADED)),
            new UpgradeRow("copper_dragon_to_iron_dragon", "iron_dragon_pseudocore", "copper_dragon_pseudocore", "tag:c:ingots/iron", List.of(ICE_AND_FIRE_LOADED)),
            new UpgradeRow("iron_dragon_to_silver_dragon", "silver_dragon_pseudocore", "iron_dragon_pseudocore", "tag:c:ingots/silver", List.of(ICE_AND_FIRE_LOADED)),
            new UpgradeRow("silver_dragon_to_gold_dragon", "gold_dragon_pseudocore", "silver_dragon_pseudocore", "tag:c:ingots/gold", List.of(ICE_AND_FIRE_LOADED)),
            new UpgradeRow("gold_dragon_to_netherite_dragon", "netherite_dragon_pseudocore", "gold_dragon_pseudocore", "tag:c:ingots/netherite", List.of(ICE_AND_FIRE_LOADED)));

    // --- shaped patterns ---
    private static final List<String> BEAST_PATTERN = List.of(" I ", "ICI", " I ");
    /**
     * The letters in these patterns must match the keys each loop puts in its map, since the
     * builder rejects undefined or unused symbols.
     */
    private static final List<String> BEAST_GEM_PATTERN = List.of(" I ", "IGI", " I ");
    /**
     * Bones fill the four corners, ingots the four edges and the crystal the centre; the
     * dragonsteel patterns below use the same layout with D for the dragonsteel ingot.
     */
    private static final List<String> DRAGON_PATTERN = List.of("BIB", "ICI", "BIB");
    private static final List<String> DRAGON_GEM_PATTERN = List.of("BIB", "IGI", "BIB");
    private static final List<String> DRAGONSTEEL_PATTERN = List.of("BDB", "DCD", "BDB");
    private static final List<String> DRAGONSTEEL_GEM_PATTERN = List.of("BDB", "DGD", "BDB");

    public PseudocoreRecipeProvider(final PackOutput output, final CompletableFuture<HolderLookup.Provider> registries) {
        super(output, registries);
    }

    /**
     * Emits 55 recipes in all: 12 beast crystal, 12 beast gem, 5 dragon, 5 dragon gem, 3 plus 3
     * dragonsteel and 15 upgrades. Base and gem recipes for one tier produce the same item, so the
     * gem id gets a "_gem" suffix to keep the ids distinct.
     */
    @Override
    public void buildRecipes(final RecipeOutput output) {
        // --- beast pseudocores (base + _gem variant per tier) ---
        for (final CrystalRow row : BEAST_CRYSTAL) {
            // A LinkedHashMap keeps symbols in insertion order, so the define calls run in a fixed
            // order between runs.
            final LinkedHashMap<Character, String> key = new LinkedHashMap<>();
            key.put('I', row.ingot);
            key.put('C', row.crystal);
            // Crystal cores are gated on TENSURA_ACTIVE alone and unlock when the player holds the
            // tier ingot; for example, the copper row unlocks from the c:ingots/copper tag.
            shapedCore(output, row.name, row.name, BEAST_PATTERN, key, criterion(row.ingot), List.of(TENSURA_ACTIVE));
        }
        for (final GemRow row : BEAST_GEM) {
            final LinkedHashMap<Character, String> key = new LinkedHashMap<>();
            key.put('I', row.ingot);
            key.put('G', GEMS);
            shapedCore(output, row.name + "_gem", row.name, BEAST_GEM_PATTERN, key, criterion(row.ingot), row.conditions);
        }

        // --- dragon pseudocores + gem variants ---
        for (final CrystalRow row : DRAGON_CRYSTAL) {
            final LinkedHashMap<Character, String> key = new LinkedHashMap<>();
            key.put('B', DRAGON_BONES);
            key.put('I', row.ingot);
            key.put('C', row.crystal);
            // Dragon recipes unlock from holding dragon bones rather than the tier ingot.
            shapedCore(output, row.name, row.name, DRAGON_PATTERN, key, criterion(DRAGON_BONES), ACTIVE_AND_DRAGONS);
        }
        for (final GemRow row : DRAGON_GEM) {
            final LinkedHashMap<Character, String> key = new LinkedHashMap<>();
            key.put('B', DRAGON_BONES);
            key.put('I', row.ingot);
            key.put('G', GEMS);
            shapedCore(output, row.name + "_gem", row.name, DRAGON_GEM_PATTERN, key, criterion(DRAGON_BONES), row.conditions);
        }

        // --- ice-and-fire dragonsteel pseudocores + gem variants ---
        for (final String element : DRAGONSTEEL_ELEMENTS) {
            // For element "fire" this gives item:iceandfire:dragonsteel_fire_ingot and the core
            // fire_dragonsteel_pseudocore; item() throws during shapedCore if that ingot is not in
            // the registry.
            final String ingot = "item:iceandfire:dragonsteel_" + element + "_ingot";
            final String name = element + "_dragonsteel_pseudocore";

            final LinkedHashMap<Character, String> crystalKey = new LinkedHashMap<>();
            crystalKey.put('B', DRAGON_BONES);
            crystalKey.put('D', ingot);
            crystalKey.put('C', HIGH_CRYSTAL);
            shapedCore(output, name, name, DRAGONSTEEL_PATTERN, crystalKey, criterion(DRAGON_BONES), ACTIVE_AND_DRAGONS);

            final LinkedHashMap<Character, String> gemKey = new LinkedHashMap<>();
            gemKey.put('B', DRAGON_BONES);
            gemKey.put('D', ingot);
            gemKey.put('G', GEMS);
            // The gem variant reuses dragonGemConditions, so it loads under the same rules as the
            // dragon gem cores.
            shapedCore(output, name + "_gem", name, DRAGONSTEEL_GEM_PATTERN, gemKey, criterion(DRAGON_BONES), dragonGemConditions());
        }

        // --- core upgrade recipes ---
        for (final UpgradeRow row : UPGRADES) {
            upgradeCore(output, row);
        }
    }

    /**
     * Resolves the result as pseudocore:<resultCore> and saves it under pseudocore:<name>, adding
     * pattern rows in list order. Each key reference becomes a tag or item ingredient by its
     * prefix: 'I' with "tag:c:ingots/iron" defines the tag c:ingots/iron, while 'C' with
     * "item:tensura:low_quality_magic_crystal" looks up tensura:low_quality_magic_crystal in the
     * item registry.
     */
    private void shapedCore(final RecipeOutput output, final String name, final String resultCore,
                            final List<String> pattern, final Map<Character, String> keyRefs,
                            final Criterion<?> unlock, final List<ICondition> conditions) {
        final ResourceLocation id = ResourceLocation.fromNamespaceAndPath("pseudocore", name);
        final ShapedRecipeBuilder builder = ShapedRecipeBuilder.shaped(RecipeCategory.MISC, item("pseudocore:" + resultCore))
                .unlockedBy("has_item", unlock);
        pattern.forEach(builder::pattern);
        keyRefs.forEach((symbol, ref) -> {
            if (ref.startsWith("tag:")) {
                // substring(4) strips "tag:", leaving a namespaced id such as c:gems.
                builder.define(symbol, TagKey.create(Registries.ITEM, ResourceLocation.parse(ref.substring(4))));
            } else {
                builder.define(symbol, item(ref.substring("item:".length())));
            }
        });
        // With no conditions the plain output is used; otherwise withConditions writes every
        // listed condition into the recipe file, and all must hold at load time. save also writes
        // the unlock advancement from the has_item criterion.
        builder.save(conditions.isEmpty() ? output
                : output.withConditions(conditions.toArray(ICondition[]::new)), id);
    }

    /**
     * Constructs a CoreUpgradeRecipe directly and passes it to output.accept. The shape is
     * BEAST_PATTERN, with the previous core in the centre and the new tier's ingot on the four
     * edges; for example, copper_to_iron puts pseudocore:copper_pseudocore at C and the
     * c:ingots/iron tag at I, giving pseudocore:iron_pseudocore.
     */
    private void upgradeCore(final RecipeOutput output, final UpgradeRow row) {
        final ResourceLocation id = ResourceLocation.fromNamespaceAndPath("pseudocore", row.name);

        final LinkedHashMap<Character, Ingredient> key = new LinkedHashMap<>();
        key.put('I', ingredient(row.ingot));
        key.put('C', ingredient("item:pseudocore:" + row.previous));
        final ShapedRecipePattern pattern = ShapedRecipePattern.of(key, BEAST_PATTERN);

        final CoreUpgradeRecipe recipe =
            new CoreUpgradeRecipe("", CraftingBookCategory.MISC, pattern, new ItemStack(item("pseudocore:" + row.result)), true);
        // Mirrors the advancement ShapedRecipeBuilder.save produces: with the OR strategy it
        // triggers when the player already has the recipe or holds the ingot, and its reward
        // grants this recipe.
        final Advancement.Builder advancement = output.advancement()
                .addCriterion("has_the_recipe", RecipeUnlockedTrigger.unlocked(id))
                .rewards(AdvancementRewards.Builder.recipe(id))
                .requirements(AdvancementRequirements.Strategy.OR)
                .addCriterion("has_item", criterion(row.ingot));
        // The advancement id becomes, for example, pseudocore:recipes/misc/copper_to_iron, the
        // same misc folder used for the MISC-category recipes from shapedCore; an empty condition
        // array leaves the recipe unconditional.
        output.accept(id, recipe, advancement.build(id.withPrefix("recipes/misc/")),
                row.conditions.toArray(ICondition[]::new));
    }

    // =====================================================================
    // optionalPackBands() — the recipe names grouped into three bands:
    //   BAND 1: iron, silver, gold, netherite (base + _gem)
    //   BAND 2: high/pure magisteel, mithril, orichalcum, adamantite, hihiirokane (base + _gem)
    //   BAND 3: all dragonsteel cores (base + _gem)
    // Throws if a band names a tier that has no generated rows.
    // =====================================================================

    public static List<Set<String>> optionalPackBands() {
        // all is filled only from BEAST_CRYSTAL and DRAGONSTEEL_ELEMENTS, adding a "_gem" name for
        // every row rather than reading BEAST_GEM, so dragon cores never appear and every crystal
        // tier counts as having a gem row.
        final Set<String> all = new LinkedHashSet<>();
        for (final CrystalRow row : BEAST_CRYSTAL) {
            all.add(row.name);
            all.add(row.name + "_gem");
        }
        for (final String element : DRAGONSTEEL_ELEMENTS) {
            all.add(element + "_dragonsteel_pseudocore");
            all.add(element + "_dragonsteel_pseudocore_gem");
        }

        // The bands come out with 8, 12 and 6 names; the copper and low_magisteel tiers are in
        // none of them.
        final Set<String> early = bandOf(all, "iron_pseudocore", "silver_pseudocore", "gold_pseudocore", "netherite_pseudocore");
        final Set<String> mid = bandOf(all, "high_magisteel_pseudocore", "pure_magisteel_pseudocore", "mithril_pseudocore",
                "orichalcum_pseudocore", "adamantite_pseudocore", "hihiirokane_pseudocore");
        final Set<String> late = new LinkedHashSet<>();
        for (final String element : DRAGONSTEEL_ELEMENTS) {
            final String name = element + "_dragonsteel_pseudocore";
            // Because all was filled from the same element list, this check passes for each
            // element as the code stands.
            if (all.contains(name) && all.contains(name + "_gem")) {
                late.add(name);
                late.add(name + "_gem");
            } else {
                throw new IllegalStateException("Missing dragonsteel rows for band 3: " + name);
            }
        }
        // Each band keeps base-then-gem order per tier, for example iron_pseudocore,
        // iron_pseudocore_gem, silver_pseudocore, and so on.
        return List.of(early, mid, late);
    }

    /**
     * Adds each name and its _gem twin in argument order and throws on the first name whose base
     * or gem entry is absent from all; with no names it returns an empty set.
     */
    private static Set<String> bandOf(final Set<String> all, final String... names) {
        final Set<String> band = new LinkedHashSet<>();
        for (final String name : names) {
            if (!all.contains(name) || !all.contains(name + "_gem")) {
                throw new IllegalStateException("Optional-pack band names a tier with no rows: " + name);
            }
            band.add(name);
            band.add(name + "_gem");
        }
        return band;
    }

    /**
     * Uses the same prefix rule as shapedCore but returns an Ingredient for the upgrade pattern
     * key.
     */
    private static Ingredient ingredient(final String ref) {
        if (ref.startsWith("tag:")) {
            return Ingredient.of(TagKey.create(Registries.ITEM, ResourceLocation.parse(ref.substring(4))));
        }
        return Ingredient.of(item(ref.substring("item:".length())));
    }

    /**
     * Builds an inventory-change criterion that fires when the player holds the referenced item or
     * any item in the referenced tag.
     */
    private static Criterion<InventoryChangeTrigger.TriggerInstance> criterion(final String ref) {
        return ref.startsWith("tag:")
                ? has(TagKey.create(Registries.ITEM, ResourceLocation.parse(ref.substring(4))))
                : has(item(ref.substring("item:".length())));
    }

    /**
     * Takes a full namespaced id, not a prefixed reference, and throws IllegalStateException when
     * the registry has no such item, so integration items such as the Tensura crystals must be
     * registered when datagen runs.
     */
    private static Item item(final String id) {
        return BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(id))
                .orElseThrow(() -> new IllegalStateException(
                        "Datagen cannot resolve item " + id
                                + " - an integration dependency is missing from the dev runtime classpath"));
    }
}
