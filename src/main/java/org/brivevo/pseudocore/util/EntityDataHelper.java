/*
 * Null-tolerant helpers for copying an entity to and from an NBT compound, and for reading a saved
 * Health value alongside the entity's live maximum.
 */
package org.brivevo.pseudocore.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Thin wrappers over entity NBT save/load and the stored health tag.
 */
public final class EntityDataHelper {

	private EntityDataHelper() {}

	/** {@code entity.save} without the id entry. */
	public static CompoundTag saveWithoutId(Entity entity) {
		// A new tag is created on each call, and the entity writes its state into it.
		return entity.saveWithoutId(new CompoundTag());
	}

	/** Loads a stored entity tag onto the entity. Null-safe: a null entity or tag is a no-op. */
	public static void load(Entity entity, CompoundTag tag) {
		if (entity == null || tag == null) return;
		entity.load(tag);
	}

	/** True when the tag is present and carries a {@code "Health"} entry. */
	public static boolean hasHealth(CompoundTag tag) {
		return tag != null && tag.contains("Health");
	}

	/** The stored {@code "Health"} value, or 0 when the tag is null or the entry absent. */
	public static float readHealth(CompoundTag tag) {
		// getFloat returns 0 for a missing or non-numeric entry, so a tag without Health also
		// reads 0. Use hasHealth to tell a stored 0 from no value.
		return tag == null ? 0 : tag.getFloat("Health");
	}

	/** The entity's current max health, or 0 for a null entity. */
	public static float readMaxHealth(LivingEntity entity) {
		return entity == null ? 0 : entity.getMaxHealth();
	}
}
