/*
 * Routes player clicks on living mobs to the mod's capture code. A held PseudocoreItem goes
 * through PseudocoreItem.tryCapture. A registered Dragon Pseudocore tier instead has its own
 * interactLivingEntity called directly. In both branches, only a result that consumes the action
 * cancels the event, with that result as the cancellation result. A PASS leaves the event
 * untouched for other handlers.
 */
package org.brivevo.pseudocore.event;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.brivevo.pseudocore.item.PseudocoreItem;
import org.brivevo.pseudocore.registry.ModItems;

/**
 * Lets a Pseudocore trap a mob by clicking it. We route the click through
 * {@link PseudocoreItem#tryCapture} or the Dragon Pseudocore's own interaction; on success we cancel
 * the interaction so nothing else touches the entity.
 */
@EventBusSubscriber(modid = "pseudocore")
public final class PseudocoreEvents {

    private PseudocoreEvents() {}

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Non-living targets such as item frames or boats are ignored before the held item is
        // examined.
        if (!(event.getTarget() instanceof LivingEntity target)) {
            return;
        }
        if (event.getItemStack().getItem() instanceof PseudocoreItem) {
            InteractionResult result = PseudocoreItem.tryCapture(event.getEntity(), target, event.getItemStack());
            if (result.consumesAction()) {
                // Swallow the click so nothing else reacts to it — we already handled it.
                event.setCancellationResult(result);
                event.setCanceled(true);
            }
            // Returning here even on PASS means a PseudocoreItem is never also checked against the
            // dragon tiers.
            return;
        }
        if (isDragonPseudocore(event.getItemStack())) {
            // Anything the item rejects returns PASS, which leaves the interaction to other handlers.
            InteractionResult result = event.getItemStack().getItem()
                    .interactLivingEntity(event.getItemStack(), event.getEntity(), target, event.getHand());
            if (result.consumesAction()) {
                event.setCancellationResult(result);
                event.setCanceled(true);
            }
        }
    }

    /** True for any registered Dragon Pseudocore tier. */
    private static boolean isDragonPseudocore(ItemStack stack) {
        // DRAGON_TIERS holds suppliers, so each one is resolved with get() and compared by
        // identity with the held item; an empty list matches nothing.
        return !ModItems.DRAGON_TIERS.isEmpty()
                && ModItems.DRAGON_TIERS.stream().anyMatch(tier -> tier.get() == stack.getItem());
    }
}
