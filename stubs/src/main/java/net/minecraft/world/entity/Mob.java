// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): a living entity that can be leashed and marked persistent.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity implements Leashable {
    private Entity leashHolder;
    /** Holder read from saved data, resolved against the level on first use. */
    private UUID delayedLeashHolder;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Override
    public Entity getLeashHolder() {
        if (leashHolder == null && delayedLeashHolder != null && level() != null) {
            leashHolder = level().getEntity(delayedLeashHolder);
            if (leashHolder != null) delayedLeashHolder = null;
        }
        return leashHolder;
    }

    @Override
    public boolean isLeashed() {
        return getLeashHolder() != null || delayedLeashHolder != null;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
        UUID holder = leashHolder != null ? leashHolder.getUUID() : delayedLeashHolder;
        if (holder != null) {
            CompoundTag leash = new CompoundTag();
            leash.putUUID("UUID", holder);
            tag.put("leash", leash);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.getBoolean("PersistenceRequired");
        leashHolder = null;
        delayedLeashHolder = null;
        // Only a holder UUID is read. The game's leash tag can instead hold a fence-knot block
        // position.
        if (tag.contains("leash", Tag.TAG_COMPOUND) && tag.getCompound("leash").hasUUID("UUID")) {
            delayedLeashHolder = tag.getCompound("leash").getUUID("UUID");
        }
    }
}
