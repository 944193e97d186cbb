/*
 * Connects Ice and Fire's dragon horn item data to this mod. read finds the horn component on a
 * stack, and the stored getters expose its fields. releaseDragonAt rebuilds the dragon from those
 * fields and then strips the horn, so a second release on the same stack finds no component and
 * returns false. tryCaptureDragon routes a capture through the dragon pseudocore item, and
 * stageForAgeTicks feeds Ice and Fire's configured maximum age into DragonStages.
 */
package org.brivevo.pseudocore.util;

import com.iafenvoy.iceandfire.config.IafCommonConfig;
import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.item.component.DragonHornComponent;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;

import org.brivevo.pseudocore.event.PseudocoreReleaseEvent;
import org.brivevo.pseudocore.item.DragonPseudocoreItem;
import org.brivevo.pseudocore.registry.ModGameRules;

/**
 * Isolates Ice & Fire's {@code DragonHornComponent}: the horn stores an
 * {@code entityType} resource location, the entity's {@code entityData} NBT
 * and an entity UUID, from which a dragon can be re-summoned.
 */
public final class IafHornAccess {

	/** The growth addon's mod id. */
	private static final String GROWTH_ADDON_MOD_ID = "tensura_iaf_growth";

	private IafHornAccess() {}

	/**
	 * The horn's component, found by its value class on the stack's component
	 * map, or null for a null/empty stack or one without a horn component.
	 */
	public static DragonHornComponent read(ItemStack stack) {
		if (stack == null || stack.isEmpty()) return null;
		// Scans by value class rather than by a component type handle, and the first horn
		// component found wins.
		for (var typed : stack.getComponents()) {
			if (typed.value() instanceof DragonHornComponent horn) return horn;
		}
		return null;
	}

	/** The horn's dragon type id, or null without a horn component. */
	public static ResourceLocation storedDragonType(ItemStack stack) {
		DragonHornComponent horn = read(stack);
		return horn == null ? null : horn.entityType();
	}

	/** The horn's stored entity NBT, or null without a horn component. */
	public static CompoundTag storedDragonData(ItemStack stack) {
		DragonHornComponent horn = read(stack);
		return horn == null ? null : horn.entityData();
	}

	/** The horn's stored entity UUID, or null. */
	public static UUID storedDragonUuid(ItemStack stack) {
		DragonHornComponent horn = read(stack);
		return horn == null ? null : horn.entityUuid();
	}

	/**
	 * Re-summons the horn's dragon at {@code pos}: creates the stored entity
	 * type, loads the stored NBT onto a dragon, restores the stored UUID, and
	 * positions it. With horn transfer enabled, a releaser who does not own the
	 * entity becomes its owner. Once the entity is added to the level the horn
	 * component is stripped and the release event posted. Returns true when the
	 * entity was added.
	 */
	public static boolean releaseDragonAt(ItemStack stack, ServerLevel level, Vec3 pos, float yRot, Player releaser) {
		DragonHornComponent comp = read(stack);
		if (comp == null) return false;
		// An id missing from the entity registry ends the release, leaving the stack untouched.
		EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(comp.entityType()).orElse(null);
		if (type == null) return false;
		Entity created = type.create(level);
		if (created == null) return false;
		// Only a DragonBaseEntity receives the stored NBT. Any other created type is spawned with
		// default data.
		if (created instanceof DragonBaseEntity dragon) {
			dragon.load(comp.entityData());
		}
		// Applied after load, so the horn's UUID field, when set, overrides any UUID the NBT
		// carried.
		UUID stored = comp.entityUuid();
		if (stored != null) {
			created.setUUID(stored);
		}
		// Done after loading because the stored NBT includes a saved position and rotation. Moving
		// last puts the dragon at pos, facing yRot with zero pitch.
		created.absMoveTo(pos.x, pos.y, pos.z, yRot, 0.0F);
		// Ownership changes only when there is a releaser, the game rule is on and the entity is
		// tamable. An owner releasing their own dragon keeps it as it is.
		if (releaser != null && ModGameRules.isDragonHornTransferEnabled(level) && created instanceof TamableAnimal tame) {
			if (!tame.isOwnedBy(releaser)) {
				tame.setTame(true, true);
				tame.tame(releaser);
			}
		}
		// The horn is stripped only after the level accepts the entity, so a rejected spawn leaves
		// the horn and its data in place for another try. The event then sees the stack already
		// without the horn.
		if (level.addFreshEntity(created)) {
			stripDragonHorn(stack);
			NeoForge.EVENT_BUS.post(new PseudocoreReleaseEvent(stack, created, level, pos, releaser));
			return true;
		}
		return false;
	}

	/** Removes the horn component from the stack. Same component scan as {@link #read}. */
	private static void stripDragonHorn(ItemStack stack) {
		// There is no null or empty check here, because this is only reached after read found a
		// component on the same stack.
		for (var typed : stack.getComponents()) {
			if (typed.value() instanceof DragonHornComponent) {
				stack.remove(typed.type());
				return;
			}
		}
	}

	/**
	 * Runs the dragon pseudocore's entity interaction on {@code target} with
	 * {@code stack} placed in the main hand, restoring the previous main-hand
	 * item afterwards. Passes for any other item.
	 */
	public static InteractionResult tryCaptureDragon(Player player, LivingEntity target, ItemStack stack) {
		if (!(stack.getItem() instanceof DragonPseudocoreItem core)) return InteractionResult.PASS;
		ItemStack previous = player.getItemInHand(InteractionHand.MAIN_HAND);
		// The item is swapped into the main hand so that anything reading the player's held item
		// during the interaction sees stack.
		player.setItemInHand(InteractionHand.MAIN_HAND, stack);
		try {
			return core.interactLivingEntity(stack, player, target, InteractionHand.MAIN_HAND);
		} finally {
			// finally restores the old item even if the interaction throws, so the player's hand
			// is never left holding stack.
			player.setItemInHand(InteractionHand.MAIN_HAND, previous);
		}
	}

	/**
	 * The dragon stage for a raw growth age in ticks: the {@link DragonStages}
	 * bands under the configured {@code dragon.maxTamedDragonAge}, scaled when
	 * {@code tensura_iaf_growth} is loaded.
	 */
	public static int stageForAgeTicks(int ageTicks) {
		// A day is 24000 ticks and integer division drops the remainder, so 1,200,000 ticks is 50
		// days. A newborn's negative age is clamped to 0 by DragonStages.
		return DragonStages.stageFor(
			ageTicks / 24000,
			IafCommonConfig.INSTANCE.dragon.maxTamedDragonAge.getValue(),
			ModList.get().isLoaded(GROWTH_ADDON_MOD_ID));
	}
}
