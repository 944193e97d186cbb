// Stand-in of ManasCore: implemented by entities (WORLD's LivingEntity) that carry a StorageContainer.
package io.github.manasmods.manascore.storage.api;

public interface StorageHolder {
    /** The entity's container (a field of the entity). */
    StorageContainer manasCore$getStorageContainer();

    /** The storage for {@code key}, or null while the key's mod is not loaded. */
    default <T extends Storage> T manasCore$getStorage(StorageKey<T> key) {
        return manasCore$getStorageContainer().get(key);
    }
}
