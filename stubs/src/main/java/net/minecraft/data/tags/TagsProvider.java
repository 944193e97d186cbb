// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): writes data/<ns>/tags/<registry>/<tag>.json ({"values": [...]}) for the tags a subclass fills.
package net.minecraft.data.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class TagsProvider<T> implements DataProvider {
    protected final PackOutput.PathProvider pathProvider;
    protected final ResourceKey<? extends Registry<T>> registryKey;
    protected final CompletableFuture<HolderLookup.Provider> lookupProvider;
    protected final String modId;
    protected final ExistingFileHelper existingFileHelper;
    /** Tag id -> the entries written for it, in the order added. */
    protected final Map<ResourceLocation, TagAppender<T>> builders = new LinkedHashMap<>();

    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
                           CompletableFuture<HolderLookup.Provider> lookupProvider, String modId, ExistingFileHelper existingFileHelper) {
        this.pathProvider = output.createRegistryTagsPathProvider(registryKey);
        this.registryKey = registryKey;
        this.lookupProvider = lookupProvider;
        this.modId = modId;
        this.existingFileHelper = existingFileHelper;
    }

    protected abstract void addTags(HolderLookup.Provider provider);

    protected TagAppender<T> tag(TagKey<T> tag) {
        return builders.computeIfAbsent(tag.location(), id -> new TagAppender<>());
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return lookupProvider.thenCompose(provider -> {
            builders.clear();
            addTags(provider);
            List<CompletableFuture<?>> futures = new ArrayList<>();
            // Entries are written unchecked here. The game first fails with an
            // IllegalArgumentException when a required entry names neither a registered object nor
            // a known tag.
            builders.forEach((id, appender) -> futures.add(DataProvider.saveStable(output, appender.serializeToJson(), pathProvider.json(id))));
            return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() { return "Tags for " + registryKey.location() + " mod id " + modId; }

    /** Existing tags of another registry (NeoForge's block-tag copy source); only asked whether a tag exists. */
    @FunctionalInterface
    public interface TagLookup<T> {
        boolean contains(TagKey<T> tag);

        static <T> TagLookup<T> empty() { return tag -> false; }
    }

    /** Adds entries to one tag: "ns:id", "#ns:tag", or {"id": ..., "required": false}. */
    public static class TagAppender<T> {
        private final List<JsonElement> entries = new ArrayList<>();
        /**
         * Nothing in this stub sets it, so "replace" is never written. The game's appender has
         * replace() to set it.
         */
        private boolean replace;

        public TagAppender<T> add(ResourceKey<T> key) { return addEntry(new JsonPrimitive(key.location().toString())); }

        @SafeVarargs
        public final TagAppender<T> add(ResourceKey<T>... keys) {
            for (ResourceKey<T> key : keys) add(key);
            return this;
        }

        public TagAppender<T> addOptional(ResourceLocation id) { return addEntry(optional(id.toString())); }

        protected TagAppender<T> addEntry(JsonElement entry) {
            // Duplicate entries are dropped here. The game's tag builder keeps every entry added,
            // duplicates included.
            if (!entries.contains(entry)) entries.add(entry);
            return this;
        }

        private static JsonObject optional(String id) {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("required", false);
            return json;
        }

        public JsonObject serializeToJson() {
            JsonObject json = new JsonObject();
            if (replace) json.addProperty("replace", true);
            JsonArray values = new JsonArray();
            entries.forEach(values::add);
            json.add("values", values);
            return json;
        }
    }
}
