// Stand-in of ManasCore: a piece of data a StorageContainer attaches to an entity, saved under its key's id.
package io.github.manasmods.manascore.storage.api;

import net.minecraft.nbt.CompoundTag;

public abstract class Storage {
    private boolean dirty;

    /** Writes this storage's values into its list entry. */
    public abstract void save(CompoundTag data);

    /** Reads this storage's values from its list entry. */
    public abstract void load(CompoundTag data);

    /** Flags the storage as changed since it was last synced. */
    public void markDirty() {
        dirty = true;
    }
}
