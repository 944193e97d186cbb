// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): an entity with health, attribute base values, hands and ManasCore storage.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import io.github.manasmods.manascore.storage.api.StorageContainer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    /** Attribute id of the maximum health, as written in the saved "attributes" list. */
    public static final String MAX_HEALTH = "minecraft:generic.max_health";

    /** Attribute base values by id (a plain stand-in for the attribute map). */
    private final Map<String, Double> attributeBases = new LinkedHashMap<>();
    private float health;
    private final ItemStack[] handItems = {ItemStack.EMPTY, ItemStack.EMPTY};
    private final StorageContainer storageContainer = new StorageContainer();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributeBases.put(MAX_HEALTH, 20.0);
        health = getMaxHealth();
    }

    // --- attributes and health ------------------------------------------------------------------
    public double getAttributeBaseValue(String attributeId) {
        // An attribute the entity lacks reads as 0.0 in this stub. The game throws for an
        // attribute the entity has no instance of.
        return attributeBases.getOrDefault(attributeId, 0.0);
    }

    /** Sets an attribute's base value; lowering the max health clamps the current health. */
    public void setAttributeBaseValue(String attributeId, double value) {
        attributeBases.put(attributeId, value);
        if (MAX_HEALTH.equals(attributeId) && health > getMaxHealth()) health = getMaxHealth();
    }

    public float getMaxHealth() {
        // Modifiers are not modelled, so the max health is the base value. The game uses the
        // attribute's value with its modifiers applied.
        return (float) getAttributeBaseValue(MAX_HEALTH);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    // --- hands ----------------------------------------------------------------------------------
    public ItemStack getItemInHand(InteractionHand hand) {
        return handItems[hand.ordinal()];
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        handItems[hand.ordinal()] = stack == null ? ItemStack.EMPTY : stack;
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    // --- ManasCore storage (ManasCore's mixin adds StorageHolder) ----------------------------------
    public StorageContainer manasCore$getStorageContainer() {
        return storageContainer;
    }

    // --- saved data -----------------------------------------------------------------------------
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putFloat("Health", health);
        ListTag attributes = new ListTag();
        attributeBases.forEach((id, base) -> {
            CompoundTag entry = new CompoundTag();
            entry.putString("id", id);
            entry.putDouble("base", base);
            attributes.add(entry);
        });
        tag.put("attributes", attributes);
        storageContainer.save(tag);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("attributes", Tag.TAG_LIST)) {
            ListTag attributes = tag.getList("attributes", Tag.TAG_COMPOUND);
            for (int i = 0; i < attributes.size(); i++) {
                CompoundTag entry = attributes.getCompound(i);
                if (entry.contains("id", Tag.TAG_STRING) && entry.contains("base")) {
                    // Any saved id is added, even one the entity never had. The game loads only
                    // attributes the entity already has, and also reads their modifiers.
                    attributeBases.put(entry.getString("id"), entry.getDouble("base"));
                }
            }
        }
        if (tag.contains("Health")) health = Math.max(0.0F, Math.min(tag.getFloat("Health"), getMaxHealth()));
        storageContainer.load(tag);
    }
}
