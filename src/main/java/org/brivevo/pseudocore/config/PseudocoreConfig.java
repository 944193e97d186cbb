/*
 * Builds three separate NeoForge config specs in one static initializer: common capture rules,
 * integration switches and client options. Static readers over them are called at capture and
 * render time. An item id is mapped to a tier key by stripping its pseudocore suffix, and that key
 * indexes maps of per-tier config sections built from the TIERS and DRAGON_TIERS tables, one
 * subsection per table row. Limit lookups copy the current values into immutable TierLimits or
 * DragonTierLimits snapshots, or return a permissive snapshot for an unknown key. Several readers
 * catch the exception thrown before the config has loaded and return a fixed default instead.
 */
package org.brivevo.pseudocore.config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;
import org.brivevo.pseudocore.util.CaptureCostMath;
import org.brivevo.pseudocore.util.DragonTints;
import org.brivevo.pseudocore.util.ScalingCurves;

/**
 * Pseudocore configuration: the common capture rules (blacklist, per-tier EP caps and type rules,
 * capture cost), the integration switches and the client-side options.
 */
public final class PseudocoreConfig {

    // Capture tiers, keyed as the item-id prefix before "_pseudocore" in camel case, with their
    // default EP caps.
    private record Tier(String key, double defaultMaxEP) {}
    /**
     * Static fields initialise top to bottom, so this list is built before the static block runs
     * Common's constructor, which iterates it. Each key is the camel-case form that tierKey
     * produces from an item path: low_magisteel_pseudocore becomes lowMagisteel. A key that no
     * registry path can camel-case into would never be matched.
     */
    private static final List<Tier> TIERS = List.of(
            new Tier("copper", 1500.0),
            new Tier("iron", 7500.0),
            new Tier("silver", 15000.0),
            new Tier("gold", 37500.0),
            new Tier("netherite", 112500.0),
            new Tier("lowMagisteel", 150000.0),
            new Tier("highMagisteel", 225000.0),
            new Tier("pureMagisteel", 300000.0),
            new Tier("mithril", 450000.0),
            new Tier("orichalcum", 750000.0),
            new Tier("adamantite", 1_500_000.0),
            new Tier("hihiirokane", 0.0)); // 0 = uncapped

    // Dragon Pseudocore tiers: the metal line and the dragonsteel line. Stage is age in days / 25;
    // a maxStage or maxEP of 0 is uncapped.
    private record DragonTier(String key, int defaultMaxStage, double defaultMaxEP,
                              String defaultRequiredElement) {}
    /**
     * These keys keep their underscores. A metal row matches the prefix before _dragon_pseudocore,
     * and a dragonsteel row matches the path with only _pseudocore removed, which is exactly what
     * dragonTierKey produces. The values are only defaults for one dragonTiers subsection per row.
     * The metal line's maxStage climbs 1 to 5, while each dragonsteel row defaults to no stage or
     * EP cap and a single element.
     */
    private static final List<DragonTier> DRAGON_TIERS = List.of(
            new DragonTier("copper", 1, 150_000.0, "any"),
            new DragonTier("iron", 2, 300_000.0, "any"),
            new DragonTier("silver", 3, 525_000.0, "any"),
            new DragonTier("gold", 4, 825_000.0, "any"),
            new DragonTier("netherite", 5, 0.0, "any"),
            new DragonTier("fire_dragonsteel", 0, 0.0, "fire"),
            new DragonTier("ice_dragonsteel", 0, 0.0, "ice"),
            new DragonTier("lightning_dragonsteel", 0, 0.0, "lightning"));

    /**
     * Derived from TIERS, so it has to stay declared after it. tierKey checks candidate keys
     * against this set rather than the config, so it works before the config loads.
     */
    private static final Set<String> TIER_KEYS = TIERS.stream().map(Tier::key)
            .collect(Collectors.toUnmodifiableSet());

    // The payment enchantments, each with its own configurable scaling curve.
    private static final List<String> PAYMENT_ENCHANTMENTS = List.of(
            "warriors_aura", "wizards_magicules", "pranas_breath", "gourmets_hunger",
            "experienceds_teachings");

