package org.brivevo.pseudocore;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.brivevo.pseudocore.registry.ModItems;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadTest {
    @Test
    void loadsWithoutOptionalModsAndKeepsOnlyTheBaseTiers(@TempDir Path run) throws Exception {
        FMLLoader.load(Set.of(), run, Dist.DEDICATED_SERVER);
        assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse("pseudocore:iron_pseudocore")));
        assertFalse(BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse("pseudocore:silver_pseudocore")));
        assertEquals(4, ModItems.all().size());
        assertTrue(Files.exists(run.resolve("config/pseudocore-server.toml")));
        assertTrue(Files.exists(run.resolve("config/pseudocore-common.toml")));
        assertFalse(Files.exists(run.resolve("config/pseudocore-client.toml")));
    }
}
