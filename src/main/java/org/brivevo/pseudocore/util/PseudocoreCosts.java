/*
 * Prices a mob capture against the casting player and gives it back, choosing one of three payment
 * paths from the core item's enchantments and from whether the AbilityCore seam and Tensura are
 * available. charge and refund resolve the route and curve from the core in the same order, so a
 * refund follows the path its charge took as long as the core's enchantments and the mob are
 * unchanged between the two calls. Routed charges go through an AbilityCore provider/consumer pair
 * and keep the spent verdict in a per-thread slot that the next routed refund consumes. The
 * experience fallback edits the player's experience directly, and the pool path reads and writes
 * Tensura's aura and magicule pools through TensuraBridge.
 */
package org.brivevo.pseudocore.util;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;

import org.brivevo.abilitycore.api.Affordability;
import org.brivevo.abilitycore.api.ResourceConsumer;
import org.brivevo.abilitycore.api.ResourceConsumers;
import org.brivevo.abilitycore.api.ResourceProvider;
import org.brivevo.abilitycore.api.ResourceProviders;
import org.brivevo.pseudocore.Pseudocore;
import org.brivevo.pseudocore.config.PseudocoreConfig;
import org.brivevo.pseudocore.registry.ModEnchantments;

/**
 * What a capture costs and how it is refunded.
 *
 * <ul>
 *   <li><b>Routed payment</b> - with the AbilityCore seam usable, a payment enchantment on the core
 *       routes the cost to a wired resource (health, hunger, experience points, and with Tensura
 *       loaded aura or magicule).</li>
 *   <li><b>Experience fallback</b> - without Tensura, the cost is taken in experience points scaled
 *       by the mob's max health.</li>
 *   <li><b>Pools</b> - with Tensura, the cost is the mob's EP drawn from the player's aura and
 *       magicule pools, split evenly unless Warrior's Aura or Wizard's Magicules picks one pool.</li>
 *   <li><b>Shaping</b> - routed and pool costs run through the configured payment curve, and
 *       {@link org.brivevo.pseudocore.registry.ModEnchantments#CORE_EFFICIENCY CORE_EFFICIENCY}
 *       reduces every cost.</li>
 * </ul>
 */
public final class PseudocoreCosts {

    /** Cost reduction per level of Core Efficiency. */
    public static final double REDUCTION_PER_LEVEL = CaptureCostMath.REDUCTION_PER_LEVEL;

    /** Core Efficiency's maximum level. */
    public static final int MAX_REDUCTION_LEVELS = CaptureCostMath.MAX_REDUCTION_LEVELS;

    /** Default XP-point charge per point of mob max health. */
    public static final int DEFAULT_XP_PER_MOB_HP = CaptureCostMath.DEFAULT_XP_PER_MOB_HP;

    /** Mob max health per experience level on the experience-levels route. */
    private static final double MOB_HP_PER_LEVEL = 5.0;

    private PseudocoreCosts() {}

    /** The reduction a Core Efficiency level buys - delegates to {@link CaptureCostMath#reductionFor}. */
    public static double reductionFor(int level) {
        return CaptureCostMath.reductionFor(level);
    }

    /** The EP cost of a mob - delegates to {@link CaptureCostMath#epCost}. */
    public static double epCost(double mobEp, int reductionLevel) {
        return CaptureCostMath.epCost(mobEp, reductionLevel);
    }

    /** The XP cost of a mob by its max health - delegates to {@link CaptureCostMath#xpCost}. */
    public static long xpCost(double mobMaxHealth, double xpPerMobHp, int reductionLevel) {
        // xpCost is also reused by routedAmount with a shaped scale standing in for raw max
        // health, so its first argument is not always the mob's health.
        return CaptureCostMath.xpCost(mobMaxHealth, xpPerMobHp, reductionLevel);
    }

