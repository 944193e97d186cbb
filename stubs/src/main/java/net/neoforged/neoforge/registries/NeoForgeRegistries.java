// Stand-in of the host (NeoForge 21.1): NeoForge's own registry of condition codecs, holding its built-in conditions.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.conditions.ICondition;

public final class NeoForgeRegistries {
    public static final Registry<MapCodec<? extends ICondition>> CONDITION_SERIALIZERS =
            BuiltInRegistries.addRegistry(new MappedRegistry<>(Keys.CONDITION_CODECS));

    static {
        // This stub registers only these four codecs, while NeoForge also registers neoforge:true,
        // neoforge:false, neoforge:item_exists and neoforge:tag_empty.
        Registry.register(CONDITION_SERIALIZERS, "neoforge:and", ICondition.And.CODEC);
        Registry.register(CONDITION_SERIALIZERS, "neoforge:or", ICondition.Or.CODEC);
        Registry.register(CONDITION_SERIALIZERS, "neoforge:not", ICondition.Not.CODEC);
        Registry.register(CONDITION_SERIALIZERS, "neoforge:mod_loaded", ICondition.ModLoaded.CODEC);
    }

    private NeoForgeRegistries() {}

    public static final class Keys {
        public static final ResourceKey<Registry<MapCodec<? extends ICondition>>> CONDITION_CODECS =
                ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "condition_codecs"));
    }
}
