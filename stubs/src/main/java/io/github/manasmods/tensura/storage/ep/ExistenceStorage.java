// Stand-in of Tensura: an entity's existence data (aura and magicule pools, name, owners) kept in its ManasCore storage.
package io.github.manasmods.tensura.storage.ep;

import io.github.manasmods.manascore.storage.api.Storage;
import io.github.manasmods.manascore.storage.api.StorageKey;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class ExistenceStorage extends Storage {
    private static final StorageKey<ExistenceStorage> KEY =
            StorageKey.register(ResourceLocation.fromNamespaceAndPath("tensura", "existence"), ExistenceStorage::new);

    private double aura;
    private double magicule;
    private String name;
    private UUID permanentOwner;
    private UUID temporaryOwner;

    public static StorageKey<ExistenceStorage> getKey() {
        return KEY;
    }

    /** Existence points: aura plus magicule. */
    public double getEP() {
        return aura + magicule;
    }

    public double getAura() { return aura; }
    public void setAura(double aura) { this.aura = aura; }
    public double getMagicule() { return magicule; }
    public void setMagicule(double magicule) { this.magicule = magicule; }
    public String getName() { return name; }
    public UUID getPermanentOwner() { return permanentOwner; }
    public void setPermanentOwner(UUID owner) { this.permanentOwner = owner; }
    public UUID getTemporaryOwner() { return temporaryOwner; }
    public void setTemporaryOwner(UUID owner) { this.temporaryOwner = owner; }

    @Override
    public void save(CompoundTag data) {
        data.putDouble("aura", aura);
        data.putDouble("magicule", magicule);
        if (name != null) data.putString("name", name);
        if (permanentOwner != null) data.putUUID("permanentOwner", permanentOwner);
        if (temporaryOwner != null) data.putUUID("temporaryOwner", temporaryOwner);
    }

    @Override
    public void load(CompoundTag data) {
        aura = data.getDouble("aura");
        magicule = data.getDouble("magicule");
        name = data.contains("name") ? data.getString("name") : null;
        permanentOwner = data.hasUUID("permanentOwner") ? data.getUUID("permanentOwner") : null;
        temporaryOwner = data.hasUUID("temporaryOwner") ? data.getUUID("temporaryOwner") : null;
    }
}
