/*
 * Builds tooltip lines for capture items from an entity type id and the captured entity's stored
 * NBT. addLines writes, in order, the custom name, the race (via VariantHelper), the owner
 * (Tensura, then the vanilla Owner UUID, then RedomesticateOwner), the health, and the EP. Owner
 * lines that come from Tensura, and every EP line, are shown only when entitledToTensuraInfo
 * allows. Client-only classes are touched only when CLIENT_DIST is true; otherwise the viewer is
 * null and owner names fall back to a UUID prefix. Dragon and beast helpers add gender/age lines
 * and config-driven cap lines through addCapLines, which skips the cap lines silently if the
 * config is not readable yet.
 */
package org.brivevo.pseudocore.util;

import java.text.NumberFormat;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLEnvironment;

import org.brivevo.mobinfocommon.analysis.AnalysisGating;
import org.brivevo.mobinfocommon.variant.VariantHelper;
import org.brivevo.pseudocore.config.PseudocoreConfig;

/** Shared tooltip builders for all Pseudocore capture devices. */
public final class TooltipHelper {
    /**
     * Resolved once at class load. Client-only classes such as {@link Minecraft} and {@link I18n} are
     * only touched when this is true.
     */
    private static final boolean CLIENT_DIST = FMLEnvironment.dist.isClient();

    private TooltipHelper() {
    }

    /**
     * Core captured-entity lines: name, race, owner, health, EP (gated by Tensura's mob-analysis).
     * The displayed race follows {@link VariantHelper}; there's no separate variant line.
     */
    public static void addLines(List<Component> tooltip, ResourceLocation typeId, CompoundTag data,
                                HolderLookup.Provider registries) {
        // On a non-client dist, or when no local player exists, the viewer passed on is null.
        addLines(tooltip, typeId, data, registries, viewer());
    }

    /** As above but with an explicitly-supplied viewer. */
    public static void addLines(List<Component> tooltip, ResourceLocation typeId, CompoundTag data,
                                HolderLookup.Provider registries, Player viewer) {
        final Component customName = readCustomName(data, registries);

        // A name that is present but blank, such as only spaces, is skipped.
        if ((customName != null) && !customName.getString().isBlank()) {
            tooltip.add(named("Name", customName));
        }

        // The Race line is always added, even when data is null.
        tooltip.add(line("Race", raceDisplay(typeId, data), ChatFormatting.AQUA));

        // Tensura owners are only shown to viewers entitled to Tensura info; other owners always show.
        final OwnerRef owner = resolveOwner(data);

        // Vanilla and RedomesticateOwner owners bypass the gate; only fromTensura owners need an
        // entitled viewer.
        if ((owner != null) && (!owner.fromTensura() || entitledToTensuraInfo(viewer))) {
            tooltip.add(line("Owner", resolvePlayerName(owner.uuid()), ChatFormatting.GREEN));
        }

        // The Health line appears only when the tag holds a "Health" entry.
        if ((data != null) && data.contains("Health")) {
            final float health = data.getFloat("Health");
            // Without an attributes list, max equals health: Health 14 gives "14.0 / 14.0". With a
            // max_health base of 20 it gives "14.0 / 20.0". When attributes exist but have no
            // max_health entry, max is 0 and only "14.0" is shown.
            final float max = data.contains("attributes") ? readMaxHealthFromNbt(data) : health;
            // String.format uses the default locale, so the decimal separator can be a comma.
            final String text = (max > 0)
                    ? String.format("%.1f / %.1f", health, max)
                    : String.format("%.1f", health);
            tooltip.add(line("Health", text, ChatFormatting.RED));
        }

        // EP is shown only to viewers entitled to Tensura info; epReadout formats it per the analysis gating.
        final boolean respect = PseudocoreConfig.respectAnalysisGatingEnabled();
        // readEpFromNbt is already empty when Tensura is absent or data is null, so the
        // entitlement filter only decides the remaining cases.
        TensuraBridge.readEpFromNbt(data)
                .filter(ep -> entitledToTensuraInfo(viewer))
                .ifPresent(ep -> tooltip.add(line("EP",
                        AnalysisGating.epReadout(viewer, ep, respect),
                        ChatFormatting.LIGHT_PURPLE)));
    }

    /** The "Payment" line in gold, shared by every cost-showing item. */
    public static void addPaymentLine(List<Component> tooltip, ItemStack stack, HolderLookup.Provider registries) {
        // The value text comes straight from PseudocoreCosts.paymentValue for this stack and
        // registry provider.
        tooltip.add(line("Payment", PseudocoreCosts.paymentValue(registries, stack), ChatFormatting.GOLD));
    }

    /**
     * Whether Tensura-derived info lines may show on tooltips: always when Tensura is absent, otherwise
     * as decided by {@link AnalysisGating} with the configured respect-analysis-gating switch.
     */
    private static boolean entitledToTensuraInfo(Player viewer) {
        // With Tensura absent, readOwnerFromNbt and readEpFromNbt return empty, so returning true
        // here cannot expose any Tensura line.
        if (!TensuraBridge.isLoaded()) {
            return true;
        }
        return AnalysisGating.allowedForEntity(viewer, PseudocoreConfig.respectAnalysisGatingEnabled());
    }

