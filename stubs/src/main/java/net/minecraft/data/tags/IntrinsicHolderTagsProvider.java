// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): a tags provider whose entries can be given as the registered objects themselves.
package net.minecraft.data.tags;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class IntrinsicHolderTagsProvider<T> extends TagsProvider<T> {
    private final Function<T, ResourceKey<T>> keyExtractor;

    public IntrinsicHolderTagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
                                       CompletableFuture<HolderLookup.Provider> lookupProvider, Function<T, ResourceKey<T>> keyExtractor,
                                       String modId, ExistingFileHelper existingFileHelper) {
        super(output, registryKey, lookupProvider, modId, existingFileHelper);
        this.keyExtractor = keyExtractor;
    }

    @Override
    protected IntrinsicTagAppender<T> tag(TagKey<T> tag) {
        TagAppender<T> existing = builders.get(tag.location());
        // A plain appender made earlier by the base tag(...) for this tag is replaced here, losing
        // its entries. The game wraps one shared builder per tag, so both kinds of appender add to
        // the same tag.
        if (existing instanceof IntrinsicTagAppender<T> intrinsic) return intrinsic;
        IntrinsicTagAppender<T> appender = new IntrinsicTagAppender<>(keyExtractor);
        builders.put(tag.location(), appender);
        return appender;
    }

    public static class IntrinsicTagAppender<T> extends TagsProvider.TagAppender<T> {
        private final Function<T, ResourceKey<T>> keyExtractor;

        IntrinsicTagAppender(Function<T, ResourceKey<T>> keyExtractor) { this.keyExtractor = keyExtractor; }

        /** Adds the registered object as a required entry (its registry id). */
        public IntrinsicTagAppender<T> add(T value) {
            add(keyExtractor.apply(value));
            return this;
        }

        @SafeVarargs
        public final IntrinsicTagAppender<T> add(T... values) {
            for (T value : values) add(value);
            return this;
        }
    }
}
