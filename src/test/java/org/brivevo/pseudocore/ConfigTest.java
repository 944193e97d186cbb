/*
 * Writes server and common TOML files into a fresh run directory before the game starts, so the
 * values apply from boot: an empty blacklist, a copper tier that refuses tamed mobs, 2 XP per mob
 * HP, and Tensura integration switched off even though tensura is loaded. With the blacklist
 * empty, the wither reaches the tamed gate and is refused there.
 */
package org.brivevo.pseudocore;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

/** Values in the config files change the capture gates and the payment. */
class ConfigTest {
    @Test
    void blacklistTierLimitsCostAndIntegrationSwitchComeFromTheConfigFiles() throws Exception {
        Path run = TestGame.runDir();
        Files.writeString(run.resolve("config/pseudocore-server.toml"), """
                [pseudocore]
                blacklistedEntities = []
                [pseudocore.tiers.copper]
                allowTamedMobs = false
                [pseudocore.captureCost]
                xpPerMobHp = 2
                """);
        Files.writeString(run.resolve("config/pseudocore-common.toml"), """
                [pseudocore]
                tensuraIntegration = false
                """);
        TestGame game = new TestGame(run, Dist.DEDICATED_SERVER, "tensura");

        game.hold("pseudocore:copper_pseudocore");
        assertEquals(InteractionResult.PASS, game.click(game.spawn("minecraft:wither", "{}")));
        assertEquals("The Copper Pseudocore can only capture creatures you have tamed.", game.lastMessage(), "not blacklisted");
        // The wolf carries Tensura existence data worth 100,000 EP. Because the integration is
        // off, this data plays no part in pricing the iron core's capture.
        Entity wolf = game.spawn("minecraft:wolf", "{Owner:@s,ManasCoreStorage:{manascore_registry_storage:"
                + "[{manascore_registry_storage_id:\"tensura:existence\",aura:90000d,magicule:10000d}]}}");
        assertEquals(InteractionResult.PASS, game.click(wolf));
        assertEquals("Tamed creatures cannot be captured with this core.", game.lastMessage());

        // With Tensura's integration off, its EP cap and pools are not used: the iron core pays 8 HP x 2 XP.
        game.hold("pseudocore:iron_pseudocore");
        assertTrue(game.tooltip().contains("Payment: Experience"), game.tooltip().toString());
        int xp = game.player.totalExperience;
        assertEquals(InteractionResult.SUCCESS, game.click(wolf));
        // 16 is 8 HP times the configured 2, in place of the 5 XP per HP that CaptureTest measures
        // without a config file.
        assertEquals(xp - 16, game.player.totalExperience);
    }
}
