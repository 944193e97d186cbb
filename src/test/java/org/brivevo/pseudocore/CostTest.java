/*
 * Checks how captures are priced and paid with tensura and ability_core loaded. This covers
 * Tensura's aura and magicule pools, the copper tier's EP cap, Ability Core wallets picked by
 * enchantments, and payment curves named in the server config, one of them declared only at run
 * time. The first test walks one game through these cases in order, so the player's pools, health,
 * food and experience carry from step to step. The second calls AbilityCoreBridge.select and
 * costsFor directly.
 */
package org.brivevo.pseudocore;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.neoforged.api.distmarker.Dist;

import org.brivevo.abilitycore.api.ResourceCost;
import org.brivevo.pseudocore.util.AbilityCoreBridge;
import org.brivevo.pseudocore.util.ScalingCurves;
import org.brivevo.pseudocore.util.TensuraBridge;
import org.junit.jupiter.api.Test;

/** Paying for captures with Tensura's pools and through Ability Core's wallets, with the configured payment curves. */
class CostTest {
    static final String OWNED_EP = "{ManasCoreStorage:{manascore_registry_storage:[{manascore_registry_storage_id:\"tensura:existence\",aura:%sd,magicule:%sd,permanentOwner:@s}]}}";

    /**
     * SNBT for one copper core with the given enchantment levels, passed to holdSaved.
     */
    static String enchanted(String enchantments) {
        return "{id:\"pseudocore:copper_pseudocore\",count:1,components:{\"minecraft:enchantments\":{levels:{" + enchantments + "}}}}";
    }

