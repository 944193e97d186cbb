// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): a player entity with profile, inventory-backed hands, experience and food.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    protected FoodData foodData = new FoodData();
    public int experienceLevel;
    /** Progress towards the next level, 0..1. */
    public float experienceProgress;
    public int totalExperience;

    /**
     * This stub takes no spawn position or yaw, unlike the game's constructor, so the player
     * starts at the origin.
     */
    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
    }

    public Inventory getInventory() { return inventory; }
    public FoodData getFoodData() { return foodData; }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    /** Shows a message in chat or (actionBar) above the hotbar; players on this side have no screen. */
    public void displayClientMessage(Component message, boolean actionBar) {
    }

    // --- hands are inventory slots ----------------------------------------------------------------
    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
        else inventory.offhand.set(0, stack == null ? ItemStack.EMPTY : stack);
    }

    // --- experience -----------------------------------------------------------------------------
    /** Points needed to go from the current level to the next one. */
    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) return 112 + (experienceLevel - 30) * 9;
        if (experienceLevel >= 15) return 37 + (experienceLevel - 15) * 5;
        return 7 + experienceLevel * 2;
    }

    /** Adds (or, negative, removes) points, moving across levels and keeping progress in 0..1. */
    public void giveExperiencePoints(int points) {
        totalExperience = (int) Math.max(0L, Math.min(Integer.MAX_VALUE, (long) totalExperience + points));
        double inLevel = (double) experienceProgress * getXpNeededForNextLevel() + points;
        while (inLevel >= getXpNeededForNextLevel()) {
            inLevel -= getXpNeededForNextLevel();
            experienceLevel++;
        }
        while (inLevel < 0 && experienceLevel > 0) {
            experienceLevel--;
            inLevel += getXpNeededForNextLevel();
        }
        experienceProgress = (float) (Math.max(0.0, inLevel) / getXpNeededForNextLevel());
    }

    /** Adds (or removes) whole levels; going below 0 resets everything to 0. */
    public void giveExperienceLevels(int levels) {
        experienceLevel += levels;
        if (experienceLevel < 0) {
            experienceLevel = 0;
            experienceProgress = 0.0F;
            totalExperience = 0;
        }
    }

    // --- saved data -----------------------------------------------------------------------------
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putFloat("XpP", experienceProgress);
        tag.putInt("XpLevel", experienceLevel);
        tag.putInt("XpTotal", totalExperience);
        tag.putInt("SelectedItemSlot", inventory.selected);
        // Inventory items are neither written nor read, only the selected slot. A loaded
        // "Inventory" key is just carried through by Entity's kept keys, whereas the game's player
        // saves and restores its "Inventory" and "EnderItems" lists.
        foodData.addAdditionalSaveData(tag);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        experienceProgress = tag.getFloat("XpP");
        experienceLevel = tag.getInt("XpLevel");
        totalExperience = tag.getInt("XpTotal");
        inventory.selected = tag.getInt("SelectedItemSlot");
        foodData.readAdditionalSaveData(tag);
    }
}
