// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): an entity with type, level, UUID, position, name, riding and NBT save/load.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Component customName;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private RemovalReason removalReason;
    /** Keys read by {@link #load} that this entity does not write itself; written back as they were. */
    private final CompoundTag foreignData = new CompoundTag();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }

    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }

    // --- position -------------------------------------------------------------------------------
    public Vec3 position() { return new Vec3(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void absMoveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot % 360.0F;
        this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot)) % 360.0F;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        absMoveTo(x, y, z, yRot, xRot);
    }

    public void moveTo(Vec3 pos, float yRot, float xRot) { moveTo(pos.x, pos.y, pos.z, yRot, xRot); }

    /** The custom name, else the type's description. */
    public Component getName() { return customName != null ? customName : type.getDescription(); }

    // --- riding ---------------------------------------------------------------------------------
    public List<Entity> getPassengers() { return Collections.unmodifiableList(passengers); }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void ejectPassengers() {
        for (Entity passenger : new ArrayList<>(passengers)) passenger.stopRiding();
    }

    // --- removal --------------------------------------------------------------------------------
    public void discard() { remove(RemovalReason.DISCARDED); }

    /** Marks the entity removed; its level drops removed entities, and riders get off. */
    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        ejectPassengers();
        // Every removal reason stops riding here. The game's entity stops riding only for reasons
        // that destroy it (KILLED, DISCARDED), though its passengers are ejected either way.
        stopRiding();
    }

    public boolean isRemoved() { return removalReason != null; }

    /** Writes the entity's state (and every foreign key read by {@link #load}) into {@code tag}. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Kept keys are copied first, so the entity's own keys written after them win. The game's
        // entity instead drops any key it does not read.
        for (String key : foreignData.getAllKeys()) {
            tag.put(key, foreignData.get(key).copy());
        }
        writeOwnData(tag);
        return tag;
    }

    /**
     * Only position, rotation, UUID, custom name and subclass keys are written. The game's entity
     * also writes motion, fall distance, fire, air, on-ground and more, which here survive only as
     * kept keys.
     */
    private void writeOwnData(CompoundTag tag) {
        ListTag pos = new ListTag();
        pos.add(DoubleTag.valueOf(x));
        pos.add(DoubleTag.valueOf(y));
        pos.add(DoubleTag.valueOf(z));
        tag.put("Pos", pos);
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(yRot));
        rotation.add(FloatTag.valueOf(xRot));
        tag.put("Rotation", rotation);
        tag.putUUID("UUID", uuid);
        if (customName != null) {
            tag.putString("CustomName", Component.Serializer.toJson(customName, registryAccess()));
        }
        addAdditionalSaveData(tag);
    }

    /** Reads the state written by {@link #saveWithoutId}; keys this entity does not use are kept verbatim. */
    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        if (pos.size() == 3) setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        ListTag rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
        if (rotation.size() == 2) {
            yRot = rotation.getFloat(0);
            xRot = rotation.getFloat(1);
        }
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        if (tag.contains("CustomName", Tag.TAG_STRING)) {
            String raw = tag.getString("CustomName");
            try {
                customName = Component.Serializer.fromJson(raw, registryAccess());
            } catch (Exception e) {
                customName = null;
            }
        }
        readAdditionalSaveData(tag);

        // Whatever this entity writes itself is not foreign; everything else is carried along as-is.
        CompoundTag own = new CompoundTag();
        writeOwnData(own);
        Set<String> ownKeys = new HashSet<>(own.getAllKeys());
        for (String key : new ArrayList<>(foreignData.getAllKeys())) foreignData.remove(key);
        for (String key : tag.getAllKeys()) {
            if (!ownKeys.contains(key) && !key.equals("id")) foreignData.put(key, tag.get(key).copy());
        }
    }

    /** Subclasses write their own keys here (call super). */
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    /** Subclasses read their own keys here (call super). */
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getName().getString() + ", uuid=" + uuid + ", pos=" + position() + "]";
    }

    public enum RemovalReason {
        KILLED(true),
        DISCARDED(true),
        UNLOADED_TO_CHUNK(false),
        UNLOADED_WITH_PLAYER(false),
        CHANGED_DIMENSION(false);

        /**
         * Only the destroy flag is kept, and it has no accessor. The game's reason also carries a
         * save flag, read through shouldDestroy and shouldSave.
         */
        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }
    }
}
