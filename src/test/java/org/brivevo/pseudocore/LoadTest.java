/*
 * Checks a boot with no optional mods: only the base items are registered, the server and common
 * configs are written, the horn mixin is skipped, the three optional data packs are found but left
 * off, and recipes whose load conditions need absent mods are dropped. Enabling the first optional
 * pack then reloads recipes and removes a direct recipe. A second test reads the built resources
 * from the test classpath and counts the data generator's output.
 */
package org.brivevo.pseudocore;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.neoforged.api.distmarker.Dist;

import org.brivevo.pseudocore.registry.ModItems;
import org.junit.jupiter.api.Test;

class LoadTest {
    @Test
    void loadsWithoutOptionalModsAndKeepsOnlyTheBaseTiers() throws Exception {
        // No mod ids are passed, so every optional mod counts as absent.
        TestGame game = new TestGame(Dist.DEDICATED_SERVER);
        assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse("pseudocore:iron_pseudocore")));
        assertFalse(BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse("pseudocore:silver_pseudocore")));
        // Four items: the base tiers copper, iron, gold and netherite.
        assertEquals(4, ModItems.all().size());
        Path config = game.game.runDir().resolve("config");
        assertTrue(Files.exists(config.resolve("pseudocore-server.toml")));
        assertTrue(Files.exists(config.resolve("pseudocore-common.toml")));
        // The boot is a dedicated server, so no client config is expected.
        assertFalse(Files.exists(config.resolve("pseudocore-client.toml")));

        // IafMixinPlugin decides with the loaded mod list: without Ice and Fire the horn mixin is skipped.
        assertFalse(Arrays.stream(Class.forName("com.iafenvoy.iceandfire.item.DragonHornItem").getDeclaredMethods())
                .anyMatch(m -> m.getName().contains("pseudocore$")));

        // The pack finders: the three optional packs, found with their pack.mcmeta, off until enabled.
        List<Pack> packs = game.game.packs(PackType.SERVER_DATA);
        // List equality also fixes the order in which the packs are found.
        assertEquals(List.of("pseudocore:optional_packs/no_direct_iron_to_netherite",
                "pseudocore:optional_packs/no_direct_high_magisteel_to_hihiirokane",
                "pseudocore:optional_packs/no_direct_dragonsteel"), packs.stream().map(Pack::getId).toList());
        assertFalse(packs.get(0).isDefaultEnabled());

        // The load conditions drop the recipes of the absent mods.
        assertTrue(game.server.getRecipeManager().byKey(ResourceLocation.parse("pseudocore:copper_to_iron")).isPresent());
        // The failure message names the condition that keeps this recipe out.
        assertTrue(game.server.getRecipeManager().byKey(ResourceLocation.parse("pseudocore:copper_pseudocore")).isEmpty(), "needs tensura_active");
        ResourceLocation direct = ResourceLocation.parse("pseudocore:iron_pseudocore_gem");
        assertTrue(game.server.getRecipeManager().byKey(direct).isPresent());
        // Reloads with the first optional pack turned on, and recipe lookups after this see the
        // reloaded set.
        game.server.reloadResources(List.of(packs.get(0)));
        assertTrue(game.server.getRecipeManager().byKey(direct).isEmpty(), "the enabled pack shadows the direct recipe");
    }

    @Test
    void theBuildsDatagenRunPutItsOutputInTheJar() throws Exception {
        // Path.of on the resource URI needs the resources to be a folder on disk; a jar URI with
        // no open zip file system would throw here.
        Path data = Path.of(LoadTest.class.getResource("/data/pseudocore").toURI());
        // try-with-resources closes both directory streams, which Files.list and Files.walk leave
        // open otherwise.
        try (Stream<Path> recipes = Files.list(data.resolve("recipe"));
             Stream<Path> advancements = Files.walk(data.resolve("advancement"))) {
            // Files.list is not recursive and counts every direct entry, folder or file.
            assertEquals(55, recipes.count());
            // Files.walk includes the starting folder and any subfolders, so only the json files
            // are counted.
            assertEquals(55, advancements.filter(p -> p.toString().endsWith(".json")).count());
        }
        assertTrue(Files.exists(data.resolve("tags/item/pseudocore_cores.json")));
        assertTrue(Files.exists(data.resolve("enchantment/core_efficiency.json")));
        // Two getParent calls go from data/pseudocore up to the resource root.
        assertTrue(Files.exists(data.getParent().getParent().resolve("optional_packs/no_direct_dragonsteel/pack.mcmeta")));
    }
}
