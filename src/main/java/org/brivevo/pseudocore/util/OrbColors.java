/*
 * Resolves the packed color for a captured mob's orb by trying three sources in order: Ice and
 * Fire dragon tints, then a curated or hashed color for a mob that reports a variant, then the
 * entity type's spawn egg. The hash fallback turns a string key's hash into a hue and then into
 * RGB through hsbToRgb, so the same type or variant always gets the same color. orbColorFor lets
 * callers without a component reach the same path.
 */
package org.brivevo.pseudocore.util;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.SpawnEggItem;

import org.brivevo.mobinfocommon.variant.VariantHelper;
import org.brivevo.pseudocore.config.PseudocoreConfig;
import org.brivevo.pseudocore.item.component.ContainedMobComponent;

/**
 * The orb color resolver for a contained mob.
 *
 * <ul>
 *   <li><b>Ice and Fire dragons</b> - element or variant tints from {@link DragonTints}.</li>
 *   <li><b>Mobs with a variant</b> - a curated color keyed by
 *       {@code <path>:<variant>}, else a stable hue from that key.</li>
 *   <li><b>Everything else</b> - the paired spawn egg's main color
 *       ({@code SpawnEggItem#getColor(0)}); mobs without a paired egg get a
 *       stable hue from {@link #stableColorFrom}.</li>
 * </ul>
 */
public final class OrbColors {

	private OrbColors() {}

	/** Fallback for a missing or unregistered entity type. */
	private static final int FALLBACK = 0xD9C7A3;

	/** Curated ARGB orb colors keyed by {@code <entity path>:<lowercased variant>}. */
	private static final Map<String, Integer> CURATED_ORB_COLORS = Map.ofEntries(
		Map.entry("slime:red", 0xFFB02E26),
		Map.entry("slime:orange", 0xFFF9801D),
		Map.entry("slime:yellow", 0xFFFED83D),
		Map.entry("slime:lime", 0xFF80C71F),
		Map.entry("slime:green", 0xFF5E7C16),
		Map.entry("slime:cyan", 0xFF169C9C),
		Map.entry("slime:light blue", 0xFF3AB3DA),
		Map.entry("slime:blue", 0xFF3C44AA),
		Map.entry("slime:purple", 0xFF8932B8),
		Map.entry("slime:magenta", 0xFFC74EBD),
		Map.entry("slime:pink", 0xFFF38BAA),
		Map.entry("slime:brown", 0xFF835432),
		Map.entry("slime:gray", 0xFF474F52),
		Map.entry("slime:light gray", 0xFF9D9D97),
		Map.entry("slime:white", 0xFFF9FFFE),
		Map.entry("direwolf:red fang", 0xFFB02E26),
		Map.entry("direwolf:green fang", 0xFF5E7C16),
		Map.entry("direwolf:blue fang", 0xFF3C44AA),
		Map.entry("direwolf:brown fang", 0xFF835432),
		Map.entry("direwolf:purple fang", 0xFF8932B8),
		Map.entry("direwolf:black fang", 0xFF1D1D21));

	/** The orb color for an entity type and its saved data (null data reads as empty). */
	public static int orbColorFor(ResourceLocation entityTypeId, CompoundTag entityData) {
		// orbColor reads only the type and the data, so the UUID in this component plays no part
		// in the color. A null tag becomes an empty one so the variant lookups have something to
		// read.
		return orbColor(new ContainedMobComponent(entityTypeId, new UUID(0L, 0L),
			entityData == null ? new CompoundTag() : entityData));
	}