    /** Charges the capture's cost from the casting player. Empty optional = paid,
     * otherwise the present message says why the capture cannot proceed. */
    public static Optional<Component> charge(ServerPlayer player, LivingEntity mob, ItemStack core) {
        RegistryAccess registries = player.level().registryAccess();
        // The Core Efficiency level read here is passed to every cost path, each of which turns it
        // into a fraction through reductionFor.
        int reduction = ModEnchantments.levelOf(registries, core, ModEnchantments.CORE_EFFICIENCY);
        // A payment enchantment with a wired resource takes precedence over the default payment.
        String resource = routedResource(registries, core);
        // The curve is resolved even when no route applies because the Tensura pool path also
        // shapes its EP cost with it; the experience fallback ignores it.
        String curve = curveFor(registries, core);
        // Order matters: a usable route wins, then the experience fallback when Tensura is absent,
        // and only then the pool split; refund repeats this same order.
        if (resource != null) return chargeRouted(player, mob, resource, curve, reduction);
        if (!TensuraBridge.isLoaded()) return chargeXp(player, mob, reduction);
        return chargeMp(player, mob, core, curve, reduction);
    }

    /** The configured payment curve for the core's first payment enchantment, else linear. */
    private static String curveFor(HolderLookup.Provider registries, ItemStack core) {
        // Checked in a fixed order, so with several payment enchantments the earliest in this list
        // picks the curve, e.g. a core carrying both PRANAS_BREATH and WARRIORS_AURA takes the
        // pranas_breath curve.
        if (ModEnchantments.has(registries, core, ModEnchantments.PRANAS_BREATH))
            return PseudocoreConfig.paymentCurve("pranas_breath");
        if (ModEnchantments.has(registries, core, ModEnchantments.GOURMETS_HUNGER))
            return PseudocoreConfig.paymentCurve("gourmets_hunger");
        if (ModEnchantments.has(registries, core, ModEnchantments.EXPERIENCEDS_TEACHINGS))
            return PseudocoreConfig.paymentCurve("experienceds_teachings");
        if (ModEnchantments.has(registries, core, ModEnchantments.WARRIORS_AURA))
            return PseudocoreConfig.paymentCurve("warriors_aura");
        if (ModEnchantments.has(registries, core, ModEnchantments.WIZARDS_MAGICULES))
            return PseudocoreConfig.paymentCurve("wizards_magicules");
        // Linear leaves the raw scale unchanged, so a core without payment enchantments pays the
        // unshaped EP.
        return ScalingCurves.LINEAR;
    }

    /**
     * Applies the named {@link ScalingCurves} curve to a raw scale with the configured reference.
     * An unknown name logs a warning and prices linearly.
     */
    static double shaped(String curveName, double rawScale) {
        // Lookup goes through the shared ScalingCurves registry, so any curve declared there at
        // runtime can be named in config.
        var curve = ScalingCurves.get(curveName);
        if (curve.isEmpty()) {
            Pseudocore.LOGGER.warn(
                    "Unknown payment curve '{}' - pricing linearly", curveName);
            // The fallback relies on linear still being registered; orElseThrow below throws if it
            // has been removed.
            curve = ScalingCurves.get(ScalingCurves.LINEAR);
        }
        // The reference is read from config on each call; with quadratic, a raw 20 and a reference
        // of 10 the shaped value is 20 * 20 / 10 = 40.
        return curve.orElseThrow().apply(rawScale, PseudocoreConfig.paymentCurveReference());
    }

    /** The shaped EP cost after the Core Efficiency reduction. */
    private static double shapedEp(String curve, double ep, int reduction) {
        // Shaping happens before the reduction: if reductionFor returned 0.3, a shaped 40 would
        // cost 40 * 0.7 = 28.
        return shaped(curve, ep) * (1.0 - reductionFor(reduction));
    }

