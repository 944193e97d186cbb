// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): loads a server's data packs: enchantment registry, item/enchantment tags, recipes (NeoForge load conditions respected).
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.neoforge.common.conditions.ICondition;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads on the calling thread and reads only enchantments, item and enchantment tags, and recipes.
 * Minecraft instead runs its reload asynchronously, builds more managers, and takes a registry
 * access made before the reload.
 */
public final class ReloadableServerResources {
    private static final Logger LOGGER = LoggerFactory.getLogger(ReloadableServerResources.class);

    private final List<Pack> packs;
    private final ResourceManager resourceManager;
    private final RegistryAccess.Frozen registryAccess;
    private final RecipeManager recipeManager;

    private ReloadableServerResources(List<Pack> packs, ResourceManager resourceManager, RegistryAccess.Frozen registryAccess, RecipeManager recipeManager) {
        this.packs = packs;
        this.resourceManager = resourceManager;
        this.registryAccess = registryAccess;
        this.recipeManager = recipeManager;
    }

    /**
     * Loads the class path's own data plus {@code enabledPacks} (bottom-position packs under top-position ones, list order
     * otherwise; a higher pack's file replaces the same path below, tag files are merged).
     */
    public static ReloadableServerResources load(List<Pack> enabledPacks) {
        List<Pack> layers = new ArrayList<>();
        layers.add(Pack.classPath(PackType.SERVER_DATA));
        enabledPacks.stream().filter(p -> p != null && !"mod_resources".equals(p.getId()))
                .sorted(Comparator.comparing(p -> p.getDefaultPosition() == Pack.Position.TOP))
                .forEach(layers::add);
        ResourceManager resources = ResourceManager.of(PackType.SERVER_DATA, layers);

        MappedRegistry<Enchantment> enchantments = new MappedRegistry<>(Registries.ENCHANTMENT);
        // An enchantment that fails to parse is logged and skipped, so loading goes on, unlike
        // Minecraft, whose registry loading gathers such errors and then fails.
        readJsonFiles(resources, "enchantment").forEach((id, json) -> Enchantment.DIRECT_CODEC.parse(JsonOps.INSTANCE, json)
                .ifSuccess(e -> enchantments.register(ResourceKey.create(Registries.ENCHANTMENT, id), e))
                .ifError(err -> LOGGER.error("Couldn't load enchantment {}: {}", id, err.message())));
        // The enchantment registry is built here from the same packs, while Minecraft loads
        // data-driven registries before this reload and passes them in.
        RegistryAccess.Frozen access = RegistryAccess.of(List.of(enchantments));

        bindTags(resources, BuiltInRegistries.ITEM, "tags/item");
        bindTags(resources, enchantments, "tags/enchantment");

        DynamicOps<JsonElement> ops = access.createSerializationContext(JsonOps.INSTANCE);
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        readJsonFiles(resources, "recipe").forEach((id, json) -> Recipe.CODEC.parse(ops, json)
                .ifSuccess(r -> recipes.add(new RecipeHolder<>(id, r)))
                .ifError(err -> LOGGER.error("Parsing error loading recipe {}: {}", id, err.message())));
        LOGGER.info("Loaded {} recipes, {} enchantments from {} packs", recipes.size(), enchantments.size(), layers.size());
        return new ReloadableServerResources(List.copyOf(layers), resources, access, new RecipeManager(recipes));
    }