    /**
     * Each holder and its spec come from the same builder in the static block. A holder's value
     * fields can only be read once its spec has loaded, which is why the readers below guard their
     * get() calls.
     */
    public static final Common COMMON;
    public static final ModConfigSpec COMMON_SPEC;
    public static final Integrations INTEGRATIONS;
    public static final ModConfigSpec INTEGRATIONS_SPEC;
    public static final Client CLIENT;
    public static final ModConfigSpec CLIENT_SPEC;

    static {
        // configure passes a fresh builder to the constructor, which defines every value, then
        // builds the spec and returns both. Using three builders keeps common, integration and
        // client values in three separate specs.
        Pair<Common, ModConfigSpec> common = new ModConfigSpec.Builder().configure(Common::new);
        COMMON = common.getLeft();
        COMMON_SPEC = common.getRight();

        Pair<Integrations, ModConfigSpec> integrations = new ModConfigSpec.Builder().configure(Integrations::new);
        INTEGRATIONS = integrations.getLeft();
        INTEGRATIONS_SPEC = integrations.getRight();

        Pair<Client, ModConfigSpec> client = new ModConfigSpec.Builder().configure(Client::new);
        CLIENT = client.getLeft();
        CLIENT_SPEC = client.getRight();
    }

    /**
     * No instances; every entry point is static.
     */
    private PseudocoreConfig() {}

    /** Reads an integration switch; fails open to true before the config has loaded. */
    public static boolean integrationEnabled(ModConfigSpec.BooleanValue integrationSwitch) {
        // A ModConfigSpec value throws IllegalStateException when read before its spec has loaded.
        // Catching exactly that type lets early callers proceed as though the switch were on,
        // while other errors still propagate. Once loaded, the stored value is returned, so a
        // switch set to false in the file reads false.
        try {
            return integrationSwitch.get();
        } catch (IllegalStateException configSystemNotUp) {
            return true; // config not loaded yet - fail open
        }
    }

    /**
     * The Tensura-less capture price: XP points per point of mob max HP. Falls back to the shipped
     * default when the config has not loaded yet, so a capture can never throw.
     */
    public static int captureCostXpPerMobHp() {
        // Same early-read guard as integrationEnabled. The fallback 5 equals the default given to
        // xpPerMobHp, so an unedited file prices the same before and after loading. Example at the
        // default: a mob with 20 max HP costs 20 x 5 = 100 experience points.
        try {
            return COMMON.captureCostXpPerMobHp.get();
        } catch (IllegalStateException configSystemNotUp) {
            return CaptureCostMath.DEFAULT_XP_PER_MOB_HP;
        }
    }

    /** Where the linear and quadratic payment curves meet. Fail-open to the default. */
    public static double paymentCurveReference() {
        // The fallback 10.0 equals curveReference's default. Under the quadratic shape the setting
        // describes, a mob of scale 10 costs 10 x 10 / 10 = 10, the same as linear; scale 5 costs
        // 2.5 and scale 20 costs 40.
        try {
            return COMMON.captureCostCurveReference.get();
        } catch (IllegalStateException configSystemNotUp) {
            return ScalingCurves.DEFAULT_REFERENCE;
        }
    }

    /** The payment scaling curve for one enchantment. Fail-open to linear; unknown enchantments
     *  also read as linear. */
    public static String paymentCurve(String enchantmentPath) {
        // paymentCurves only has keys from PAYMENT_ENCHANTMENTS, so any other path yields null and
        // reads as linear. The map is built in the constructor, so only curve.get() can throw
        // here. The stored string is returned as is, with no case folding and no check against
        // known curve names.
        try {
            var curve = COMMON.paymentCurves.get(enchantmentPath);
            return curve == null ? ScalingCurves.LINEAR : curve.get();
        } catch (IllegalStateException configSystemNotUp) {
            return ScalingCurves.LINEAR;
        }
    }

    /** Whether Tensura's integration switch is on. */
    public static boolean tensuraIntegrationEnabled() {
        // Delegates to integrationEnabled, so it reads true before loading.
        return integrationEnabled(INTEGRATIONS.tensuraEnabled);
    }

    /** Whether Ice and Fire CE's integration is active; see {@link #tensuraIntegrationEnabled}. */
    public static boolean iceAndFireIntegrationEnabled() {
        // Same early-load behaviour as tensuraIntegrationEnabled, through the same helper.
        return integrationEnabled(INTEGRATIONS.iceAndFireEnabled);
    }

