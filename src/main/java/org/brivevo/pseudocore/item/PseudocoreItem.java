/*
 * Stores at most one mob per stack in the CONTAINED_MOB data component and puts it back into the
 * world on demand; the component's presence alone marks the stack as full. tryCapture runs
 * ownership, busy, blacklist and tier checks, then serializes the mob, charges the cost, writes
 * the component and discards the entity. Using the item on a block's top face calls
 * releaseContained. That method rebuilds the entity from the stored type, data and UUID,
 * optionally hands ownership to the releaser, adds it to the level, clears the component and posts
 * a PseudocoreReleaseEvent. The tooltip shows either capture hints for an empty stack or the
 * stored mob's details.
 */
package org.brivevo.pseudocore.item;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Leashable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;

import org.brivevo.pseudocore.config.PseudocoreConfig;
import org.brivevo.pseudocore.event.PseudocoreReleaseEvent;
import org.brivevo.pseudocore.item.component.ContainedMobComponent;
import org.brivevo.pseudocore.registry.ModDataComponents;
import org.brivevo.pseudocore.registry.ModEnchantments;
import org.brivevo.pseudocore.registry.ModGameRules;
import org.brivevo.pseudocore.util.EntityDataHelper;
import org.brivevo.pseudocore.util.PseudocoreCosts;
import org.brivevo.pseudocore.util.TensuraBridge;
import org.brivevo.pseudocore.util.TooltipHelper;

public class PseudocoreItem extends Item {

    public PseudocoreItem(Properties properties) {
        super(properties);
    }