    /** Every data/<ns>/<dir>/<path>.json whose load conditions pass, by <ns>:<path>. */
    private static Map<ResourceLocation, JsonElement> readJsonFiles(ResourceManager resources, String dir) {
        Map<ResourceLocation, JsonElement> out = new LinkedHashMap<>();
        resources.listResources(dir, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            ResourceLocation id = stripPath(file, dir);
            Optional<JsonElement> json = parse(file, resource);
            if (json.isEmpty()) return;
            if (!ICondition.conditionsMatched(JsonOps.INSTANCE, json.get())) {
                LOGGER.debug("Skipping {} {}: conditions not met", dir, id);
                return;
            }
            out.put(id, json.get());
        });
        return out;
    }

    private static ResourceLocation stripPath(ResourceLocation file, String dir) {
        String path = file.getPath();
        return ResourceLocation.fromNamespaceAndPath(file.getNamespace(), path.substring(dir.length() + 1, path.length() - ".json".length()));
    }

    private static Optional<JsonElement> parse(ResourceLocation file, Resource resource) {
        try (Reader reader = resource.openAsReader()) {
            return Optional.of(JsonParser.parseReader(reader));
        } catch (IOException | RuntimeException e) {
            LOGGER.error("Couldn't parse data file {} from {}: {}", file, resource.sourcePackId(), e.toString());
            return Optional.empty();
        }
    }

    private record TagEntry(ResourceLocation id, boolean tag, boolean required) {}

    /** Reads tags/<registry>/ files of every pack (merged unless "replace": true), resolves them and binds them to {@code registry}. */
    static <T> void bindTags(ResourceManager resources, Registry<T> registry, String dir) {
        Map<ResourceLocation, List<TagEntry>> raw = new LinkedHashMap<>();
        resources.listResourceStacks(dir, id -> id.getPath().endsWith(".json")).forEach((file, stack) -> {
            ResourceLocation tagId = stripPath(file, dir);
            for (Resource resource : stack) {
                Optional<JsonElement> parsed = parse(file, resource);
                if (parsed.isEmpty() || !parsed.get().isJsonObject()) continue;
                JsonObject json = parsed.get().getAsJsonObject();
                if (json.has("replace") && json.get("replace").getAsBoolean()) raw.remove(tagId);
                List<TagEntry> entries = raw.computeIfAbsent(tagId, k -> new ArrayList<>());
                JsonArray values = json.has("values") ? json.getAsJsonArray("values") : new JsonArray();
                for (JsonElement value : values) {
                    String ref = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                    boolean required = !value.isJsonObject() || !value.getAsJsonObject().has("required")
                            || value.getAsJsonObject().get("required").getAsBoolean();
                    boolean isTag = ref.startsWith("#");
                    ResourceLocation id = ResourceLocation.tryParse(isTag ? ref.substring(1) : ref);
                    if (id == null) {
                        LOGGER.error("Invalid tag entry '{}' in {}", ref, tagId);
                        continue;
                    }
                    entries.add(new TagEntry(id, isTag, required));
                }
            }
        });
        Map<ResourceLocation, Optional<List<Holder<T>>>> resolved = new LinkedHashMap<>();
        Map<TagKey<T>, List<Holder<T>>> bound = new LinkedHashMap<>();
        for (ResourceLocation tagId : raw.keySet()) {
            resolve(registry, raw, tagId, resolved, new LinkedHashSet<>()).ifPresentOrElse(
                    holders -> bound.put(TagKey.create(registry.key(), tagId), holders),
                    () -> LOGGER.error("Couldn't load tag {} of {}: a required entry is missing", tagId, registry.key().location()));
        }
        registry.bindTags(bound);
    }

    private static <T> Optional<List<Holder<T>>> resolve(Registry<T> registry, Map<ResourceLocation, List<TagEntry>> raw, ResourceLocation tagId,
                                                         Map<ResourceLocation, Optional<List<Holder<T>>>> done, Set<ResourceLocation> visiting) {
        if (done.containsKey(tagId)) return done.get(tagId);
        if (!raw.containsKey(tagId) || !visiting.add(tagId)) return Optional.empty();
        Set<Holder<T>> holders = new LinkedHashSet<>();
        boolean ok = true;
        for (TagEntry entry : raw.get(tagId)) {
            if (entry.tag()) {
                Optional<List<Holder<T>>> nested = resolve(registry, raw, entry.id(), done, visiting);
                if (nested.isPresent()) holders.addAll(nested.get());
                else if (entry.required()) ok = false;
            } else {
                Optional<? extends Holder<T>> holder = registry.getHolder(ResourceKey.create(registry.key(), entry.id()));
                if (holder.isPresent()) holders.add(holder.get());
                else if (entry.required()) ok = false;
            }
        }
        visiting.remove(tagId);
        Optional<List<Holder<T>>> result = ok ? Optional.of(List.copyOf(holders)) : Optional.empty();
        done.put(tagId, result);
        return result;
    }

    public RecipeManager getRecipeManager() { return recipeManager; }

    public RegistryAccess.Frozen registryAccess() { return registryAccess; }

    public List<Pack> packs() { return packs; }
}
