// Stand-in of Ice and Fire: the dragon stored in a dragon horn (entity type id, saved entity data, entity UUID).
package com.iafenvoy.iceandfire.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public record DragonHornComponent(ResourceLocation entityType, CompoundTag entityData, UUID entityUuid) {
    public static final Codec<DragonHornComponent> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("entity_type").forGetter(DragonHornComponent::entityType),
            CompoundTag.CODEC.fieldOf("entity_data").forGetter(DragonHornComponent::entityData),
            UUIDUtil.CODEC.fieldOf("entity_uuid").forGetter(DragonHornComponent::entityUuid)
    ).apply(instance, DragonHornComponent::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, DragonHornComponent> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC, DragonHornComponent::entityType,
            ByteBufCodecs.COMPOUND_TAG, DragonHornComponent::entityData,
            UUIDUtil.STREAM_CODEC, DragonHornComponent::entityUuid,
            DragonHornComponent::new);
}