    /**
     * The local client player, or null when not on the client dist or no player is present.
     */
    private static Player viewer() {
        // This check keeps the client-only Minecraft class from being loaded on a dedicated
        // server.
        if (!CLIENT_DIST) {
            return null;
        }
        final Minecraft mc = Minecraft.getInstance();
        // mc.player can itself be null, for example before a world is joined.
        return mc.player;
    }

    /**
     * fromTensura records where the owner came from, and addLines uses it to decide whether that
     * owner needs the Tensura entitlement check.
     */
    private record OwnerRef(UUID uuid, boolean fromTensura) {
    }

    /** Resolved entity-type name plus any variant suffix. */
    public static String raceDisplay(ResourceLocation typeId, CompoundTag data) {
        // isLoaded is passed as a method reference, not as its current value, so VariantHelper
        // decides whether and when to query it.
        final VariantHelper.Variant variant = VariantHelper.variantOf(typeId, data, TensuraBridge::isLoaded);
        return VariantHelper.qualifiedName(describeEntityType(typeId), variant);
    }

    /** Gender and age stage/days lines for a captured dragon. */
    public static void addDragonLines(List<Component> tooltip, CompoundTag data) {
        // Null or empty data adds no dragon lines at all.
        if ((data == null) || data.isEmpty()) {
            return;
        }
        // A missing "Gender" tag reads as false, so the dragon shows as female.
        final boolean male = data.getBoolean("Gender");
        final String genderLabel = Component.translatable("dragon.gender").getString();
        final String genderValue = Component.translatable(male ? "dragon.gender.male" : "dragon.gender.female")
                .getString();
        tooltip.add(Component.literal(genderLabel + " " + genderValue).withStyle(ChatFormatting.GRAY));

        // 24000 ticks per in-game day
        final int days = data.getInt("AgeTicks") / 24000;
        final int stage = IafHornAccess.stageForAgeTicks(data.getInt("AgeTicks"));
        // The line is assembled as the stage label, " <stage> ", the days front text, "<days> ",
        // then the days back text, all in gray.
        tooltip.add(Component.translatable("dragon.stage")
                .append(Component.literal(" " + stage + " "))
                .append(Component.translatable("dragon.days.front"))
                .append(Component.literal(days + " "))
                .append(Component.translatable("dragon.days.back"))
                .withStyle(ChatFormatting.GRAY));
    }

    /** Lines for an empty dragon capture item, plus its tier caps when the item has a tier. */
    public static void addEmptyDragonLines(List<Component> tooltip, ItemStack stack) {
        tooltip.add(Component.literal("Empty").withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.literal("Right-click a dragon to capture it.").withStyle(ChatFormatting.DARK_GRAY));
        // An empty tier key means the item has no dragon tier, so no cap lines are added.
        final String tierKey = PseudocoreConfig.dragonTierKey(stack.getItem());
        if (!tierKey.isEmpty()) {
            // The caps are passed as suppliers so the config is read inside addCapLines, where an
            // IllegalStateException is caught.
            addCapLines(tooltip,
                    () -> PseudocoreConfig.COMMON.dragonTierLimits(tierKey).maxStage(),
                    () -> PseudocoreConfig.COMMON.dragonTierLimits(tierKey).maxEP(),
                    "pseudocore.tooltip.stage_cap",
                    "pseudocore.tooltip.ep_cap_dragon");
        }
    }

    /** EP cap line for a beast capture item. */
    public static void addBeastCapLines(List<Component> tooltip, Item item) {
        // The stage supplier returns 0 and the stage key is null, so only the EP line can appear.
        addCapLines(tooltip, () -> 0, () -> PseudocoreConfig.tierLimits(item).maxEP(), null,
                "pseudocore.tooltip.ep_cap");
    }

    /** Stage cap (if a key is given and the cap is positive) and, with Tensura, the EP cap or its absence. */
    private static void addCapLines(List<Component> tooltip, IntSupplier stageCap, DoubleSupplier epCap,
                                    String stageKey, String epKey) {
        // Both caps are read before any line is added, so an IllegalStateException leaves no cap
        // line at all rather than only one of them.
        try {
            final int stage = stageCap.getAsInt();
            final double ep = epCap.getAsDouble();
            // A stage cap of 0 or less counts as no cap, and no line is shown.
            if ((stageKey != null) && (stage > 0)) {
                tooltip.add(Component.translatable(stageKey, stage).withStyle(ChatFormatting.GRAY));
            }
            if (TensuraBridge.isLoaded()) {
                // An EP cap of 0 or less means no restriction. A positive cap is formatted as a
                // locale-aware integer, so 125000.7 becomes "125,001" in an English locale.
                if (ep > 0.0) {
                    tooltip.add(Component.translatable(epKey, NumberFormat.getIntegerInstance().format(ep))
                            .withStyle(ChatFormatting.GRAY));
                } else {
                    tooltip.add(Component.translatable("pseudocore.tooltip.no_ep_restriction")
                            .withStyle(ChatFormatting.GRAY));
                }
            }
        } catch (final IllegalStateException ignored) {
            // config not available yet; skip the cap lines
        }
    }

