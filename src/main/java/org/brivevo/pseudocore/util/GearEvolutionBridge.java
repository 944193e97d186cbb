/*
 * Reads, writes and clears the specialization element on a tool through Gear Evolution, with every
 * public method checking isLoaded first. When the mod is missing, reads fall back to an empty
 * string and writes return early, so callers need no guard of their own.
 */
package org.brivevo.pseudocore.util;

import dev.gearevo.gearevolution.trait.GearTraitStorage;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.fml.ModList;

/**
 * Soft-depend seam for the Gear Evolution tool specialization.
 *
 * <p>The {@code dev.gearevo.gearevolution} references are only reached when
 * {@link #isLoaded} is true, so Gear Evolution stays optional: with it absent
 * specialization reads return empty and writes are no-ops.
 */
public final class GearEvolutionBridge {

	private GearEvolutionBridge() {}

	/** Mod ID of the soft-depend target. */
	private static final String GE_MOD_ID = "gearevolution";

	/**
	 * True when Gear Evolution is loaded. Call guard for every Gear
	 * Evolution entry point below.
	 */
	public static boolean isLoaded() {
		ModList ml = ModList.get();
		// Returns false when no mod list is available, so an early call is treated like an absent
		// mod.
		return ml != null && ml.isLoaded(GE_MOD_ID);
	}

	/**
	 * The specialization element stamped on a Gear Evolution tool, or
	 * {@code ""} when Gear Evolution is absent or the tool carries none.
	 */
	public static String getSpecialization(ItemStack stack) {
		if (!isLoaded()) return "";
		// The empty string passed here matches the value returned when the mod is absent, so
		// callers see one value for both cases.
		return GearTraitStorage.getToolSpecializationOr(stack, "");
	}

	/**
	 * Stamps a specialization element onto a Gear Evolution tool. No-op with
	 * Gear Evolution absent.
	 */
	public static void setSpecialization(ItemStack stack, String element) {
		if (!isLoaded()) return;
		GearTraitStorage.setToolSpecialization(stack, element);
	}

	/**
	 * Clears a specialization from a Gear Evolution tool by removing the
	 * {@code ToolSpecialization} entry from the {@code Gearevolution} compound
	 * in the stack's custom data, when that compound exists.
	 */
	public static void clearSpecialization(ItemStack stack) {
		if (!isLoaded()) return;
		// Edits the raw custom-data tag directly rather than going through GearTraitStorage, so
		// the compound and key names are fixed here.
		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
			// The contains check keeps getCompound from handing back a new empty compound for a
			// stack with no Gearevolution entry. A tag without that entry is left as it was.
			if (tag.contains("Gearevolution")) tag.getCompound("Gearevolution").remove("ToolSpecialization");
		});
	}
}
