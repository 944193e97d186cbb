/*
 * Builds one creative tab that lists every pseudocore item. It is registered through a deferred
 * register that must be attached to the mod event bus.
 */
package org.brivevo.pseudocore.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Creative tab for the mod's pseudocores.
 */
public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(
            Registries.CREATIVE_MODE_TAB,
            "pseudocore"
    );

    /**
     * The icon and the contents are suppliers, so items are resolved only when the tab needs them.
     * The contents follow ModItems.all(), which leaves out optional tiers that were not
     * registered. The icon uses the iron pseudocore, which always registers.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> PSEUDOCORE =
            CREATIVE_MODE_TABS.register("pseudocore", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.pseudocore"))
                    .icon(() -> new ItemStack(ModItems.IRON_PSEUDOCORE.get()))
                    .displayItems((params, output) -> ModItems.all().forEach(output::accept))
                    .build());

    private ModCreativeTabs() {
    }
}
