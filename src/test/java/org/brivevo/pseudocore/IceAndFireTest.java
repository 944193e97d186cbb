/*
 * Boots a dedicated server with the iceandfire and gearevolution mods and walks one dragon core
 * through its whole life in order: creative tab contents, the silver upgrade recipe, the capture
 * refusals, a successful capture, its tooltip, and release to a second player. The steps share
 * state and must run in this order: the captured core stack is handed to the second player, and
 * the release checks rely on the capture before them. Release events are collected from the game
 * bus so the last step can compare the released entity.
 */
package org.brivevo.pseudocore;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.NeoForge;

import com.iafenvoy.iceandfire.IceAndFire;
import org.brivevo.pseudocore.event.PseudocoreReleaseEvent;
import org.brivevo.pseudocore.registry.ModCreativeTabs;
import org.brivevo.pseudocore.util.GearEvolutionBridge;
import org.junit.jupiter.api.Test;

/** Dragon cores, run through DragonHornItemMixin as the agent applies it with Ice and Fire present. */
class IceAndFireTest {
    @Test
    void dragonCoresCaptureReleaseAndDescribeTamedDragonsOfTheirElement() throws Exception {
        TestGame game = new TestGame(Dist.DEDICATED_SERVER, "iceandfire", "gearevolution");
        List<PseudocoreReleaseEvent> released = new ArrayList<>();
        // Every release event posted on the game bus during the test lands here; the final check
        // reads the first entry, so any earlier release would shift it.
        NeoForge.EVENT_BUS.addListener(PseudocoreReleaseEvent.class, released::add);
        // Ice and Fire adds silver and the eight dragon cores; the tab lists them in tier order.
        CreativeModeTab tab = ModCreativeTabs.PSEUDOCORE.get();
        // The tab's display items are only filled once buildContents has run, and they are read
        // straight after.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false, game.server.registryAccess()));
        List<String> tabItems = tab.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList();
        // Thirteen entries are the four base cores, silver and eight dragon cores; only the first
        // six are checked by name and order.
        assertEquals(13, tabItems.size());
        assertEquals(List.of("copper_pseudocore", "iron_pseudocore", "silver_pseudocore", "gold_pseudocore", "netherite_pseudocore",
                "copper_dragon_pseudocore"), tabItems.subList(0, 6));
        // Ice and Fire's silver ingot, in its own copy of c:ingots/silver merged with the mod's, upgrades an iron core.
        CraftingInput grid = TestGame.plus(new ItemStack(TestGame.item("iceandfire:silver_ingot")), new ItemStack(TestGame.item("pseudocore:iron_pseudocore")));
        assertEquals(TestGame.item("pseudocore:silver_pseudocore"), game.server.getRecipeManager().craft(grid, game.level).getItem());

        // 240000 ticks is 10 days at 24000 ticks a day, and 2400000 is 100 days, which gives stage
        // 5. Owner:@s makes the main player the owner, so the second fire dragon is the only one
        // with no owner.
        Entity ice = game.spawn("iceandfire:ice_dragon", "{Owner:@s,AgeTicks:240000}");
        Entity wild = game.spawn("iceandfire:fire_dragon", "{AgeTicks:240000}");
        Entity fire = game.spawn("iceandfire:fire_dragon", "{Owner:@s,AgeTicks:2400000}");
        game.hold("pseudocore:copper_dragon_pseudocore");
        // The copper dragon core refuses the 100-day dragon, so the dragon stays in the world.
        assertEquals(InteractionResult.PASS, game.click(fire));
        assertEquals("Fire Dragon has grown too large for the Copper Dragon Pseudocore.", game.lastMessage());
        // core is the very stack in the player's hand, so components that the capture sets on it
        // show up in later checks.
        ItemStack core = game.hold("pseudocore:fire_dragonsteel_pseudocore");
        assertEquals(InteractionResult.PASS, game.click(ice));
        assertEquals("The Fire Dragonsteel Pseudocore only holds Fire dragons.", game.lastMessage());
        // This dragon has the right element but no owner, so it is refused for that reason alone.
        assertEquals(InteractionResult.PASS, game.click(wild));
        assertEquals("The Fire Dragonsteel Pseudocore can only hold a tamed dragon.", game.lastMessage());

        // Only the owned fire dragon passes all checks; it is removed from the level and stored in
        // the horn component.
        assertEquals(InteractionResult.SUCCESS, game.click(fire));
        assertNull(game.level.getEntity(fire.getUUID()));
        assertTrue(core.has(IceAndFire.DRAGON_HORN_COMPONENT.get()));
        // newPlayer gave 5000 points, so the capture is expected to take 100.
        assertEquals(5000 - 100, game.player.totalExperience);
        assertEquals("FIRE", GearEvolutionBridge.getSpecialization(core));
        List<String> tooltip = game.tooltip();
        assertTrue(tooltip.get(0).startsWith("Race: Fire Dragon"), "the mod's lines replace the horn's own: " + tooltip);
        assertTrue(tooltip.contains("Stage 5 (100 Days)"), tooltip.toString());

        // The second player is made before the gamerule is set, and the rule is set before the
        // release so that ownership moves to the releasing player.
        ServerPlayer other = game.newPlayer("Alex");
        game.server.getGameRules().setByName("pseudocoreDragonOwnershipTransfer", "true");
        // The same stack object moves hands, so the later check on core sees the release empty it.
        other.setItemInHand(InteractionHand.MAIN_HAND, core);
        assertEquals(InteractionResult.SUCCESS, game.use(other, Direction.UP));
        // The released dragon is found again by the UUID it had at capture, which the horn
        // restores.
        TamableAnimal back = (TamableAnimal) game.level.getEntity(fire.getUUID());
        assertEquals(other.getUUID(), back.getOwnerUUID());
        assertFalse(core.has(IceAndFire.DRAGON_HORN_COMPONENT.get()));
        // assertSame requires the event to carry the very entity that was put back in the level.
        assertSame(back, released.get(0).released());
    }
}
