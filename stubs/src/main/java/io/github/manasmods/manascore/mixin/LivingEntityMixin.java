// Stand-in of ManasCore: its mixin that makes every living entity a StorageHolder (the container is LivingEntity's own field).
package io.github.manasmods.manascore.mixin;

import io.github.manasmods.manascore.storage.api.StorageHolder;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin implements StorageHolder {
}
