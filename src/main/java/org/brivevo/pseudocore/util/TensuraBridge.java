/*
 * Wraps every Tensura operation behind the same guard: isLoaded() plus a null check on the
 * argument, then a call into TensuraAccess inside a try that catches Throwable. Any error,
 * including Errors such as a missing-class linkage failure, becomes an empty Optional, false, or a
 * silent no-op. Reads come in two forms: from a stored entity CompoundTag and from a live
 * LivingEntity. No state is kept, and isLoaded() is re-evaluated on every call, so the config
 * switch takes effect at once.
 */
package org.brivevo.pseudocore.util;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.fml.ModList;

import org.brivevo.pseudocore.Pseudocore;
import org.brivevo.pseudocore.config.PseudocoreConfig;

/**
 * Optional-soft-dep boundary for every Tensura touch in Pseudocore; all API calls live in
 * {@link TensuraAccess}. Any failure inside Tensura is caught and mapped to an empty or false result,
 * so callers keep their NBT fallback.
 */
public final class TensuraBridge {
    private TensuraBridge() {
    }

    /** True iff both the tensura mod is loaded and its integration is enabled in config. */
    public static boolean isLoaded() {
        // The ModList check runs first, and && short-circuits, so the config switch is read only
        // when the mod is present.
        return ModList.get().isLoaded("tensura") && PseudocoreConfig.tensuraIntegrationEnabled();
    }

    /** EP parsed from a stored entity NBT (no live entity needed). */
    public static Optional<Double> readEpFromNbt(CompoundTag entityData) {
        // A null tag gives an empty result instead of reaching TensuraAccess.
        if (!isLoaded() || entityData == null) {
            return Optional.empty();
        }
        try {
            return TensuraAccess.readEpFromNbt(entityData);
        } catch (final Throwable t) {
            // Only the stored-NBT reads log failures, and only at debug level; the live-entity
            // reads below swallow errors without logging.
            Pseudocore.LOGGER.debug("Failed to read Tensura EP from stored NBT", t);
            return Optional.empty();
        }
    }

    /** Owner UUID parsed from a stored entity NBT (no live entity needed). */
    public static Optional<UUID> readOwnerFromNbt(CompoundTag entityData) {
        if (!isLoaded() || entityData == null) {
            return Optional.empty();
        }
        try {
            return TensuraAccess.readOwnerFromNbt(entityData);
        } catch (final Throwable t) {
            Pseudocore.LOGGER.debug("Failed to read Tensura owner from stored NBT", t);
            return Optional.empty();
        }
    }

    /** Whether the live entity has a Tensura owner. */
    public static boolean hasOwner(LivingEntity entity) {
        if (!isLoaded() || entity == null) {
            return false;
        }
        try {
            return TensuraAccess.hasOwner(entity);
        } catch (final Throwable e) {
            return false;
        }
    }

    /** EP of a live entity. */
    public static Optional<Double> readEp(LivingEntity entity) {
        if (!isLoaded() || entity == null) {
            return Optional.empty();
        }
        try {
            return TensuraAccess.readEp(entity);
        } catch (final Throwable e) {
            return Optional.empty();
        }
    }

    /** Tensura aura + magicule pools of a live entity, if available. */
    public static Optional<double[]> readPools(LivingEntity entity) {
        if (!isLoaded() || entity == null) {
            return Optional.empty();
        }
        try {
            // ofNullable turns a null array from TensuraAccess.readPools into an empty Optional,
            // where Optional.of would throw.
            return Optional.ofNullable(TensuraAccess.readPools(entity));
        } catch (final Throwable e) {
            return Optional.empty();
        }
    }

    /** Set aura and magicule. */
    public static void writePools(LivingEntity entity, double aura, double magicule) {
        if (!isLoaded() || entity == null) {
            return;
        }
        try {
            // A write failure is swallowed, so callers get no signal about whether the pools
            // actually changed.
            TensuraAccess.writePools(entity, aura, magicule);
        } catch (final Throwable ignored) {
            // best-effort
        }
    }

    /**
     * False covers three cases alike: Tensura absent or disabled, a null entity, or any error
     * thrown by the Tensura call.
     */
    public static boolean isNamed(LivingEntity entity) {
        if (!isLoaded() || entity == null) {
            return false;
        }
        try {
            return TensuraAccess.isNamed(entity);
        } catch (final Throwable e) {
            return false;
        }
    }

    /**
     * This is the live-entity counterpart of readOwnerFromNbt, and it swallows errors without
     * logging.
     */
    public static Optional<UUID> readOwner(LivingEntity entity) {
        if (!isLoaded() || entity == null) {
            return Optional.empty();
        }
        try {
            return TensuraAccess.readOwner(entity);
        } catch (final Throwable e) {
            return Optional.empty();
        }
    }

    /** Transfer Tensura ownership. false = transfer failed OR Tensura absent. */
    public static boolean transferOwnership(LivingEntity entity, UUID newOwner) {
        // A null target owner is rejected here, before anything is delegated.
        if (!isLoaded() || entity == null || newOwner == null) {
            return false;
        }
        try {
            return TensuraAccess.transferOwnership(entity, newOwner);
        } catch (final Throwable t) {
            // A failed transfer is logged at warn, while the read paths use debug or no logging.
            Pseudocore.LOGGER.warn("Tensura ownership transfer failed", t);
            return false;
        }
    }

    /** Id of Tensura's existence storage, when Tensura is loaded. */
    public static Optional<ResourceLocation> existenceStorageId() {
        // The method takes no argument, so only the loaded check applies before delegating.
        if (!isLoaded()) {
            return Optional.empty();
        }
        try {
            return TensuraAccess.existenceStorageId();
        } catch (final Throwable t) {
            return Optional.empty();
        }
    }
}
