/*
 * Reads and writes an entity's Tensura ExistenceStorage, which holds its aura, magicule, name and
 * owners. Live access casts the entity to StorageHolder and fetches the storage by its key; each
 * live method returns null, empty or false, or does nothing, when the entity has none. The NBT
 * readers walk a saved entity compound instead, finding the Existence entry in the ManasCore
 * storage list by its key id, so they work on saved data without a live entity.
 */
package org.brivevo.pseudocore.util;

import io.github.manasmods.manascore.storage.api.StorageHolder;
import io.github.manasmods.manascore.storage.api.StorageKey;
import io.github.manasmods.tensura.storage.ep.ExistenceStorage;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Access to Tensura's {@code ExistenceStorage} on an entity: read live through the entity's
 * {@link StorageHolder}, or from the entity's saved ManasCore storage NBT.
 */
final class TensuraAccess {

    // NBT keys of the ManasCore storage payload.
    private static final String STORAGE_ROOT = "ManasCoreStorage";
    /**
     * The list of storage entries under the root compound, and the per-entry key holding each
     * storage's id.
     */
    private static final String STORAGE_LIST = "manascore_registry_storage";
    private static final String STORAGE_ID = "manascore_registry_storage_id";

    private TensuraAccess() {}

    /** Live ExistenceStorage of {@code entity}, or null. */
    static ExistenceStorage readExistence(LivingEntity entity) {
        // Entities that are not a StorageHolder yield null, which every live method below checks
        // before use.
        return entity instanceof StorageHolder holder ? holder.manasCore$getStorage(ExistenceStorage.getKey()) : null;
    }

    /** The ExistenceStorage key's id. */
    static Optional<ResourceLocation> existenceStorageId() {
        return Optional.of(ExistenceStorage.getKey().id());
    }

    /** EP = aura + magicule from an entity's ManasCoreStorage payload, or empty. */
    static Optional<Double> readEpFromNbt(CompoundTag mobData) {
        CompoundTag exist = existenceCompound(mobData);
        // At least one of the two keys must be present; a missing one reads as 0 from getDouble,
        // so aura 30 with no magicule gives EP 30.
        if (exist == null || (!exist.contains("aura") && !exist.contains("magicule"))) return Optional.empty();
        return Optional.of(exist.getDouble("aura") + exist.getDouble("magicule"));
    }

    /** Owner UUID from an entity's ManasCoreStorage payload (permanent preferred, then temporary). */
    static Optional<UUID> readOwnerFromNbt(CompoundTag mobData) {
        CompoundTag exist = existenceCompound(mobData);
        if (exist == null) return Optional.empty();
        // The permanent owner wins over the temporary one when both are present, as in readOwner.
        if (exist.hasUUID("permanentOwner")) return Optional.of(exist.getUUID("permanentOwner"));
        if (exist.hasUUID("temporaryOwner")) return Optional.of(exist.getUUID("temporaryOwner"));
        return Optional.empty();
    }

    /** True iff the entity has an ExistenceStorage with a permanent or temporary owner. */
    static boolean hasOwner(LivingEntity entity) {
        ExistenceStorage exist = readExistence(entity);
        return exist != null && (exist.getPermanentOwner() != null || exist.getTemporaryOwner() != null);
    }

    /**
     * The entity's live EP ({@link ExistenceStorage#getEP()}), or empty without an ExistenceStorage.
     */
    static Optional<Double> readEp(LivingEntity entity) {
        ExistenceStorage exist = readExistence(entity);
        return exist == null ? Optional.empty() : Optional.of(exist.getEP());
    }

    /** Live raw [aura, magicule], or null. */
    static double[] readPools(LivingEntity entity) {
        ExistenceStorage exist = readExistence(entity);
        // A fresh array on each call, so changing it does not touch the storage; changes go back
        // through writePools.
        return exist == null ? null : new double[] {exist.getAura(), exist.getMagicule()};
    }

    /** Writes the raw [aura, magicule] pools back and marks the storage dirty. */
    static void writePools(LivingEntity entity, double aura, double magicule) {
        ExistenceStorage exist = readExistence(entity);
        if (exist == null) return;
        // Values are written as given, with no clamping or validation here.
        exist.setAura(aura);
        exist.setMagicule(magicule);
        exist.markDirty();
    }

    /** True iff {@code entity} has a live ExistenceStorage carrying a non-blank name. */
    static boolean isNamed(LivingEntity entity) {
        ExistenceStorage exist = readExistence(entity);
        if (exist == null) return false;
        String name = exist.getName();
        return name != null && !name.isBlank();
    }

    /** The live owner UUID (permanent preferred, then temporary), or empty. */
    static Optional<UUID> readOwner(LivingEntity entity) {
        ExistenceStorage exist = readExistence(entity);
        if (exist == null) return Optional.empty();
        if (exist.getPermanentOwner() != null) return Optional.of(exist.getPermanentOwner());
        if (exist.getTemporaryOwner() != null) return Optional.of(exist.getTemporaryOwner());
        return Optional.empty();
    }

    /** Transfers the mob's owner to {@code newOwner} - writes both the permanent and the temporary
     * owner, then marks the storage dirty. Returns whether the storage was reachable. */
    static boolean transferOwnership(LivingEntity entity, UUID newOwner) {
        ExistenceStorage exist = readExistence(entity);
        if (exist == null) return false;
        // Both owner slots get the same UUID, so readOwner and readOwnerFromNbt return the new
        // owner whichever slot they check first.
        exist.setPermanentOwner(newOwner);
        exist.setTemporaryOwner(newOwner);
        exist.markDirty();
        return true;
    }

    /** Finds the ExistenceStorage payload compound inside an entity's ManasCore storage list. */
    private static CompoundTag existenceCompound(CompoundTag mobData) {
        // Each step returns null at the first missing or wrongly typed tag, so malformed data
        // reads as having no storage rather than throwing.
        if (!mobData.contains(STORAGE_ROOT, Tag.TAG_COMPOUND)) return null;
        CompoundTag storage = mobData.getCompound(STORAGE_ROOT);
        if (!storage.contains(STORAGE_LIST, Tag.TAG_LIST)) return null;
        StorageKey<ExistenceStorage> key = ExistenceStorage.getKey();
        // A null key is treated the same as absent storage.
        if (key == null) return null;
        String id = key.id().toString();
        // getList with TAG_COMPOUND yields an empty list when the elements are of another type, so
        // the loop then finds nothing.
        ListTag list = storage.getList(STORAGE_LIST, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            // The first entry whose id string matches the Existence key is returned; any later
            // duplicates are ignored.
            if (id.equals(entry.getString(STORAGE_ID))) return entry;
        }
        return null;
    }
}
