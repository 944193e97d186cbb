// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): the item tags provider (data/<ns>/tags/item/...).
package net.minecraft.data.tags;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class ItemTagsProvider extends IntrinsicHolderTagsProvider<Item> {
    /**
     * Nothing in this stub reads it. The game's provider uses it in copy(block tag, item tag) to
     * fill item tags from block tags.
     */
    protected final CompletableFuture<? extends TagsProvider.TagLookup<?>> blockTags;

    public ItemTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
                            CompletableFuture<? extends TagsProvider.TagLookup<?>> blockTags, String modId,
                            ExistingFileHelper existingFileHelper) {
        super(output, Registries.ITEM, lookupProvider,
                item -> BuiltInRegistries.ITEM.getResourceKey(item).orElseThrow(() -> new IllegalStateException("Unregistered item " + item)),
                modId, existingFileHelper);
        this.blockTags = blockTags;
    }
}