    @Test
    void capturesArePaidFromPoolsOrRoutedWalletsOnTheirCurves() throws Exception {
        Path run = TestGame.runDir();
        Files.writeString(run.resolve("config/pseudocore-server.toml"), """
                [pseudocore.captureCost.paymentCurves]
                pranas_breath = "no_such_curve"
                experienceds_teachings = "quadratic"
                gourmets_hunger = "cube"
                """);
        TestGame game = new TestGame(run, Dist.DEDICATED_SERVER, "tensura", "ability_core");
        // Declared after the game has started, although the config already names cube. The
        // gourmets_hunger step below shows the name still resolves when the capture is paid.
        ScalingCurves.declare("cube", (x, reference) -> x * x * x / (reference * reference));

        // Tensura pools: the mob's EP (300 + 200), split evenly, checked before anything is taken.
        Entity mob = game.spawn("minecraft:wolf", OWNED_EP.formatted(300, 200));
        game.hold("pseudocore:copper_pseudocore");
        TensuraBridge.writePools(game.player, 400, 200);
        // Half of the 500 EP is 250 from each pool. The player's 200 magicule is short, and the
        // pools stay at 400 and 200.
        assertEquals(InteractionResult.PASS, game.click(mob));
        assertEquals("Not enough magicules: 250.0 needed.", game.lastMessage());
        assertArrayEquals(new double[] {400, 200}, TensuraBridge.readPools(game.player).orElseThrow());
        TensuraBridge.writePools(game.player, 600, 300);
        assertEquals(InteractionResult.SUCCESS, game.click(mob));
        // With 600 and 300 in the pools, paying 250 from each leaves 350 and 50.
        assertArrayEquals(new double[] {350, 50}, TensuraBridge.readPools(game.player).orElseThrow());

        // Warrior's Aura draws the whole EP from aura.
        game.holdSaved(enchanted("\"pseudocore:warriors_aura\":1"));
        mob = game.spawn("minecraft:wolf", OWNED_EP.formatted(300, 200));
        // The whole 500 from aura is more than the 350 left, so the capture is refused. With 600
        // aura it goes through and leaves 100.
        assertEquals(InteractionResult.PASS, game.click(mob));
        assertEquals("Not enough aura: 500.0 needed.", game.lastMessage());
        TensuraBridge.writePools(game.player, 600, 0);
        assertEquals(InteractionResult.SUCCESS, game.click(mob));
        assertArrayEquals(new double[] {100, 0}, TensuraBridge.readPools(game.player).orElseThrow());

        // The tier's EP cap (copper: 1,500).
        game.hold("pseudocore:copper_pseudocore");
        // 1,000 plus 1,000 is 2,000 EP, above copper's cap.
        assertEquals(InteractionResult.PASS, game.click(game.spawn("minecraft:wolf", OWNED_EP.formatted(1000, 1000))));
        assertTrue(game.lastMessage().contains("has too much EP for the Copper Pseudocore"), game.lastMessage());

        // Ability Core wallets, priced by max health (8): an unknown curve prices linearly.
        game.holdSaved(enchanted("\"pseudocore:pranas_breath\":1"));
        // pranas_breath is set to an unknown curve, so it pays 8 health. 3 health is not enough,
        // and 20 drops to 12.
        game.player.setHealth(3);
        mob = game.spawn("minecraft:wolf", OWNED_EP.formatted(0, 0));
        assertEquals(InteractionResult.PASS, game.click(mob));
        assertEquals("Not enough Health: 8 needed.", game.lastMessage());
        game.player.setHealth(20);
        assertEquals(InteractionResult.SUCCESS, game.click(mob));
        assertEquals(12, game.player.getHealth());

        // Quadratic: 8 * 8 / 10 = 6.4, times 5 XP, less Core Efficiency II's 30% = 22.4, rounded up.
        game.holdSaved(enchanted("\"pseudocore:experienceds_teachings\":1,\"pseudocore:core_efficiency\":2"));
        int xp = game.player.totalExperience;
        assertEquals(InteractionResult.SUCCESS, game.click(game.spawn("minecraft:wolf", OWNED_EP.formatted(0, 0))));
        assertEquals(xp - 23, game.player.totalExperience);

        // A curve declared at run time: 8^3 / 10^2 = 5.12 hunger, taken as 6 food.
        game.holdSaved(enchanted("\"pseudocore:gourmets_hunger\":1"));
        assertEquals(InteractionResult.SUCCESS, game.click(game.spawn("minecraft:wolf", OWNED_EP.formatted(0, 0))));
        assertEquals(14, game.player.getFoodData().getFoodLevel());

        // Tensura's silver ingot is in c:ingots/silver next to another mod's copy of the tag: iron upgrades to silver.
        CraftingInput grid = TestGame.plus(new ItemStack(TestGame.item("tensura:silver_ingot")), new ItemStack(TestGame.item("pseudocore:iron_pseudocore")));
        assertEquals(TestGame.item("pseudocore:silver_pseudocore"), game.server.getRecipeManager().craft(grid, game.level).getItem());
    }

    @Test
    void enchantmentPickKeepsTheFlaggedPoolOrElseEveryEntry() {
        List<ResourceCost> split = List.of(new ResourceCost(AbilityCoreBridge.MAGICULE, 5), new ResourceCost(AbilityCoreBridge.AURA, 5));
        assertEquals(List.of(split.get(1)), AbilityCoreBridge.select(split, new AbilityCoreBridge.PaymentFlags(true, true)));
        assertEquals(List.of(split.get(0)), AbilityCoreBridge.select(split, new AbilityCoreBridge.PaymentFlags(false, true)));
        assertEquals(split, AbilityCoreBridge.select(split, AbilityCoreBridge.NO_FLAGS));
        // Without aura and magicule wallets the whole cost is one experience entry, paid by "all".
        List<ResourceCost> xp = AbilityCoreBridge.costsFor(10);
        assertEquals(List.of(new ResourceCost("ability_core:experience_points", 10)), xp);
        // The aura flag finds no aura entry here, so the single experience entry is kept.
        assertEquals(xp, AbilityCoreBridge.select(xp, new AbilityCoreBridge.PaymentFlags(true, false)));
        assertEquals("all", AbilityCoreBridge.strategyFor());
    }
}