    /** Whether the tooltip honours Tensura's analysis gate; see {@link Integrations#respectAnalysisGating}. */
    public static boolean respectAnalysisGatingEnabled() {
        // Same helper again: before loading the gate reads as on.
        return integrationEnabled(INTEGRATIONS.respectAnalysisGating);
    }

    /** Whether dragon anchors tint per colour variant ({@code dragonTintMode = variant}). Fails
     *  closed to element tinting until the config system is up - tint is cosmetic. */
    public static boolean dragonTintVariantMode() {
        // Unlike the integration readers, this catches any RuntimeException and falls back to
        // false, meaning element tinting. The comparison ignores case, so a stored VARIANT also
        // selects variant mode.
        try {
            return CLIENT.dragonTintMode.get().equalsIgnoreCase(DragonTints.MODE_VARIANT);
        } catch (RuntimeException configNotLoadedOrInvalid) {
            return false;
        }
    }

    /**
     * Maps the item to its tier key, then snapshots that tier's current limits. A non-Pseudocore
     * item gets key "", which no section has, so it receives TierLimits.PERMISSIVE.
     */
    public static TierLimits tierLimits(Item pseudocore) {
        return COMMON.limits(tierKey(pseudocore));
    }

    /** The tier key for a Pseudocore item, or "" for anything that is not one (no
     *  {@code _pseudocore} suffix, or a prefix that is not in {@link #TIER_KEYS}). */
    public static String tierKey(Item pseudocore) {
        // Only the registry path is used and the namespace is ignored, so any item whose path ends
        // in _pseudocore is considered.
        var path = BuiltInRegistries.ITEM.getKey(pseudocore).getPath();
        if (!path.endsWith("_pseudocore")) return "";
        var metal = path.substring(0, path.length() - "_pseudocore".length());
        // Limit -1 keeps trailing empty strings, and the loop skips every empty segment, so
        // doubled or trailing underscores add nothing to the key.
        var parts = metal.split("_", -1);
        // Camel-cases the metal name. low_magisteel splits into low and magisteel, and the key
        // becomes low + Magisteel = lowMagisteel. A single-word name such as copper stays as it
        // is.
        var key = new StringBuilder(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            if (!parts[i].isEmpty()) {
                key.append(Character.toUpperCase(parts[i].charAt(0))).append(parts[i].substring(1));
            }
        }
        // Only keys present in TIERS count. A dragon item such as iron_dragon_pseudocore also ends
        // in _pseudocore, but it camel-cases to ironDragon, fails this check and yields "".
        return TIER_KEYS.contains(key.toString()) ? key.toString() : "";
    }

    /** The dragon-limit row for a Dragon Pseudocore item; permissive for foreign items. */
    public static DragonTierLimits dragonTierLimits(Item pseudocore) {
        // dragonTierKey returns "" for a foreign item; the dragonTiers map has no such key, so the
        // lookup falls to DragonTierLimits.PERMISSIVE.
        return COMMON.dragonTierLimits(dragonTierKey(pseudocore));
    }

    /**
     * The dragon-tier key of a Pseudocore item, or "" for anything that is not one. The metal line
     * is {@code <metal>_dragon_pseudocore} (tiers copper..netherite); the dragonsteel line is
     * {@code <element>_dragonsteel_pseudocore} (the {@code _pseudocore} suffix stripped so the key
     * names the anchor material: fire_dragonsteel, ice_dragonsteel, lightning_dragonsteel).
     */
    public static String dragonTierKey(Item pseudocore) {
        var path = BuiltInRegistries.ITEM.getKey(pseudocore).getPath();
        String key;
        // This suffix cannot match a dragonsteel path, which ends in steel_pseudocore, so the two
        // branches never overlap. gold_dragon_pseudocore yields gold, while
        // fire_dragonsteel_pseudocore fails here and reaches the next test.
        if (path.endsWith("_dragon_pseudocore")) {
            key = path.substring(0, path.length() - "_dragon_pseudocore".length());
        } else if (path.endsWith("_dragonsteel_pseudocore")) {
            // Only _pseudocore is removed so that dragonsteel stays in the key and matches the
            // DRAGON_TIERS rows: fire_dragonsteel_pseudocore becomes fire_dragonsteel.
            key = path.substring(0, path.length() - "_pseudocore".length());
        } else {
            return "";
        }
        // Checks the map built from DRAGON_TIERS, not any stored value, so this works before
        // loading. A path such as wood_dragon_pseudocore yields wood, which has no row, and
        // returns "".
        return COMMON.dragonTier(key).isPresent() ? key : "";
    }

