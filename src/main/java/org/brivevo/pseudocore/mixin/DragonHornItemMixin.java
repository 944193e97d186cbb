/*
 * Hooks into the Ice and Fire dragon horn at four points: the item check in interactLivingEntity,
 * two spots in useOn, and the start of appendHoverText. Every hook except the item check first
 * tests the Ice and Fire integration config and does nothing when it is off. In useOn, the
 * ownership hook runs just before the released entity joins the world and the event hook runs just
 * after a component is removed from a stack. The tooltip hook either writes the whole tooltip and
 * cancels the horn's own, or returns early so the horn's tooltip shows.
 */
package org.brivevo.pseudocore.mixin;

import com.iafenvoy.iceandfire.item.DragonHornItem;
import com.iafenvoy.iceandfire.item.component.DragonHornComponent;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;

import org.brivevo.pseudocore.config.PseudocoreConfig;
import org.brivevo.pseudocore.event.PseudocoreReleaseEvent;
import org.brivevo.pseudocore.item.DragonPseudocoreItem;
import org.brivevo.pseudocore.registry.ModGameRules;
import org.brivevo.pseudocore.util.IafHornAccess;
import org.brivevo.pseudocore.util.TooltipHelper;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Extends Ice and Fire's dragon horn: accepts dragon pseudocores, transfers dragon ownership
 * on release, posts release events and replaces the tooltip.
 */
@Mixin(value = DragonHornItem.class, remap = true)
public abstract class DragonHornItemMixin {
    /**
     * Widens the result of the ItemStack.is(Item) check so it also passes when the stack's item is
     * a DragonHornItem or any subclass of it.
     */
    @ModifyExpressionValue(method = "interactLivingEntity",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;is(Lnet/minecraft/world/item/Item;)Z"))
    private boolean pseudocore$acceptDragonPseudocores(boolean original, ItemStack stack,
                                                       Player player, LivingEntity target, InteractionHand hand) {
        return original || stack.getItem() instanceof DragonHornItem;
    }

    /**
     * Runs before addFreshEntity, so the entity already has its new owner when it joins the level.
     */
    @Inject(method = "useOn",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z"))
    private void pseudocore$transferDragonOwnership(UseOnContext context,
                                                    CallbackInfoReturnable<InteractionResult> cir,
                                                    @Local Entity entity) {
        // Each guard below returns without changes: integration off, entity not tamable, no player
        // in the context, game rule off, or the player already owns the animal.
        if (!PseudocoreConfig.iceAndFireIntegrationEnabled()) {
            return;
        }
        if (!(entity instanceof TamableAnimal dragon)) {
            return;
        }
        Player player = context.getPlayer();
        if (player == null) {
            return;
        }
        Level level = context.getLevel();
        if (!ModGameRules.isDragonHornTransferEnabled(level)) {
            return;
        }
        if (dragon.isOwnedBy(player)) {
            return;
        }
        // Marks the animal tamed, then tame(player) records this player as its owner in place of
        // any earlier owner.
        dragon.setTame(true, true);
        dragon.tame(player);
    }

    /**
     * Runs after the ItemStack.remove call in useOn; client-side levels are skipped, so the event
     * is posted only on the server, with the entity's current position and a player that may be
     * null.
     */
    @Inject(method = "useOn",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/item/ItemStack;remove(Lnet/minecraft/core/component/DataComponentType;)Ljava/lang/Object;",
                    shift = At.Shift.AFTER))
    private void pseudocore$fireReleaseEvent(UseOnContext context,
                                             CallbackInfoReturnable<InteractionResult> cir,
                                             @Local Entity entity) {
        if (!PseudocoreConfig.iceAndFireIntegrationEnabled()) {
            return;
        }
        if (!(context.getLevel() instanceof ServerLevel serverLevel)) {
            return;
        }
        NeoForge.EVENT_BUS.post(new PseudocoreReleaseEvent(
                context.getItemInHand(), entity, serverLevel, entity.position(), context.getPlayer()));
    }

    /**
     * HEAD plus cancellable lets this hook suppress the horn's own tooltip by calling
     * cir.cancel().
     */
    @Inject(method = "appendHoverText", at = @At("HEAD"), cancellable = true)
    private void pseudocore$replaceTooltip(ItemStack stack, Item.TooltipContext context,
                                           List<Component> tooltip, TooltipFlag flag, CallbackInfo cir) {
        if (!PseudocoreConfig.iceAndFireIntegrationEnabled()) {
            return;
        }
        DragonHornComponent horn = IafHornAccess.read(stack);
        // No horn component is treated as an empty horn: empty-dragon lines, plus a payment line
        // for dragon pseudocores, replace the original tooltip.
        if (horn == null) {
            TooltipHelper.addEmptyDragonLines(tooltip, stack);
            if (stack.getItem() instanceof DragonPseudocoreItem) {
                TooltipHelper.addPaymentLine(tooltip, stack, context.registries());
            }
            cir.cancel();
            return;
        }
        CompoundTag data = horn.entityData();
        // Empty data or an unregistered entity type returns without cancelling, so the horn's own
        // appendHoverText runs instead.
        if (data == null || data.isEmpty()) {
            return;
        }
        ResourceLocation typeId = horn.entityType();
        if (typeId == null || BuiltInRegistries.ENTITY_TYPE.getOptional(typeId).isEmpty()) {
            return;
        }
        // Generic mob lines come first, then dragon-specific lines, then the payment line if the
        // item is a dragon pseudocore.
        TooltipHelper.addLines(tooltip, typeId, data, context.registries());
        TooltipHelper.addDragonLines(tooltip, data);
        if (stack.getItem() instanceof DragonPseudocoreItem) {
            TooltipHelper.addPaymentLine(tooltip, stack, context.registries());
        }
        cir.cancel();
    }
}