    /** The resource a payment enchantment routes the cost to, or null when the default payment
     * applies. A route needs the AbilityCore seam usable and both a provider and a consumer wired;
     * the aura and magicule routes also need Tensura loaded. */
    static String routedResource(HolderLookup.Provider registries, ItemStack core) {
        // Without the seam no route exists, so every payment enchantment is ignored here and
        // charge falls back to experience or the Tensura pools.
        if (!AbilityCoreBridge.seamUsable()) return null;
        // A payment enchantment whose resource lacks a provider or a consumer is skipped and the
        // next enchantment in the list is tried.
        if (ModEnchantments.has(registries, core, ModEnchantments.PRANAS_BREATH)
                && pair("ability_core:health")) return "ability_core:health";
        if (ModEnchantments.has(registries, core, ModEnchantments.GOURMETS_HUNGER)
                && pair("ability_core:hunger")) return "ability_core:hunger";
        if (ModEnchantments.has(registries, core, ModEnchantments.EXPERIENCEDS_TEACHINGS)
                && pair("ability_core:experience_points")) return "ability_core:experience_points";
        // The aura and magicule routes are considered only with Tensura loaded, even if
        // AbilityCore has both sides wired for them.
        if (!TensuraBridge.isLoaded()) return null;
        if (ModEnchantments.has(registries, core, ModEnchantments.WARRIORS_AURA)
                && pair("tensura:aura")) return "tensura:aura";
        if (ModEnchantments.has(registries, core, ModEnchantments.WIZARDS_MAGICULES)
                && pair("tensura:magicule")) return "tensura:magicule";
        // Null is the no-route signal that charge, refund and paymentValue test for.
        return null;
    }

    /** Whether both a provider and a consumer are registered for the resource. */
    private static boolean pair(String resourceId) {
        // Both sides are needed because charging checks affordability through the provider and
        // spends through the consumer.
        return ResourceProviders.has(resourceId) && ResourceConsumers.has(resourceId);
    }

    /** Attribution id for capture charges and refunds through the resource seam. */
    private static final ResourceLocation PAYMENT_ID =
            ResourceLocation.fromNamespaceAndPath("pseudocore", "capture");

    /** The verdict {@link #chargeRouted} last spent on this thread, kept for the matching refund;
     * the refund consumes it. */
    private static final ThreadLocal<Affordability> LAST_CHARGED = new ThreadLocal<>();

    /** Charges the capture's cost from a routed resource. */
    private static Optional<Component> chargeRouted(
            ServerPlayer player, LivingEntity mob, String resource, String curve, int reduction) {
        // A mob without readable EP counts as 0.0, so on the pool routes it costs whatever the
        // curve and reduction make of zero.
        double amount = isPoolPair(resource)
                // Aura/magicule: the shaped, reduced EP of the mob.
                ? shapedEp(curve, TensuraBridge.readEp(mob).orElse(0.0), reduction)
                // Other routes: the shaped max health converted to the route's units.
                : routedAmount(resource, shaped(curve, mob.getMaxHealth()), reduction,
                        PseudocoreConfig.captureCostXpPerMobHp());
        ResourceProvider provider = ResourceProviders.get(resource).orElse(null);
        ResourceConsumer consumer = ResourceConsumers.get(resource).orElse(null);
        // A missing side is reported as a shortage of the computed amount rather than as an error.
        if (provider == null || consumer == null) return Optional.of(insufficient(resource, amount));
        // The provider decides affordability; the consumer is later handed this verdict object,
        // not the raw amount.
        Affordability verdict = provider.check(PAYMENT_ID, player, amount);
        // A null verdict or any state other than SUFFICIENT counts as unaffordable, and nothing is
        // charged or stored.
        if (verdict == null || verdict.state() != Affordability.State.SUFFICIENT)
            return Optional.of(insufficient(resource, amount));
        // Stored before charging and overwritten by the next routed charge on this thread, so a
        // refund can only match the most recent routed charge.
        LAST_CHARGED.set(verdict); // kept for the matching refund
        consumer.charge(PAYMENT_ID, player, verdict);
        return Optional.empty();
    }

    /** Whether the resource is one of Tensura's aura/magicule pools. */
    private static boolean isPoolPair(String resource) {
        // Only these two ids take the EP-based amount; every other route prices by max health.
        return "tensura:aura".equals(resource)
                || "tensura:magicule".equals(resource);
    }