    /**
     * Holds the three switches that the static readers pass to integrationEnabled.
     */
    public static final class Integrations {
        public final ModConfigSpec.BooleanValue tensuraEnabled;
        public final ModConfigSpec.BooleanValue iceAndFireEnabled;
        public final ModConfigSpec.BooleanValue respectAnalysisGating;

        public Integrations(ModConfigSpec.Builder b) {
            // Each spec opens a pseudocore section and closes it with a matching pop. An
            // unbalanced push or pop would move every later key to the wrong path in the file.
            b.push("pseudocore");
            tensuraEnabled = b
                    .comment("Whether Tensura's integration is active while Tensura is installed.",
                             "",
                             "Off makes the Pseudocore behave as though Tensura were absent:",
                             "no EP line, no Tensura ownership read or transfer, no Tensura",
                             "variant names, and none of the Tensura-conditional recipes.",
                             "This is a hard switch, not a hint - it gates code and data packs",
                             "alike, so it works even on a server whose pack has Tensura.")
                    .define("tensuraIntegration", true);
            iceAndFireEnabled = b
                    .comment("Whether Ice and Fire CE's integration is active while IaF is installed.",
                             "",
                             "Off makes the Pseudocore behave as though IaF were absent: the",
                             "Dragon Horn keeps IaF's own tooltip and rarity, its release path",
                             "no longer transfers ownership, and none of the IaF-conditional",
                             "recipes exist.")
                    .define("iceAndFireIntegration", true);
            respectAnalysisGating = b
                    .comment("Whether the filled-horn tooltip honours Tensura's analysis rules.",
                             "",
                             "On (default): a holder without Tensura analysis sees no EP line",
                             "and no Tensura-recorded owner, and EP beyond the holder's grasp",
                             "blurs the same way Tensura's own analysis blurs it. Vanilla and",
                             "Redomesticate owners are never gated - they are not Tensura's",
                             "information.",
                             "",
                             "Off: the tooltip shows every value to everyone. Name, race and",
                             "health are never gated either way.",
                             "",
                             "Only meaningful while Tensura is installed and its integration is",
                             "on; without both, there is no Tensura information to gate.")
                    .define("respectAnalysisGating", true);
            b.pop();
        }
    }

    /**
     * Holds the one client-side value, read through dragonTintVariantMode.
     */
    public static final class Client {
        public final ModConfigSpec.ConfigValue<String> dragonTintMode;

        public Client(ModConfigSpec.Builder b) {
            b.push("pseudocore");
            // The validator compares case-insensitively, like the equalsIgnoreCase check in
            // dragonTintVariantMode, and admits only element or variant.
            dragonTintMode = b
                    .comment("How a Dragon Pseudocore's orbs are tinted by the dragon it holds.",
                             "",
                             "'element' (default): fire, ice and lightning dragons each tint",
                             "alike, one colour per element.",
                             "'variant': all twelve of Ice and Fire's dragon colours tint",
                             "distinctly; a colour this mod does not know (datapack-added, say)",
                             "falls back to its element's colour.",
                             "",
                             "Matching is case-insensitive; any other value behaves as 'element'.",
                             "Client-side only - it changes nothing anyone else can see or",
                             "experience, and is deliberately NOT gated by the Ice and Fire",
                             "integration switch: the colour is derived from data the mod",
                             "already displays without IaF (the Race line reads dragon",
                             "variants through pure NBT), so it tints the same either way.")
                    .define("dragonTintMode", DragonTints.MODE_ELEMENT,
                            val -> val instanceof String s
                                    && (s.equalsIgnoreCase(DragonTints.MODE_ELEMENT) || s.equalsIgnoreCase(DragonTints.MODE_VARIANT)));
            b.pop();
        }
    }

    /**
     * Holds the capture rules: the blacklist, per-tier and per-dragon-tier sections keyed by the
     * TIERS and DRAGON_TIERS keys, and the capture-price settings. The maps are wrapped as
     * unmodifiable at the end of construction, so their key sets stay fixed to those tables.
     */
    public static final class Common {
        // "namespace:path" of every entity type that can never be captured; each entry must
        // contain a colon.
        public final ModConfigSpec.ConfigValue<List<? extends String>> blacklistedEntities;

