/*
 * Client-only setup. Registers the shared tint handler for the items from ModItems.all(). On
 * client setup it gives each of those items a "filled" model property: 1 when the stack holds a
 * contained mob or an IaF-stored dragon type, otherwise 0.
 */
package org.brivevo.pseudocore.client;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

import org.brivevo.pseudocore.Pseudocore;
import org.brivevo.pseudocore.registry.ModDataComponents;
import org.brivevo.pseudocore.registry.ModItems;
import org.brivevo.pseudocore.util.IafHornAccess;

@EventBusSubscriber(modid = Pseudocore.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class PseudocoreClientEvents {

    private PseudocoreClientEvents() {
    }

    @SubscribeEvent
    public static void onRegisterItemColors(RegisterColorHandlersEvent.Item event) {
        event.register(PseudocoreTintHandler.TINT, ModItems.all().toArray(Item[]::new));
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // ItemProperties.register runs inside enqueueWork so it executes on the main thread rather
        // than on the parallel setup worker.
        event.enqueueWork(() -> {
            ResourceLocation filled = ResourceLocation.fromNamespaceAndPath(Pseudocore.MOD_ID, "filled");
            for (Item item : ModItems.all()) {
                // This test differs from MobGlint.isFilled, which uses IafHornAccess.read. Here a
                // horn counts only when storedDragonType is non-null, so the model and the shimmer
                // can disagree on some stacks.
                ItemProperties.register(item, filled, (stack, level, entity, seed) ->
                        (stack.has(ModDataComponents.CONTAINED_MOB.get())
                                || IafHornAccess.storedDragonType(stack) != null) ? 1.0F : 0.0F);
            }
        });
    }
}