	/** The orb color for a contained mob: dragon tint, variant color, or the type's primary color. */
	public static int orbColor(ContainedMobComponent comp) {
		ResourceLocation type = comp.entityType();
		// Dragons are checked first, so a dragon never reaches the curated table. A non-dragon
		// path returns null and falls through.
		String dragonElement = DragonTints.elementOf(type.getPath());
		if (dragonElement != null) {
			return DragonTints.color(dragonElement, VariantHelper.stringVariant(comp.entityData()),
				PseudocoreConfig.dragonTintVariantMode());
		}
		VariantHelper.Variant variant = VariantHelper.variantOf(type, comp.entityData(), TensuraBridge::isLoaded);
		if (variant != null) {
			// Example: a slime whose variant text is "Light Blue" builds the key "slime:light
			// blue", which is in the curated table.
			String key = type.getPath() + ":" + variant.text().toLowerCase(Locale.ROOT);
			Integer curated = CURATED_ORB_COLORS.get(key);
			// A hashed hue has no alpha byte, so OR-ing in 0xFF000000 makes it fully opaque, like
			// the curated ARGB entries.
			return curated != null ? curated : stableColorFrom(key) | 0xFF000000;
		}
		// Mobs with neither a dragon element nor a variant get the type's egg color or its hashed
		// hue.
		return resolvePrimaryColor(type);
	}

	/**
	 * The paired spawn egg's main color for an entity type, a stable hue when
	 * it has no egg, or {@link #FALLBACK} for a null or unregistered type.
	 */
	static int resolvePrimaryColor(ResourceLocation entityTypeId) {
		if (entityTypeId == null) return FALLBACK;
		EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE
			.getOptional(entityTypeId)
			.orElse(null);
		if (entityType == null) return FALLBACK;
		SpawnEggItem egg = SpawnEggItem.byId(entityType);
		// No paired egg: a stable hue, deterministic per type id.
		if (egg == null) return stableColorFrom(entityTypeId);
		return egg.getColor(0);
	}

	private static int stableColorFrom(ResourceLocation id) {
		// Hashes the full namespaced id, so two types that share a path in different namespaces
		// can get different colors.
		return stableColorFrom(id.toString());
	}

	/**
	 * A deterministic RGB color for a key string - a hash-mapped hue at fixed
	 * saturation/brightness, so the same key yields the same color every launch.
	 */
	private static int stableColorFrom(String key) {
		// String.hashCode is fixed by the Java spec, which keeps a key's hue the same across
		// launches. floorMod keeps a negative hash within 0..359, e.g. a hash of -1 maps to 359.
		float hue = Math.floorMod(key.hashCode(), 360) / 360f;
		// Saturation and brightness are constant, so only the hue varies between keys. The mask
		// drops any bits above the 24-bit RGB value.
		return hsbToRgb(hue, 0.75f, 0.95f) & 0xFFFFFF;
	}

	/** Converts hue/saturation/brightness to a packed RGB int. */
	private static int hsbToRgb(float h, float s, float v) {
		// Zero saturation has no hue, so all three channels take the brightness; for example, v =
		// 0.5 gives 128 for each.
		if (s == 0f) {
			int gray = (int) (v * 255f + 0.5f);
			return (gray << 16) | (gray << 8) | gray;
		}
		// The hue circle is split into six 60-degree sectors. sector picks which channel sits at
		// full v, and frac is the position inside that sector.
		float scaled = h * 6f;
		int sector = (int) Math.floor(scaled);
		float frac = scaled - sector;
		// p, q and t are the low, falling and rising channel values; with s = 0.75 and v = 0.95, p
		// is 0.2375.
		float p = v * (1f - s);
		float q = v * (1f - s * frac);
		float t = v * (1f - s * (1f - frac));
		float r;
		float g;
		float b;
		// The % 6 folds a hue of exactly 1.0, which lands in sector 6, back to sector 0.
		switch (sector % 6) {
			case 0 -> { r = v; g = t; b = p; }
			case 1 -> { r = q; g = v; b = p; }
			case 2 -> { r = p; g = v; b = q; }
			case 3 -> { r = p; g = q; b = v; }
			case 4 -> { r = t; g = p; b = v; }
			default -> { r = v; g = p; b = q; }
		}
		// Adding 0.5 before the cast rounds to the nearest channel value. Example: hue 0 at s 0.75
		// and v 0.95 gives r 242, g 61, b 61.
		int ri = (int) (r * 255f + 0.5f);
		int gi = (int) (g * 255f + 0.5f);
		int bi = (int) (b * 255f + 0.5f);
		return (ri << 16) | (gi << 8) | bi;
	}
}