        /**
         * Keyed by TIERS key and filled in that list's order; limits and tier look sections up
         * here.
         */
        private final Map<String, TierSection> tiers;
        private final Map<String, DragonTierSection> dragonTiers;
        /**
         * Private, and read through the outer class's guarded static readers rather than directly.
         */
        private final ModConfigSpec.IntValue captureCostXpPerMobHp;
        private final ModConfigSpec.DoubleValue captureCostCurveReference;
        /**
         * Keyed by enchantment path; paymentCurve treats a key missing from this map as linear.
         */
        private final Map<String, ModConfigSpec.ConfigValue<String>> paymentCurves;

        public Common(ModConfigSpec.Builder b) {
            b.push("pseudocore");
            // defineListAllowEmpty lets an empty list stand, in which case nothing is exempt. The
            // element check only requires a colon somewhere, so an id naming no registered type is
            // kept but never matches.
            blacklistedEntities = b
                    .comment("Entity types that cannot be captured by the Pseudocore.",
                             "",
                             "Ice and Fire's three dragon types are listed so they keep using IaF's",
                             "own Dragon Horn, which stores dragon-specific data this horn does not",
                             "reproduce. Named encounter mobs follow: Tensura's orc, goblin,",
                             "lizardman and three daemon ranks and Mysticism's okami are capturable",
                             "in their own right but story-relevant, so they are exempt too. Bosses",
                             "follow, so raid and world bosses stay fought rather than pocketed. The",
                             "villager family closes out the list: these mobs carry profession, home,",
                             "trades and colony jobs that a release into a new dimension would strand",
                             "them without.",
                             "",
                             "Adding or removing ids here changes which mobs are exempt.",
                             "Note this list only seeds a new config file - an existing one is",
                             "left exactly as you saved it.")
                    .defineListAllowEmpty("blacklistedEntities", List.of(
                            "iceandfire:fire_dragon",
                            "iceandfire:ice_dragon",
                            "iceandfire:lightning_dragon",
                            "tensura:orc",
                            "tensura:orc_lord",
                            "tensura:goblin",
                            "tensura:lizardman",
                            "tensura:arch_daemon",
                            "tensura:greater_daemon",
                            "tensura:lesser_daemon",
                            "mysticism:okami",
                            "iceandfire:dread_queen",
                            "tensura:gazel_dwargo",
                            "tensura:hinata_sakaguchi",
                            "tensura:akash",
                            "tensura:charybdis",
                            "tensura:elemental_colossus",
                            "tensura:ifrit",
                            "tensura:orc_disaster",
                            "tensura:supermassive_slime",
                            "tensura:sylphide",
                            "tensura:undine",
                            "tensura:war_gnome",
                            "tensura_neb:carrion",
                            "tensura_neb:luminous_valentine",
                            "tensura_neb:rimuru_ogre_fight",
                            "foxboss:milim",
                            "mysticism:memoires",
                            "nightmareutils:otherworlder",
                            "nightmareutils:shinro_nakuba_maximum",
                            "cataclysm:netherite_monstrosity",
                            "cataclysm:ender_guardian",
                            "cataclysm:the_harbinger",
                            "cataclysm:ancient_remnant",
                            "cataclysm:the_leviathan",
                            "cataclysm:scylla",
                            "cataclysm:maledictus",
                            "cataclysm:ignis",
                            "cataclysm:amethyst_crab",
                            "cataclysm:coralssus",
                            "cataclysm:ender_golem",
                            "cataclysm:wadjet",
                            "cataclysm:ignited_revenant",
                            "cataclysm:clawdian",
                            "cataclysm:the_prowler",
                            "cataclysm:aptrgangr",
                            "cataclysm:kobolediator",
                            "mowziesmobs:ferrous_wroughtnaut",
                            "mowziesmobs:umvuthi",
                            "mowziesmobs:frostmaw",
                            "mowziesmobs:sculptor",
                            "block_factorys_bosses:sandworm",
                            "block_factorys_bosses:yeti",
                            "block_factorys_bosses:kraken",
                            "block_factorys_bosses:infernal_dragon",
                            "block_factorys_bosses:underworld_knight",
                            "born_in_chaos_v1:lord_pumpkinhead",
                            "born_in_chaos_v1:lord_pumpkinhead_head",
                            "born_in_chaos_v1:lord_pumpkinhead_withouta_horse",
                            "aquamirae:eel",
                            "aquamirae:captain_cornelia",
                            "darkdoppelganger:dark_doppelganger",
                            "illagerinvasion:invoker",
                            "irons_spellbooks:dead_king",
                            "irons_spellbooks:fire_boss",
                            "mythsandlegends:black_charro",
                            "mythsandlegends:cogwork_construct",
                            "mythsandlegends:warborn_aegis",
                            "netherman:azazel",
                            "netherman:azazel_human",
                            "minecraft:ender_dragon",
                            "minecraft:wither",
                            "minecraft:elder_guardian",
                            "minecraft:villager",
                            "guardvillagers:guard",
                            "ribbits:ribbit",
                            "wandering_ribbit:wandering_ribbit",
                            "guardribbits:guard_ribbit",
                            "minecolonies:citizen"),
                            () -> "",
                            entry -> entry instanceof String s && s.contains(":"));

            // Each TIERS row becomes pseudocore.tiers.<key> with three values. The section holding
            // their handles is stored under the same key, so limits can find it by tier key.
            b.push("tiers");
            var tierSections = new LinkedHashMap<String, TierSection>();
            for (var tier : TIERS) {
                b.push(tier.key());
                // The floor of 0.0 keeps negatives out, so the smallest allowed value is the
                // uncapped marker.
                var maxEP = b
                        .comment("The highest EP a mob may have to be capturable by this tier.",
                                 "0 disables the cap - the default for hihi'irokane, which may",
                                 "capture anything. EP only exists while Tensura's integration is",
                                 "active, so the cap is only enforceable then. The defaults follow",
                                 "Tensura's own EP progression; see the tier list in the code.")
                        .defineInRange("maxEP", tier.defaultMaxEP(), 0.0, Double.MAX_VALUE);
                var allowTamedMobs = b
                        .comment("Whether mobs tamed in the vanilla sense may be captured by this",
                                 "tier. The anti-theft rule is separate and always applies.")
                        .define("allowTamedMobs", true);
                var allowTensuraNamed = b
                        .comment("Whether mobs that Tensura's naming system has named may be",
                                 "captured by this tier.")
                        .define("allowTensuraNamed", true);
                // Popping before the next iteration makes each tier's push start again from tiers
                // instead of nesting inside the previous tier.
                b.pop();
                tierSections.put(tier.key(), new TierSection(maxEP, allowTamedMobs, allowTensuraNamed));
            }
            b.pop();
            // Wrapped once the loop is done, so the set of tier sections cannot change after the
            // spec exists.
            tiers = Collections.unmodifiableMap(tierSections);

            // Same layout under pseudocore.dragonTiers, with two extra values per row; keys such
            // as fire_dragonsteel keep their underscores.
            b.push("dragonTiers");
            var dragonSections = new LinkedHashMap<String, DragonTierSection>();
            for (var tier : DRAGON_TIERS) {
                b.push(tier.key());
                var maxEP = b
                        .comment("The highest EP a captured dragon may have. 0 disables the cap -",
                                 "the default for the netherite tier, the line's cap of caps. The",
                                 "rest default to 1.5x their growth stage's end-of-row EP from",
                                 "Tensura's progression. Only enforceable while Tensura's",
                                 "integration is active.")
                        .defineInRange("maxEP", tier.defaultMaxEP(), 0.0, Double.MAX_VALUE);
                var allowTamedMobs = b
                        .comment("Whether vanilla-tamed dragons may be captured by this tier. The",
                                 "anti-theft rule - only dragons you own - is separate and always applies.")
                        .define("allowTamedMobs", true);
                var allowTensuraNamed = b
                        .comment("Whether dragons Tensura's naming system has named may be",
                                 "captured by this tier.")
                        .define("allowTensuraNamed", true);
                // The integer floor 0 keeps negative stages out; 0 is the uncapped marker, as with
                // maxEP.
                var maxStage = b
                        .comment("The highest dragon growth stage (age in days / 25) this tier may",
                                 "capture. 0 disables the cap. Defaults follow the tier ladder:",
                                 "copper 1 through netherite 5; dragonsteel starts uncapped.")
                        .defineInRange("maxStage", tier.defaultMaxStage(), 0, Integer.MAX_VALUE);
                // A free string: no list of allowed elements is enforced here, and only the
                // default's type is checked.
                var requiredElement = b
                        .comment("The dragon element this tier accepts: fire, ice, lightning, or",
                                 "any. Defaults to the tier's own element for the dragonsteel line",
                                 "and any for the metal line. Read case-insensitively.")
                        .define("requiredElement", tier.defaultRequiredElement());
                b.pop();
                dragonSections.put(tier.key(),
                        new DragonTierSection(maxEP, allowTamedMobs, allowTensuraNamed,
                                maxStage, requiredElement));
            }
            b.pop();
            dragonTiers = Collections.unmodifiableMap(dragonSections);

            // Opens a nested section. Together with paymentCurves below, this leaves pseudocore,
            // captureCost and paymentCurves open at once.
            b.push("captureCost");
            // At 0 the product HP x 0 is zero, making captures cost no experience under this
            // setting.
            captureCostXpPerMobHp = b
                    .comment("The XP-point cost per point of mob max HP for a capture, recall or",
                             "death-preserve WITHOUT Tensura installed: mob max HP x this, in whole",
                             "experience points (never levels). With Tensura the EP/MP economy",
                             "replaces it entirely. The core_efficiency enchantment discounts either", "backend. #159.")
                    .defineInRange("xpPerMobHp", CaptureCostMath.DEFAULT_XP_PER_MOB_HP, 0, Integer.MAX_VALUE);

            // The floor 0.1 keeps the reference positive, so the described x*x / curveReference
            // never divides by zero.
            captureCostCurveReference = b
                    .comment("Where linear and quadratic payment curves meet: a mob of this scale",
                             "costs the same under either shape, so a quadratic wallet only diverges",
                             "with size. This is also the pre-load fail-open default.")
                    .defineInRange("curveReference", ScalingCurves.DEFAULT_REFERENCE, 0.1, 1.0e9);

            b.push("paymentCurves");
            var curves = new LinkedHashMap<String, ModConfigSpec.ConfigValue<String>>();
            // One string setting per enchantment, named by the enchantment path itself, so
            // paymentCurve can look it up by that same path.
            for (var enchantment : PAYMENT_ENCHANTMENTS) {
                curves.put(enchantment, b
                        .comment("The scaling curve for the '" + enchantment + "' payment: 'linear'",
                                 "(straight proportion, the default) or 'quadratic' (x*x / curveReference -",
                                 "cheaper below the reference, steeper above it). Custom names are curves",
                                 "an addon declared at construction; an unknown name logs a warning and",
                                 "prices linearly.")
                        .define(enchantment, ScalingCurves.LINEAR));
            }
            paymentCurves = Collections.unmodifiableMap(curves);

            // Three pops close paymentCurves, captureCost and pseudocore, in that order, balancing
            // the pushes above.
            b.pop();
            b.pop();
            b.pop();
        }

