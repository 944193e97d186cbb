// Stand-in of ManasCore: the storages attached to one entity, saved as "ManasCoreStorage" -> "manascore_registry_storage" list.
package io.github.manasmods.manascore.storage.api;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public final class StorageContainer {
    public static final String ROOT = "ManasCoreStorage";
    public static final String LIST = "manascore_registry_storage";
    public static final String ID = "manascore_registry_storage_id";

    private final Map<ResourceLocation, Storage> storages = new LinkedHashMap<>();
    /** Entries whose key is unknown or whose mod is not loaded, kept as read. */
    private final Map<ResourceLocation, CompoundTag> unattached = new LinkedHashMap<>();

    public StorageContainer() {
        attachActive();
    }

    /** The storage for {@code key}, attached on first use; null while the key's mod is not loaded. */
    @SuppressWarnings("unchecked")
    public <T extends Storage> T get(StorageKey<T> key) {
        if (key == null || !key.active()) return null;
        return (T) storages.computeIfAbsent(key.id(), id -> create(key));
    }

    private Storage create(StorageKey<?> key) {
        Storage storage = key.factory().get();
        CompoundTag raw = unattached.remove(key.id());
        if (raw != null) storage.load(raw);
        return storage;
    }

    private void attachActive() {
        for (StorageKey<?> key : StorageKey.all()) {
            if (key.active()) storages.computeIfAbsent(key.id(), id -> create(key));
        }
    }

    /** Writes every storage under {@link #ROOT}; nothing is written when there is no storage at all. */
    public void save(CompoundTag out) {
        attachActive();
        if (storages.isEmpty() && unattached.isEmpty()) return;
        ListTag list = new ListTag();
        storages.forEach((id, storage) -> {
            CompoundTag entry = new CompoundTag();
            entry.putString(ID, id.toString());
            storage.save(entry);
            list.add(entry);
        });
        unattached.values().forEach(raw -> list.add(raw.copy()));
        CompoundTag root = new CompoundTag();
        root.put(LIST, list);
        out.put(ROOT, root);
    }

    /** Reads the entries under {@link #ROOT} into the attached storages (unknown ones are kept for saving). */
    public void load(CompoundTag in) {
        if (!in.contains(ROOT, Tag.TAG_COMPOUND)) return;
        ListTag list = in.getCompound(ROOT).getList(LIST, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            ResourceLocation id = ResourceLocation.tryParse(entry.getString(ID));
            if (id == null) continue;
            Storage storage = storages.get(id);
            StorageKey<?> key = StorageKey.byId(id);
            if (storage == null && key != null && key.active()) {
                storage = key.factory().get();
                storages.put(id, storage);
            }
            if (storage != null) {
                storage.load(entry);
                unattached.remove(id);
            } else {
                unattached.put(id, entry.copy());
            }
        }
    }
}
