/*
 * Holds the entity type ID, UUID and saved NBT of a caught mob as an immutable record. One codec
 * stores it persistently and one sends it over the network; both cover the same three fields.
 */
package org.brivevo.pseudocore.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/** Captures the raw identity of a mob caught in a pseudocore. */
public record ContainedMobComponent(ResourceLocation entityType, UUID entityUuid, CompoundTag entityData) {
    /**
     * Each field uses fieldOf, so decoding fails if any of entityType, entityUuid or entityData is
     * absent.
     */
    public static final Codec<ContainedMobComponent> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("entityType").forGetter(ContainedMobComponent::entityType),
            UUIDUtil.CODEC.fieldOf("entityUuid").forGetter(ContainedMobComponent::entityUuid),
            CompoundTag.CODEC.fieldOf("entityData").forGetter(ContainedMobComponent::entityData)
    ).apply(instance, ContainedMobComponent::new));
    /**
     * Writes and reads type, UUID, then tag in this fixed order; sender and receiver must use the
     * same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ContainedMobComponent> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC, ContainedMobComponent::entityType,
            UUIDUtil.STREAM_CODEC, ContainedMobComponent::entityUuid,
            ByteBufCodecs.COMPOUND_TAG, ContainedMobComponent::entityData,
            ContainedMobComponent::new
    );
}