        /**
         * Compares each stored entry with the type's full namespace:path string, exactly and
         * case-sensitively: minecraft:wither matches, but a bare wither does not. The list is read
         * again on every call.
         */
        public boolean isBlacklisted(ResourceLocation entityType) {
            for (var entry : blacklistedEntities.get()) {
                if (entry.equals(entityType.toString())) return true;
            }
            return false;
        }

        /**
         * Returns the live section, whose values read the current config, or empty for any key not
         * in TIERS.
         */
        public Optional<TierSection> tier(String tierKey) {
            return Optional.ofNullable(tiers.get(tierKey));
        }

        /** Snapshot for the capture gate. Unknown tier keys get permissive limits. */
        public TierLimits limits(String tierKey) {
            // Copies the three values at call time into one immutable object, so a gate works from
            // a fixed set. "" and any other unknown key yield PERMISSIVE.
            var section = tiers.get(tierKey);
            return section == null ? TierLimits.PERMISSIVE : new TierLimits(
                    section.maxEP.get(), section.allowTamedMobs.get(), section.allowTensuraNamed.get());
        }

        public Optional<DragonTierSection> dragonTier(String key) {
            return Optional.ofNullable(dragonTiers.get(key));
        }

        /** Snapshot for the dragon capture gate. Unknown keys get permissive limits. */
        public DragonTierLimits dragonTierLimits(String key) {
            // Same snapshot pattern as limits, copying all five dragon values; an unknown key
            // yields DragonTierLimits.PERMISSIVE.
            var section = dragonTiers.get(key);
            return section == null ? DragonTierLimits.PERMISSIVE : new DragonTierLimits(
                    section.maxEP.get(), section.allowTamedMobs.get(), section.allowTensuraNamed.get(),
                    section.maxStage.get(), section.requiredElement.get());
        }
    }