    /**
     * Core capture logic, called when a player clicks a mob with a Pseudocore. On success the trapped
     * mob is fully serialized into the tool's {@link ContainedMobComponent} and then discarded.
     *
     * @return the interaction result — SUCCESS if the mob was trapped, PASS if blocked.
     */
    public static InteractionResult tryCapture(Player player, LivingEntity target, ItemStack stack) {
        // Players are never captured, and no message is shown.
        if (target instanceof Player) {
            return InteractionResult.PASS;
        }
        ContainedMobComponent held = stack.get(ModDataComponents.CONTAINED_MOB.get());
        if (held != null) {
            return refuse(player, alreadyFullMessage(stack, held.entityType(), held.entityData()));
        }
        // Ownership is checked before the busy and blacklist gates, so a mob owned by someone else
        // always gets the "owned" message.
        if (!canCapture(player, target)) {
            return refuse(player, Component.translatable("pseudocore.message.owned"));
        }
        // A leashed mob or one carrying passengers is refused so neither the leash nor the riders
        // are left detached.
        if (isLeashed(target) || !target.getPassengers().isEmpty()) {
            return refuse(player, Component.translatable("pseudocore.message.busy"));
        }
        // The client answers SUCCESS before the server-only checks below run, so the server's
        // outcome is what actually stores the mob.
        if (player.level().isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        // The same registry id is used for the blacklist check and stored in the component for
        // release.
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(target.getType());
        if (PseudocoreConfig.COMMON.isBlacklisted(id)) {
            return refuse(player, Component.translatable("pseudocore.message.too_powerful", target.getType().getDescription(), stack.getHoverName()));
        }

        // Each tier has its own tamed-mob / EP / Tensura-name gates. Untamed mobs can only be trapped
        // with the Hunter's Boon enchantment.
        PseudocoreConfig.TierLimits limits = PseudocoreConfig.tierLimits(stack.getItem());
        // A mob with neither a vanilla tame flag nor a Tensura owner needs Hunter's Boon on the
        // stack.
        if (!isTamedOrOwned(target) && !ModEnchantments.has(player.level().registryAccess(), stack, ModEnchantments.HUNTERS_BOON)) {
            return refuse(player, Component.translatable("pseudocore.message.tamed_only", stack.getHoverName()));
        }
        // A tier can forbid vanilla-tamed mobs even when the clicking player owns them.
        if (!limits.allowTamedMobs() && isVanillaTamed(target)) {
            return refuse(player, Component.translatable("pseudocore.message.tamed"));
        }
        if (!limits.allowTensuraNamed() && TensuraBridge.isNamed(target)) {
            return refuse(player, Component.translatable("pseudocore.message.named"));
        }
        // A maxEP of zero or less turns the gate off, and a mob without EP reads as 0.0.
        if (limits.maxEP() > 0.0) {
            double ep = TensuraBridge.readEp(target).orElse(0.0);
            if (ep > limits.maxEP()) {
                return refuse(player, Component.translatable("pseudocore.message.too_smart", target.getType().getDescription(), stack.getHoverName()));
            }
        }

        // The data is saved before the cost is charged; the UUID is kept separately so release can
        // restore it.
        CompoundTag data = EntityDataHelper.saveWithoutId(target);
        UUID uuid = target.getUUID();

        // Charge the capture cost now (server-side) or refuse.
        if (player instanceof ServerPlayer serverPlayer) {
            // Non-server players skip charging entirely.
            Optional<Component> costRefusal = PseudocoreCosts.charge(serverPlayer, target, stack);
            if (costRefusal.isPresent()) {
                return refuse(player, costRefusal.get());
            }
        }
        // Nothing after the charge can refuse, so the component is written and the mob removed
        // with no refund path.
        stack.set(ModDataComponents.CONTAINED_MOB.get(), new ContainedMobComponent(id, uuid, data));
        target.discard();
        return InteractionResult.SUCCESS;
    }

    /** "already full" message that names the held subject when we can resolve it. */
    public static Component alreadyFullMessage(
            ItemStack stack, ResourceLocation entityType, CompoundTag entityData) {
        // A null or unregistered type falls back to the generic message instead of naming the mob.
        if (entityType == null || BuiltInRegistries.ENTITY_TYPE.getOptional(entityType).isEmpty()) {
            return Component.translatable("pseudocore.message.already_full_generic");
        }
        return Component.translatable("pseudocore.message.already_full",
                stack.getHoverName(),
                TooltipHelper.raceDisplay(entityType, entityData));
    }

    private static InteractionResult refuse(Player player, Component reason) {
        // The message is sent only from the server; both sides return PASS.
        if (!player.level().isClientSide()) {
            player.displayClientMessage(reason.copy().withStyle(ChatFormatting.RED), /* actionBar */ true);
        }
        return InteractionResult.PASS;
    }

    /** Captures need the target to belong to the catcher (or nobody). */
    private static boolean canCapture(Player player, LivingEntity target) {
        // A vanilla owner and a Tensura owner must each be absent or equal to the player; either
        // mismatch refuses.
        if (target instanceof TamableAnimal tamable) {
            UUID owner = tamable.getOwnerUUID();
            if (owner != null && !owner.equals(player.getUUID())) {
                return false;
            }
        }
        if (TensuraBridge.isLoaded()) {
            Optional<UUID> tensuraOwner = TensuraBridge.readOwner(target);
            if (tensuraOwner.isPresent() && !tensuraOwner.get().equals(player.getUUID())) {
                return false;
            }
        }
        return true;
    }

    private static boolean isLeashed(LivingEntity target) {
        // Only entities implementing Leashable can report a leash; anything else counts as
        // unleashed.
        return target instanceof Leashable leashable && leashable.isLeashed();
    }

    private static boolean isVanillaTamed(LivingEntity target) {
        return target instanceof TamableAnimal tamable && tamable.isTame();
    }

    /**
     * Whether the mob counts as tamed or owned: any vanilla tame flag or a Tensura owner assignment.
     */
    private static boolean isTamedOrOwned(LivingEntity target) {
        // A Tensura owner counts only while that mod is loaded.
        if (isVanillaTamed(target)) return true;
        return TensuraBridge.isLoaded()
                && TensuraBridge.readOwner(target).isPresent();
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Only the top face releases; clicking the side of a block passes.
        if (context.getClickedFace() != Direction.UP) {
            return InteractionResult.PASS;
        }
        ItemStack stack = context.getItemInHand();
        if (!stack.has(ModDataComponents.CONTAINED_MOB.get())) {
            return InteractionResult.PASS;
        }
        // The client does not spawn anything; it reports SUCCESS and waits for the server to sync.
        if (!(context.getLevel() instanceof ServerLevel serverLevel)) {
            // Client predicts use; server will sync back.
            return InteractionResult.SUCCESS;
        }
        // Clicking block (10, 64, -3) spawns at (10.5, 65, -2.5), standing on top of that block.
        Vec3 pos = Vec3.atBottomCenterOf(context.getClickedPos()).add(0, 1, 0);
        // The boolean result is ignored, so useOn reports SUCCESS even when the release fails and
        // the component stays.
        releaseContained(stack, serverLevel, pos, 0F, context.getPlayer());
        return InteractionResult.SUCCESS;
    }

    /**
     * Spawns the mob encoded in the given pseudocore's {@link ContainedMobComponent} at {@code pos} and
     * clears the component. Public so other code can reuse the same release path.
     *
     * @param stack  the pseudocore stack (mutated: component cleared on success)
     * @param level  server level to spawn into
     * @param pos    target spawn location
     * @param yRot   facing yaw for the spawned mob
     * @param releaser the player who released it, or {@code null}
     * @return true if a mob was spawned; false if the contained data couldn't be reconstructed
     */
    public static boolean releaseContained(ItemStack stack, ServerLevel level, Vec3 pos, float yRot, Player releaser) {
        ContainedMobComponent comp = stack.get(ModDataComponents.CONTAINED_MOB.get());
        if (comp == null) {
            return false;
        }
        // An id that no longer resolves returns false and leaves the stored mob on the stack.
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(comp.entityType()).orElse(null);
        if (type == null) {
            return false;
        }
        // Entity creation can yield null, which also keeps the component.
        Entity entity = type.create(level);
        if (entity == null) {
            return false;
        }
        // The stored UUID is applied after loading, so it is the final UUID on the entity.
        EntityDataHelper.load(entity, comp.entityData());
        // Restore the captured UUID so the mob respawns as the same entity.
        UUID stored = comp.entityUuid();
        if (stored != null) {
            entity.setUUID(stored);
        }
        // Moving after loading replaces the saved position with the release point, with pitch 0.
        entity.moveTo(pos, yRot, 0F);
        // Only transfer ownership when a player released the mob; with no releaser, the saved owner stays.
        // The transfer is also gated by a gamerule — when it's off, the saved owner survives the round-trip.
        boolean transfer = releaser != null
                && ModGameRules.isPseudocoreTransferEnabled(level)
                && entity instanceof LivingEntity;
        // Ownership is applied before the join so the entity enters the level already owned by the
        // releaser.
        if (transfer) {
            transferOwnership((LivingEntity) entity, releaser);
        }
        // If the level rejects the entity, the component is kept, so the stored mob is not lost.
        if (!level.addFreshEntity(entity)) {
            return false;
        }
        // The component is cleared only after the entity is in the level.
        stack.remove(ModDataComponents.CONTAINED_MOB.get());
        // Re-assert ownership after the entity has joined the level, in case it was overwritten on join.
        if (transfer) {
            transferOwnership((LivingEntity) entity, releaser);
        }
        // Listeners receive the stack with its component already cleared.
        NeoForge.EVENT_BUS.post(
                new PseudocoreReleaseEvent(stack, entity, level, pos, releaser));
        return true;
    }

    /** Ownership transfer to the new releaser, through Tensura (if loaded) and vanilla taming. */
    private static void transferOwnership(LivingEntity entity, Player player) {
        UUID newOwner = player.getUUID();
        // Tensura ownership is transferred first, and vanilla taming is then set as well when the
        // entity is a TamableAnimal.
        if (TensuraBridge.isLoaded()) {
            TensuraBridge.transferOwnership(entity, newOwner);
        }
        // Vanilla TamableAnimal: re-tame to the releaser. A mob that was wild gets its taming side
        // effects once; one already tame keeps its stats.
        if (entity instanceof TamableAnimal tamable) {
            tamable.setTame(true, !tamable.isTame());
            tamable.setOwnerUUID(newOwner);
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipLines, TooltipFlag tooltipFlag) {
        // Lines from the base item come first, then the contents or the capture hints.
        super.appendHoverText(stack, context, tooltipLines, tooltipFlag);
        ContainedMobComponent comp = stack.get(ModDataComponents.CONTAINED_MOB.get());
        // An empty stack shows hints, the payment line and the tier limits; a filled one shows the
        // mob's details and the payment line.
        if (comp == null) {
            tooltipLines.add(Component.literal("Empty").withStyle(ChatFormatting.DARK_GRAY));
            tooltipLines.add(Component.literal("Right-click a mob to capture it.").withStyle(ChatFormatting.DARK_GRAY));
            TooltipHelper.addPaymentLine(tooltipLines, stack, context.registries());
            // Per-tier gates so the player can read what this tool traps.
            TooltipHelper.addBeastCapLines(tooltipLines, this);
        } else {
            TooltipHelper.addLines(tooltipLines, comp.entityType(), comp.entityData(), context.registries());
            TooltipHelper.addPaymentLine(tooltipLines, stack, context.registries());
        }
    }
}
