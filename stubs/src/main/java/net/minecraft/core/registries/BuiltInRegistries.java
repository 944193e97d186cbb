// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): the game's built-in registries, kept in a registry of registries.
package net.minecraft.core.registries;

import java.util.Objects;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

public final class BuiltInRegistries {
    private static final ResourceKey<Registry<Registry<?>>> ROOT = ResourceKey.createRegistryKey(Registries.ROOT_REGISTRY_NAME);

    /** Every built-in registry by its key, in registration (and RegisterEvent) order. */
    public static final Registry<Registry<?>> REGISTRY = new MappedRegistry<>(ROOT);

    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<Item> ITEM = create(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE);
    public static final Registry<RecipeType<?>> RECIPE_TYPE = create(Registries.RECIPE_TYPE);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = create(Registries.RECIPE_SERIALIZER);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB);

    static {
        DataComponents.bootstrap();
        // The vanilla items and recipe serializers are registered up front, as the game's Bootstrap does.
        Objects.requireNonNull(Items.AIR);
        RecipeSerializer.bootstrap();
    }

    private BuiltInRegistries() {}

    private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        addRegistry(registry);
        return registry;
    }

    /** Adds another built-in registry (e.g. NeoForge's condition codecs). */
    public static <T extends Registry<?>> T addRegistry(T registry) {
        Registry.register(REGISTRY, ResourceKey.create(ROOT, registry.key().location()), registry);
        return registry;
    }
}