    /** A tier's caps, read at use time. Fields match the config keys: {@code maxEP} of 0 is
     *  uncapped, and EP only exists while Tensura's integration is active. */
    public static final class TierLimits {
        /**
         * A maxEP of zero and both flags true means no EP cap and nothing excluded. tierLimits
         * returns this for items that are no known tier.
         */
        static final TierLimits PERMISSIVE = new TierLimits(0.0, true, true);

        private final double maxEP;
        private final boolean allowTamedMobs;
        private final boolean allowTensuraNamed;

        TierLimits(double maxEP, boolean allowTamedMobs, boolean allowTensuraNamed) {
            this.maxEP = maxEP;
            this.allowTamedMobs = allowTamedMobs;
            this.allowTensuraNamed = allowTensuraNamed;
        }

        public double maxEP() { return maxEP; }
        public boolean allowTamedMobs() { return allowTamedMobs; }
        public boolean allowTensuraNamed() { return allowTensuraNamed; }
    }

    /**
     * Live handles into one tier subsection; limits copies them into a TierLimits. The
     * package-private constructor leaves creation to this file.
     */
    public static final class TierSection {
        public final ModConfigSpec.DoubleValue maxEP;
        public final ModConfigSpec.BooleanValue allowTamedMobs;
        public final ModConfigSpec.BooleanValue allowTensuraNamed;