    private static MutableComponent label(String label) {
        return Component.literal(label + ": ").withStyle(ChatFormatting.GRAY);
    }

    private static MutableComponent line(String label, String value, ChatFormatting valueColor) {
        return label(label).append(Component.literal(value).withStyle(valueColor));
    }

    private static MutableComponent line(String label, Component value, ChatFormatting valueColor) {
        // Styling a copy leaves the caller's component untouched.
        return label(label).append(value.copy().withStyle(valueColor));
    }

    /**
     * Unlike line, this keeps the name's own styling and adds no value color.
     */
    private static MutableComponent named(String label, Component value) {
        return label(label).append(value);
    }

    /** Custom name from stored NBT: parsed as JSON, falling back to the raw string. */
    private static Component readCustomName(CompoundTag data, HolderLookup.Provider registries) {
        if ((data == null) || !data.contains("CustomName")) {
            return null;
        }
        final String raw = data.getString("CustomName");
        if ((raw == null) || raw.isEmpty()) {
            return null;
        }
        try {
            // A null parse result and a parse exception both fall through to a plain literal; for
            // example raw text Rex becomes Component.literal("Rex").
            final Component name = Component.Serializer.fromJson(raw, registries);
            if (name != null) {
                return name;
            }
        } catch (final Exception ignored) {
            // not JSON; use the raw string
        }
        return Component.literal(raw);
    }

    /** Localized entity-type name, falling back to the registry description and then the id. */
    private static String describeEntityType(ResourceLocation id) {
        // A null type id shows as "Unknown".
        if (id == null) {
            return "Unknown";
        }
        if (CLIENT_DIST) {
            // For example, minecraft:wolf looks up the key entity.minecraft.wolf.
            final String key = "entity." + id.getNamespace() + "." + id.getPath();
            if (I18n.exists(key)) {
                return I18n.get(key);
            }
        }
        // This path runs on the server, and on the client when no translation exists; an
        // unregistered id shows its raw string.
        final EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(id).orElse(null);
        if (type != null) {
            return type.getDescription().getString();
        }
        return id.toString();
    }

    /** Owner from Tensura first, then the vanilla "Owner" UUID, then "RedomesticateOwner". */
    private static OwnerRef resolveOwner(CompoundTag data) {
        if (data == null) {
            return null;
        }
        // A Tensura owner takes priority even when the vanilla "Owner" tag is also present.
        final Optional<UUID> tensura = TensuraBridge.readOwnerFromNbt(data);
        if (tensura.isPresent()) {
            return new OwnerRef(tensura.get(), true);
        }
        if (data.hasUUID("Owner")) {
            return new OwnerRef(data.getUUID("Owner"), false);
        }
        if (data.contains("RedomesticateOwner")) {
            // RedomesticateOwner is stored as a string; a malformed value yields no owner line at
            // all instead of trying further sources.
            final String raw = data.getString("RedomesticateOwner");
            try {
                return new OwnerRef(UUID.fromString(raw), false);
            } catch (final Exception e) {
                return null;
            }
        }
        return null;
    }

    /** Player name from the loaded level or tab list; otherwise the first 8 characters of the UUID. */
    private static String resolvePlayerName(UUID uuid) {
        if (CLIENT_DIST) {
            final Minecraft mc = Minecraft.getInstance();
            // A player loaded in the level is tried first, then the connection's tab-list entry.
            if (mc.level != null) {
                final Player player = mc.level.getPlayerByUUID(uuid);
                if (player != null) {
                    return player.getName().getString();
                }
            }
            if (mc.getConnection() != null) {
                final PlayerInfo info = mc.getConnection().getPlayerInfo(uuid);
                if (info != null) {
                    return info.getProfile().getName();
                }
            }
        }
        // This is the first hyphen-separated group of the UUID; it is also what the server dist
        // always shows.
        return uuid.toString().substring(0, 8);
    }

    /** Base max-health from the stored attribute list, or 0 if absent. */
    private static float readMaxHealthFromNbt(CompoundTag data) {
        final ListTag attributes = data.getList("attributes", Tag.TAG_COMPOUND);
        for (int i = 0; i < attributes.size(); i++) {
            final CompoundTag entry = attributes.getCompound(i);
            // endsWith matches both "generic.max_health" and a namespaced
            // "minecraft:generic.max_health". Only the base value of the first match is returned,
            // and modifiers are ignored.
            if (entry.contains("id") && entry.getString("id").endsWith("generic.max_health") && entry.contains("base")) {
                return (float) entry.getDouble("base");
            }
        }
        // Returning 0 makes addLines show the health value without a maximum.
        return 0.0F;
    }
}