    /**
     * The amount a non-pool route charges for a shaped scale: XP points through {@link #xpCost},
     * health and hunger as the reduced scale, experience levels as the reduced scale per
     * {@link #MOB_HP_PER_LEVEL}, rounded up. Any other resource is rejected.
     */
    static double routedAmount(String resource, double scale, int reductionLevel, double xpPerMobHp) {
        // Experience points go through xpCost with the shaped scale in place of max health, so the
        // reduction is applied inside xpCost rather than below.
        if ("ability_core:experience_points".equals(resource))
            return xpCost(scale, xpPerMobHp, reductionLevel);
        double reduced = scale * (1.0 - reductionFor(reductionLevel));
        // Health and hunger take the reduced scale unrounded.
        if ("ability_core:health".equals(resource) || "ability_core:hunger".equals(resource)) return reduced;
        // Levels round up: if reductionFor returned 0.3, a scale of 23 reduces to 16.1, and 16.1 /
        // 5 = 3.22 becomes 4 levels.
        if ("ability_core:experience_levels".equals(resource)) return Math.ceil(reduced / MOB_HP_PER_LEVEL);
        // Pool ids never reach this method, since chargeRouted and refundRouted divert them to the
        // EP path first.
        throw new IllegalArgumentException("not a routed core wallet: " + resource);
    }

    /** The shortage message for a routed resource: aura, magicule and XP keep their own wording,
     * every other resource uses the generic resource-named form. */
    private static Component insufficient(String resource, double amount) {
        // Amounts are rounded up for display, so a shortfall of 12.2 reads as 13.
        if ("tensura:aura".equals(resource))
            return Component.translatable("pseudocore.message.insufficient_ap", Math.ceil(amount));
        if ("tensura:magicule".equals(resource))
            return Component.translatable("pseudocore.message.insufficient_mp", Math.ceil(amount));
        if ("ability_core:experience_points".equals(resource))
            return Component.translatable("pseudocore.message.insufficient_xp", Math.ceil(amount));
        // The generic message takes the amount as text and a display name built by resourceName.
        return Component.translatable("pseudocore.message.insufficient_resource", text(amount), resourceName(resource));
    }

