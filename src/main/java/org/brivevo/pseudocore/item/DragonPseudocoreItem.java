/*
 * Adds capture gates and a charge-and-refund step in front of the dragon horn's own interaction,
 * then delegates the actual storing to DragonHornItem. On the server, when integration is enabled
 * and the target is a dragon, the checks run in this order: already-full, element lock, wild
 * dragon without Hunter's Boon, tamed, Tensura-named, EP, growth stage, then the cost charge. Each
 * failure shows a red action-bar message and returns PASS, which PseudocoreEvents treats as
 * unhandled. After the parent call, any result other than SUCCESS refunds the charge, and a
 * SUCCESS records the dragon's type name on the stack.
 */
package org.brivevo.pseudocore.item;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.item.DragonHornItem;
import com.iafenvoy.iceandfire.item.component.DragonHornComponent;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.brivevo.pseudocore.config.PseudocoreConfig;
import org.brivevo.pseudocore.registry.ModEnchantments;
import org.brivevo.pseudocore.util.GearEvolutionBridge;
import org.brivevo.pseudocore.util.IafHornAccess;
import org.brivevo.pseudocore.util.PseudocoreCosts;
import org.brivevo.pseudocore.util.TensuraBridge;

/**
 * A Dragon Pseudocore. Subclasses {@link DragonHornItem} so it behaves like a regular Dragon Horn, but
 * enforces stricter gates before trapping a dragon:
 * <ul>
 *   <li>refuses when a dragon is already contained</li>
 *   <li>refuses dragons of the wrong element</li>
 *   <li>refuses wild dragons unless the item has Hunter's Boon</li>
 *   <li>per-tier tamed, Tensura-named, EP and growth-stage limits</li>
 *   <li>charges the capture cost up front and refunds it if the horn doesn't take the dragon</li>
 * </ul>
 */
public class DragonPseudocoreItem extends DragonHornItem {

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Client side, disabled integration or a non-dragon target all fall straight through to
        // the plain horn behaviour, with no gates and no cost.
        if (player.level().isClientSide()
                || !PseudocoreConfig.iceAndFireIntegrationEnabled()
                || !(target instanceof DragonBaseEntity dragon)) {
            return super.interactLivingEntity(stack, player, target, hand);
        }

        // Limits are looked up for this item instance, so each registered tier can carry its own
        // values.
        PseudocoreConfig.DragonTierLimits limits = PseudocoreConfig.dragonTierLimits(this);

        // A horn can hold one dragon. If it's already filled, refuse.
        DragonHornComponent held = IafHornAccess.read(stack);
        // A non-null reading means the horn already stores a dragon.
        if (held != null) {
            return refuse(player, PseudocoreItem.alreadyFullMessage(stack, held.entityType(), held.entityData()));
        }

        // Element lock.
        String required = limits.requiredElement();
        // An empty value or "any" turns the lock off; otherwise the match ignores case, so a
        // required "fire" accepts a type name "FIRE".
        if (!required.isEmpty() && !"any".equalsIgnoreCase(required)
                && !required.equalsIgnoreCase(dragon.dragonType.name())) {
            // The string is non-empty here, so charAt(0) is safe; "ice" is shown as "Ice".
            String display = Character.toUpperCase(required.charAt(0)) + required.substring(1);
            return refuse(player, Component.translatable("pseudocore.message.wrong_element", stack.getHoverName(), display));
        }

        // Wild dragons can only be trapped with Hunter's Boon.
        if (!isTamedOrOwned(dragon) && !ModEnchantments.has(player.level().registryAccess(), stack, ModEnchantments.HUNTERS_BOON)) {
            return refuse(player, Component.translatable("pseudocore.message.wild_dragon", stack.getHoverName()));
        }
        // Tamed dragons pass the wild check above but can still be refused here by the tier's
        // setting.
        if (!limits.allowTamedMobs() && dragon.isTame()) {
            return refuse(player, Component.translatable("pseudocore.message.tamed"));
        }
        if (!limits.allowTensuraNamed() && TensuraBridge.isNamed(target)) {
            return refuse(player, Component.translatable("pseudocore.message.named"));
        }
        // A maxEP of zero or less turns the gate off, and a missing EP counts as 0.0; with maxEP
        // 1000, an EP of 1500 is refused.
        if (limits.maxEP() > 0.0) {
            double ep = TensuraBridge.readEp(target).orElse(0.0);
            if (ep > limits.maxEP()) {
                return refuse(player, Component.translatable("pseudocore.message.too_smart", target.getType().getDescription(), stack.getHoverName()));
            }
        }

        // Growth-stage gate, checked before the cost is taken.
        if (limits.maxStage() > 0 && dragon.getDragonStage() > limits.maxStage()) {
            // A maxStage of zero or less turns this off; with maxStage 3, a stage-4 dragon is
            // refused.
            return refuse(player, Component.translatable("pseudocore.message.too_grown", target.getType().getDescription(), stack.getHoverName()));
        }

        // Charge the capture cost before we trap; the refund below covers any later failure.
        if (player instanceof ServerPlayer serverPlayer) {
            // An empty Optional means the cost was taken; a present one carries the reason it
            // could not be.
            Optional<Component> costRefusal = PseudocoreCosts.charge(serverPlayer, dragon, stack);
            if (costRefusal.isPresent()) {
                return refuse(player, costRefusal.get());
            }
        }

        // The parent horn decides whether the dragon is actually stored.
        InteractionResult result = super.interactLivingEntity(stack, player, target, hand);

        // Refund what we charged if the parent never actually added the dragon to the horn.
        if (player instanceof ServerPlayer serverPlayer && result != InteractionResult.SUCCESS) {
            // Only SUCCESS counts as a capture, so PASS or any other result returns the charge.
            PseudocoreCosts.refund(serverPlayer, dragon, stack);
        }

        // Record the captured dragon's element on the horn.
        if (result == InteractionResult.SUCCESS) {
            // Uses the same type name the element lock compared against.
            GearEvolutionBridge.setSpecialization(stack, dragon.dragonType.name());
        }

        return result;
    }

    /** Considers a dragon "owned" if the tame flag is set OR Tensura reports an owner UUID. */
    private static boolean isTamedOrOwned(DragonBaseEntity dragon) {
        if (dragon.isTame()) return true;
        // The Tensura owner lookup happens only when that mod is loaded.
        return TensuraBridge.isLoaded() && TensuraBridge.readOwner(dragon).isPresent();
    }

    private static InteractionResult refuse(Player player, Component reason) {
        // No client check is needed here because this method is only reached past the server-side
        // guard above.
        player.displayClientMessage(reason.copy().withStyle(ChatFormatting.RED), /* actionBar */ true);
        // PASS lets PseudocoreEvents leave the click uncancelled.
        return InteractionResult.PASS;
    }
}
