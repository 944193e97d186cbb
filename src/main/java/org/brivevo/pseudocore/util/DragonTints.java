/*
 * Picks an RGB orb tint for an Ice and Fire dragon in two steps. elementOf maps a species path to
 * fire, ice or lightning, and color turns that element plus an optional variant string into a
 * color. The element color is the base every path can fall back to, and only variant mode with a
 * known variant replaces it.
 */
package org.brivevo.pseudocore.util;

import java.util.Locale;
import java.util.Map;

/**
 * Orb tints for the Ice and Fire dragon elements - pure, no MC dependencies,
 * so every emitted color is testable without a loader.
 *
 * <p>Two modes, one config switch. <b>Element</b> mode keeps stable per-element
 * colors. <b>Variant</b> mode reads the IaF variant string and emits a
 * per-variant color; unknown or variant-less mobs fall back to the element
 * color.
 */
public final class DragonTints {

	/** Config value: per-element colors. */
	public static final String MODE_ELEMENT = "element";
	/** Config value: per-variant colors, element fallback for unknown/absent. */
	public static final String MODE_VARIANT = "variant";

	/** RGB tint per IaF dragon element - fire orange-red, ice blue, lightning gold. */
	private static final Map<String, Integer> ELEMENT_COLORS = Map.of(
		"fire", 0xDB4A22,
		"ice", 0x9CD8EA,
		"lightning", 0xFFE14A);

	/** The twelve dragon variants' RGB tints. */
	private static final Map<String, Integer> VARIANT_COLORS = Map.ofEntries(
		Map.entry("red", 0xEE4A3A),
		Map.entry("green", 0x58C248),
		Map.entry("bronze", 0xC9802E),
		Map.entry("gray", 0xBFC3C7),
		Map.entry("blue", 0x46D8E8),
		Map.entry("white", 0xF4F8FC),
		Map.entry("sapphire", 0x4A6FE0),
		Map.entry("silver", 0xC7CED6),
		Map.entry("electric", 0x3D7EE8),
		Map.entry("amethyst", 0xD668E8),
		Map.entry("copper", 0xE8825A),
		Map.entry("black", 0x33363D));

	private DragonTints() {}

	/** The orb tint element for a dragon species path, or null. */
	public static String elementOf(String entityPath) {
		// A switch on a String throws NullPointerException for a null path, so callers must pass a
		// real path. Any other species returns null, meaning not a dragon.
		return switch (entityPath) {
			case "fire_dragon" -> "fire";
			case "ice_dragon" -> "ice";
			case "lightning_dragon" -> "lightning";
			default -> null;
		};
	}

	/**
	 * Resolve the RGB tint for a dragon species.
	 *
	 * @param element the {@link #elementOf element}, never null here
	 * @param rawVariant the raw IaF variant string, or null for a variant-less mob
	 * @param variantMode <b>variant</b>-mode config switch; element mode or an
	 *                    unknown variant resolves to the element color
	 * @throws IllegalArgumentException when {@code element} is not a dragon element
	 */
	public static int color(String element, String rawVariant, boolean variantMode) {
		Integer base = ELEMENT_COLORS.get(element);
		// Rejecting a non-element here guarantees the fallback below is never null; getOrDefault
		// would otherwise hand back a null base.
		if (base == null) throw new IllegalArgumentException("not a dragon element: " + element);
		if (!variantMode || rawVariant == null) return base;
		// Lower-casing with Locale.ROOT makes the lookup case-insensitive, so ("ice", "Sapphire",
		// true) finds the sapphire entry, while a variant missing from the table gets the element
		// color. Variants are not checked against the element, so any of the twelve can tint any
		// element.
		return VARIANT_COLORS.getOrDefault(rawVariant.toLowerCase(Locale.ROOT), base);
	}
}