    /** A whole amount reads without its ".0". */
    private static String text(double value) {
        // 12.0 prints as 12 and 12.5 as 12.5; infinities are excluded because they equal their own
        // floor and the long cast would clamp them.
        return value == Math.floor(value) && !Double.isInfinite(value)
                ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** A display name for a resource id: fixed words for the built-ins, otherwise the id's path
     * with underscores as spaces and the first letter capitalized. */
    static String resourceName(String resourceId) {
        if ("ability_core:health".equals(resourceId)) return "Health";
        if ("ability_core:hunger".equals(resourceId)) return "Hunger";
        if ("ability_core:experience_points".equals(resourceId)) return "Experience";
        if ("ability_core:experience_levels".equals(resourceId)) return "Levels";
        // Everything after the first colon is kept, or the whole id when there is none; e.g.
        // example:soul_energy becomes soul energy.
        String path = resourceId.substring(resourceId.indexOf(':') + 1).replace('_', ' ');
        // Only the first character is upper-cased, giving Soul energy; the path must be non-empty
        // since charAt(0) is read.
        return Character.toUpperCase(path.charAt(0)) + path.substring(1);
    }

    /**
     * The core's "Payment" tooltip value, keyed on the same {@link #routedResource} the cost paths
     * read: a routed resource names its wallet; otherwise experience without Tensura, and with
     * Tensura aura, magicule or the split of both.
     */
    static Component paymentValue(HolderLookup.Provider registries, ItemStack core) {
        // Uses the same routing as charge, so the tooltip names the wallet the next capture would
        // draw from under the current registrations.
        String routed = routedResource(registries, core);
        if (routed != null) {
            if ("tensura:aura".equals(routed)) return Component.translatable("pseudocore.tooltip.payment.aura");
            if ("tensura:magicule".equals(routed)) return Component.translatable("pseudocore.tooltip.payment.magicule");
            if ("ability_core:health".equals(routed)) return Component.translatable("pseudocore.tooltip.payment.health");
            if ("ability_core:hunger".equals(routed)) return Component.translatable("pseudocore.tooltip.payment.hunger");
            if ("ability_core:experience_levels".equals(routed)) return Component.translatable("pseudocore.tooltip.payment.levels");
            // Experience points
            return Component.translatable("pseudocore.tooltip.payment.xp");
        }
        // No route: experience when Tensura is absent, the Tensura pools when present.
        if (!TensuraBridge.isLoaded()) return Component.translatable("pseudocore.tooltip.payment.xp");
        // Without a route the pool choice mirrors shares: WARRIORS_AURA is checked first, so a
        // core with both shows aura.
        if (ModEnchantments.has(registries, core, ModEnchantments.WARRIORS_AURA))
            return Component.translatable("pseudocore.tooltip.payment.aura");
        if (ModEnchantments.has(registries, core, ModEnchantments.WIZARDS_MAGICULES))
            return Component.translatable("pseudocore.tooltip.payment.magicule");
        // Neither enchantment means the even split that shares computes.
        return Component.translatable("pseudocore.tooltip.payment.split");
    }

    /**
     * The experience fallback: charges XP points scaled by the mob's max health.
     */
    private static Optional<Component> chargeXp(ServerPlayer player, LivingEntity mob, int reduction) {
        // Raw max health is used here with no curve shaping, unlike the routed and pool paths.
        long cost = xpCost(mob.getMaxHealth(), PseudocoreConfig.captureCostXpPerMobHp(), reduction);
        // A cost of zero or less counts as paid without touching experience.
        if (cost <= 0) return Optional.empty();
        // The check is against the player's total experience points, and the message carries the
        // cost in points.
        if (player.totalExperience < cost) return Optional.of(Component.translatable("pseudocore.message.insufficient_xp", cost));
        // giveExperiencePoints keeps the level and progress bar consistent with the new total.
        player.giveExperiencePoints(-(int) cost);
        return Optional.empty();
    }

    /**
     * The Tensura pool path: prices the mob's EP with the curve and reduction, then draws it from
     * the player's aura and magicule pools as shares divides it.
     */
    private static Optional<Component> chargeMp(ServerPlayer player, LivingEntity mob, ItemStack core, String curve, int reduction) {
        double cost = shapedEp(curve, TensuraBridge.readEp(mob).orElse(0.0), reduction);
        // A zero or negative cost, such as a mob without EP under linear or quadratic, counts as
        // paid.
        if (cost <= 0) return Optional.empty();
        Optional<double[]> pools = TensuraBridge.readPools(player);
        // A player whose pools cannot be read is let through without charge.
        if (pools.isEmpty()) return Optional.empty();
        // Index 0 is read as aura and index 1 as magicule, matching the argument order writePools
        // is called with.
        double aura = pools.get()[0];
        double mp = pools.get()[1];
        // Shares come from the already shaped and reduced cost; a cost of 100 with no pool
        // enchantment asks 50 from each pool.
        Shares shares = shares(player.level().registryAccess(), core, cost);
        // Magicule is checked first, then aura.
        if (mp < shares.mp()) return Optional.of(Component.translatable("pseudocore.message.insufficient_mp", Math.ceil(shares.mp())));
        // Both checks pass before anything is written, so a shortfall in either pool leaves both
        // untouched.
        if (aura < shares.ap()) return Optional.of(Component.translatable("pseudocore.message.insufficient_ap", Math.ceil(shares.ap())));
        // Both pools are written in one call, each lowered by its share; a zero share writes that
        // pool back at its read value.
        TensuraBridge.writePools(player, aura - shares.ap(), mp - shares.mp());
        return Optional.empty();
    }

    /** The per-pool draw: magicule and aura. */
    private record Shares(double mp, double ap) {}

    /** Warrior's Aura charges only aura, Wizard's Magicules only magicule, neither splits the cost
     * evenly. Warrior's Aura wins when both are present. */
    private static Shares shares(HolderLookup.Provider registries, ItemStack core, double cost) {
        // Aura is read first and forces mp to false when set, which is what gives WARRIORS_AURA
        // priority.
        boolean aura = ModEnchantments.has(registries, core, ModEnchantments.WARRIORS_AURA);
        boolean mp = !aura && ModEnchantments.has(registries, core, ModEnchantments.WIZARDS_MAGICULES);
        // Record order is mp then ap: with WIZARDS_MAGICULES a cost of 100 gives Shares(100, 0),
        // with WARRIORS_AURA Shares(0, 100), with neither Shares(50, 50).
        return new Shares(mp ? cost : aura ? 0.0 : cost / 2.0, aura ? cost : mp ? 0.0 : cost / 2.0);
    }

    /** Gives back what {@link #charge} took for the same player, mob and core. */
    public static void refund(ServerPlayer player, LivingEntity mob, ItemStack core) {
        // On the experience and pool paths nothing is stored between charge and refund, so the
        // amount is recomputed and equals the charge only while the mob's health or EP, the
        // enchantments and the config are unchanged.
        RegistryAccess registries = player.level().registryAccess();
        int reduction = ModEnchantments.levelOf(registries, core, ModEnchantments.CORE_EFFICIENCY);
        // The route is resolved again from the core, the same way charge resolves it.
        String resource = routedResource(registries, core);
        String curve = curveFor(registries, core);
        if (resource != null) { refundRouted(player, mob, resource, curve, reduction); return; }
        if (!TensuraBridge.isLoaded()) {
            // Mirrors chargeXp, including the zero check, but adds the points back.
            long cost = xpCost(mob.getMaxHealth(), PseudocoreConfig.captureCostXpPerMobHp(), reduction);
            if (cost > 0) player.giveExperiencePoints((int) cost);
            return;
        }
        // Skipped when the pools cannot be read, matching chargeMp, which charged nothing in that
        // case.
        Optional<double[]> pools = TensuraBridge.readPools(player);
        if (pools.isEmpty()) return;
        double cost = shapedEp(curve, TensuraBridge.readEp(mob).orElse(0.0), reduction);
        // The same shares as the charge, added back to each pool instead of subtracted.
        Shares s = shares(registries, core, cost);
        TensuraBridge.writePools(player, pools.get()[0] + s.ap(), pools.get()[1] + s.mp());
    }

    /** Refunds a routed charge. The stored verdict goes back through the consumers when it matches
     * the resource; otherwise the amount is recomputed and added back directly. */
    private static void refundRouted(ServerPlayer player, LivingEntity mob, String resource, String curve, int reduction) {
        // The slot belongs to the calling thread, so the refund must run on the thread that made
        // the charge.
        var verdict = LAST_CHARGED.get();
        LAST_CHARGED.remove(); // consume the slot: a second refund for one charge must not apply
        // The stored verdict is used only for the same resource and only if the consumers report
        // handling the refund; otherwise the amount is restored manually below.
        if (verdict != null && resource.equals(verdict.resourceId())
                && ResourceConsumers.refund(PAYMENT_ID, player, verdict)) return;
        // Pool routes refund by adding the recomputed EP amount to the one pool the route names.
        if (isPoolPair(resource)) {
            Optional<double[]> pools = TensuraBridge.readPools(player);
            if (pools.isEmpty()) return;
            double amount = shapedEp(curve, TensuraBridge.readEp(mob).orElse(0.0), reduction);
            if ("tensura:aura".equals(resource))
                TensuraBridge.writePools(player, pools.get()[0] + amount, pools.get()[1]);
            else TensuraBridge.writePools(player, pools.get()[0], pools.get()[1] + amount);
            return;
        }
        // Recomputed with the same formula as chargeRouted, so it matches only while the mob and
        // config are unchanged.
        double amount = routedAmount(resource, shaped(curve, mob.getMaxHealth()), reduction,
                PseudocoreConfig.captureCostXpPerMobHp());
        // Health is capped at max health, so a refund never raises it past the maximum.
        if ("ability_core:health".equals(resource)) player.setHealth((float) Math.min(player.getMaxHealth(), player.getHealth() + amount));
        else if ("ability_core:hunger".equals(resource)) {
            FoodData food = player.getFoodData();
            // Food is capped at 20, the vanilla maximum food level, and the amount is rounded up
            // to whole points.
            food.setFoodLevel(Math.min(20, food.getFoodLevel() + (int) Math.ceil(amount)));
        }
        else if ("ability_core:experience_points".equals(resource)) player.giveExperiencePoints((int) Math.ceil(amount));
        else if ("ability_core:experience_levels".equals(resource)) player.giveExperienceLevels((int) Math.ceil(amount));
    }
}