        TierSection(ModConfigSpec.DoubleValue maxEP,
                    ModConfigSpec.BooleanValue allowTamedMobs,
                    ModConfigSpec.BooleanValue allowTensuraNamed) {
            this.maxEP = maxEP;
            this.allowTamedMobs = allowTamedMobs;
            this.allowTensuraNamed = allowTensuraNamed;
        }
    }

    /** A dragon tier's caps, read at use time. Fields match the config keys: {@code maxEP}
     *  0 is uncapped, {@code maxStage} 0 is uncapped, {@code requiredElement} "any" is open. */
    public static final class DragonTierLimits {
        /**
         * Zero EP and stage caps and both flags true. requiredElement here is the empty string,
         * not any, so how an element check treats it rests with the caller.
         */
        static final DragonTierLimits PERMISSIVE =
                new DragonTierLimits(0.0, true, true, 0, "");

        private final double maxEP;
        private final boolean allowTamedMobs;
        private final boolean allowTensuraNamed;
        private final int maxStage;
        private final String requiredElement;

        DragonTierLimits(double maxEP, boolean allowTamedMobs, boolean allowTensuraNamed,
                         int maxStage, String requiredElement) {
            this.maxEP = maxEP;
            this.allowTamedMobs = allowTamedMobs;
            this.allowTensuraNamed = allowTensuraNamed;
            this.maxStage = maxStage;
            this.requiredElement = requiredElement;
        }

        public double maxEP() { return maxEP; }
        public boolean allowTamedMobs() { return allowTamedMobs; }
        public boolean allowTensuraNamed() { return allowTensuraNamed; }
        public int maxStage() { return maxStage; }
        public String requiredElement() { return requiredElement; }
    }

    /**
     * Live handles into one dragonTiers subsection; dragonTierLimits copies all five into a
     * DragonTierLimits.
     */
    public static final class DragonTierSection {
        public final ModConfigSpec.DoubleValue maxEP;
        public final ModConfigSpec.BooleanValue allowTamedMobs;
        public final ModConfigSpec.BooleanValue allowTensuraNamed;
        public final ModConfigSpec.IntValue maxStage;
        public final ModConfigSpec.ConfigValue<String> requiredElement;

        DragonTierSection(ModConfigSpec.DoubleValue maxEP,
                          ModConfigSpec.BooleanValue allowTamedMobs,
                          ModConfigSpec.BooleanValue allowTensuraNamed,
                          ModConfigSpec.IntValue maxStage,
                          ModConfigSpec.ConfigValue<String> requiredElement) {
            this.maxEP = maxEP;
            this.allowTamedMobs = allowTamedMobs;
            this.allowTensuraNamed = allowTensuraNamed;
            this.maxStage = maxStage;
            this.requiredElement = requiredElement;
        }
    }
}
