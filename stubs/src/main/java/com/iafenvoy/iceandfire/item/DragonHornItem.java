// Stand-in of Ice and Fire: the dragon horn; right-click a dragon to store it in the horn, use on a block to release it.
package com.iafenvoy.iceandfire.item;

import com.iafenvoy.iceandfire.IceAndFire;
import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.item.component.DragonHornComponent;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class DragonHornItem extends Item {

    public DragonHornItem() {
        super(new Item.Properties().stacksTo(1));
    }

    /** Stores a dragon into an empty horn (its saved data, type and UUID) and removes it from the world. */
    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (!stack.is(IceAndFire.DRAGON_HORN.get())) return InteractionResult.PASS;
        if (stack.get(IceAndFire.DRAGON_HORN_COMPONENT.get()) != null) return InteractionResult.PASS;
        if (!(target instanceof DragonBaseEntity dragon)) return InteractionResult.PASS;
        if (player.level().isClientSide()) return InteractionResult.SUCCESS;
        CompoundTag data = dragon.saveWithoutId(new CompoundTag());
        stack.set(IceAndFire.DRAGON_HORN_COMPONENT.get(), new DragonHornComponent(
                BuiltInRegistries.ENTITY_TYPE.getKey(dragon.getType()), data, dragon.getUUID()));
        dragon.discard();
        return InteractionResult.SUCCESS;
    }

    /** Releases the stored dragon on the clicked face and empties the horn. */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        ItemStack stack = context.getItemInHand();
        DragonHornComponent horn = stack.get(IceAndFire.DRAGON_HORN_COMPONENT.get());
        if (horn == null) return InteractionResult.PASS;
        Level level = context.getLevel();
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(horn.entityType()).orElse(null);
        if (type == null) return InteractionResult.PASS;
        Entity entity = type.create(level);
        if (entity == null) return InteractionResult.PASS;
        entity.load(horn.entityData());
        entity.setUUID(horn.entityUuid());
        entity.moveTo(Vec3.atBottomCenterOf(context.getClickedPos().relative(context.getClickedFace())), 0F, 0F);
        if (!level.addFreshEntity(entity)) return InteractionResult.PASS;
        stack.remove(IceAndFire.DRAGON_HORN_COMPONENT.get());
        return InteractionResult.SUCCESS;
    }

    /** Names the stored dragon with its gender, growth stage and age in days. */
    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        DragonHornComponent horn = stack.get(IceAndFire.DRAGON_HORN_COMPONENT.get());
        if (horn == null) return;
        BuiltInRegistries.ENTITY_TYPE.getOptional(horn.entityType())
                .ifPresent(type -> tooltip.add(type.getDescription().copy().withStyle(ChatFormatting.GRAY)));
        CompoundTag data = horn.entityData();
        tooltip.add(Component.translatable("dragon.gender")
                .append(Component.literal(" "))
                .append(Component.translatable(data.getBoolean("Gender") ? "dragon.gender.male" : "dragon.gender.female"))
                .withStyle(ChatFormatting.GRAY));
        int days = data.getInt("AgeTicks") / DragonBaseEntity.TICKS_PER_DAY;
        tooltip.add(Component.translatable("dragon.stage")
                .append(Component.literal(" " + DragonBaseEntity.stageForDays(days) + " "))
                .append(Component.translatable("dragon.days.front"))
                .append(Component.literal(days + " "))
                .append(Component.translatable("dragon.days.back"))
                .withStyle(ChatFormatting.GRAY));
    }
}
