/*
 * Exercises the capture cycle on a single dedicated-server TestGame built once for the class.
 * Clicking a mob with a held core stores it in the stack's CONTAINED_MOB component and takes
 * experience. Using the core on a block's top face brings the same entity back and posts a
 * PseudocoreReleaseEvent, which a static listener collects. Further tests cover the
 * pseudocoreOwnershipTransfer rule, refusal messages, the copper core recipe and the
 * copper-to-iron upgrade, including the recipe's stream codec. The world, the player and the
 * collected events carry over from test to test, so each test spawns its own mobs and reads only
 * the newest event.
 */
package org.brivevo.pseudocore;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.NeoForge;

import io.netty.buffer.Unpooled;
import org.brivevo.pseudocore.event.PseudocoreReleaseEvent;
import org.brivevo.pseudocore.item.component.ContainedMobComponent;
import org.brivevo.pseudocore.registry.ModDataComponents;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Capture, release, costs, tooltip and core upgrades with no optional mod present. */
class CaptureTest {
    /**
     * Built once in boot and shared by every test, so game rules, the player's experience and the
     * entities left in the world carry from one test to the next.
     */
    static TestGame game;
    /**
     * Each release event posted on the bus is appended, and the list is never cleared, so tests
     * read its last entry.
     */
    static final List<PseudocoreReleaseEvent> released = new ArrayList<>();

    @BeforeAll
    static void boot() throws Exception {
        game = new TestGame(Dist.DEDICATED_SERVER);
        NeoForge.EVENT_BUS.addListener(PseudocoreReleaseEvent.class, released::add);
    }

    @Test
    void capturesPaysAndReleasesTheSameMob() {
        Entity wolf = game.spawn("minecraft:wolf", "{Owner:@s,CustomName:'\"Rex\"'}");
        // The held stack is the object the click writes into, so reading the component from core
        // afterwards sees the captured wolf.
        ItemStack core = game.hold("pseudocore:copper_pseudocore");
        // Taken before the click, so the difference afterwards is the capture cost.
        int xp = game.player.totalExperience;
        assertEquals(InteractionResult.SUCCESS, game.click(wolf));
        assertNull(game.level.getEntity(wolf.getUUID()));
        ContainedMobComponent mob = core.get(ModDataComponents.CONTAINED_MOB.get());
        assertEquals(wolf.getUUID(), mob.entityUuid());
        assertEquals(40, xp - game.player.totalExperience, "max health 8 at 5 xp per hp");
        assertTrue(game.tooltip().contains("Name: Rex"), game.tooltip().toString());

        // The north face answers PASS and leaves the core full, which is why the release on the up
        // face right after still works.
        assertEquals(InteractionResult.PASS, game.use(game.player, Direction.NORTH), "only the top face releases");
        assertEquals(InteractionResult.SUCCESS, game.use(game.player, Direction.UP));
        Entity back = game.level.getEntity(wolf.getUUID());
        assertEquals("Rex", back.getName().getString());
        assertFalse(core.has(ModDataComponents.CONTAINED_MOB.get()));
        // The newest event must carry the very entity now back in the level.
        assertSame(back, released.get(released.size() - 1).released());
    }

    @Test
    void ownershipMovesToTheReleaserOnlyUnderTheGameRule() {
        ServerPlayer other = game.newPlayer("Alex");
        // Runs first with the rule off, then with it on. Each round captures a new wolf owned by
        // the player, hands the full core to Alex, and has Alex release it. The rule stays true
        // after the loop, for the later tests in this shared game.
        for (boolean transfer : new boolean[] {false, true}) {
            game.server.getGameRules().setByName("pseudocoreOwnershipTransfer", Boolean.toString(transfer));
            Entity wolf = game.spawn("minecraft:wolf", "{Owner:@s}");
            ItemStack core = game.hold("pseudocore:copper_pseudocore");
            game.click(wolf);
            other.setItemInHand(InteractionHand.MAIN_HAND, core);
            game.use(other, Direction.UP);
            TamableAnimal back = (TamableAnimal) game.level.getEntity(wolf.getUUID());
            assertEquals(transfer ? other.getUUID() : game.player.getUUID(), back.getOwnerUUID());
        }
        Entity wild = game.spawn("minecraft:wolf", "{}");
        // The wolf is untamed, and a copper core with the hunters_boon enchantment still takes it.
        // After Alex releases it, the wolf must be tamed to Alex.
        ItemStack core = game.holdSaved(CostTest.enchanted("\"pseudocore:hunters_boon\":1"));
        game.click(wild);
        other.setItemInHand(InteractionHand.MAIN_HAND, core);
        game.use(other, Direction.UP);
        TamableAnimal tamed = (TamableAnimal) game.level.getEntity(wild.getUUID());
        assertTrue(tamed.isTame() && tamed.isOwnedBy(other), "a wild mob is tamed to its releaser");
    }

    @Test
    void gatesRefuseWithTheirMessages() {
        Entity pig = game.spawn("minecraft:pig", "{}");
        // An iron core refuses an untamed pig with the tamed-only message.
        game.hold("pseudocore:iron_pseudocore");
        assertEquals(InteractionResult.PASS, game.click(pig));
        assertEquals("The Iron Pseudocore can only capture creatures you have tamed.", game.lastMessage());

        // The owner is a UUID that is not the player's, so the ownership gate refuses the capture.
        Entity stranger = game.spawn("minecraft:wolf", "{Owner:[I;1,2,3,4]}");
        game.click(stranger);
        assertEquals("This creature belongs to someone else.", game.lastMessage());
        // An owned wolf that carries a leash is refused by its own gate.
        game.click(game.spawn("minecraft:wolf", "{Owner:@s,leash:{UUID:[I;1,2,3,4]}}"));
        assertEquals("This creature is leashed or riding and cannot be captured.", game.lastMessage());

        Entity wither = game.spawn("minecraft:wither", "{}");
        game.hold("pseudocore:copper_pseudocore");
        // Only checks that the wither is still in the world; no message is asserted.
        game.click(wither);
        assertNotNull(game.level.getEntity(wither.getUUID()));

        Entity wolf = game.spawn("minecraft:wolf", "{Owner:@s}");
        ServerPlayer poor = game.player;
        int xp = poor.totalExperience;
        // Giving the negative of the total drains the player to zero experience. The same amount
        // is given back after the refusal, so the captures below can pay.
        poor.giveExperiencePoints(-xp);
        assertEquals(InteractionResult.PASS, game.click(wolf));
        assertEquals("Not enough experience: 40 points needed.", game.lastMessage());
        poor.giveExperiencePoints(xp);

        game.click(wolf);
        Entity second = game.spawn("minecraft:wolf", "{Owner:@s}");
        // Once the first wolf has filled the core, a click on a second wolf must fail.
        assertEquals(InteractionResult.PASS, game.click(second), "a full core takes no second mob");
    }

    @Test
    void aNewCopperCoreTakesCopperIngotsAroundAGem() {
        // Eight copper ingots ring a centre item through TestGame.plus. A recipe that does not
        // match gives an empty stack, whose item is minecraft:air.
        assertEquals("pseudocore:copper_pseudocore", craftAmidCopper("minecraft:diamond"));
        assertEquals("minecraft:air", craftAmidCopper("minecraft:bone"), "a bone is no gem");
    }

    private static String craftAmidCopper(String centre) {
        CraftingInput grid = TestGame.plus(new ItemStack(TestGame.item("minecraft:copper_ingot")), new ItemStack(TestGame.item(centre)));
        return BuiltInRegistries.ITEM.getKey(game.server.getRecipeManager().craft(grid, game.level).getItem()).toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    void upgradeKeepsTheMobAndTheRecipeSurvivesItsStreamCodec() {
        Entity wolf = game.spawn("minecraft:wolf", "{Owner:@s}");
        ItemStack core = game.hold("pseudocore:copper_pseudocore");
        game.click(wolf);
        // The full copper core goes in the centre with iron ingots around it, and the result must
        // be an iron core holding the same wolf.
        CraftingInput grid = TestGame.plus(new ItemStack(TestGame.item("minecraft:iron_ingot")), core);
        ItemStack result = game.server.getRecipeManager().craft(grid, game.level);
        assertEquals(ResourceLocation.parse("pseudocore:iron_pseudocore"), BuiltInRegistries.ITEM.getKey(result.getItem()));
        assertEquals(wolf.getUUID(), result.get(ModDataComponents.CONTAINED_MOB.get()).entityUuid());

        Recipe<CraftingInput> recipe = (Recipe<CraftingInput>) game.server.getRecipeManager()
                .byKey(ResourceLocation.parse("pseudocore:copper_to_iron")).orElseThrow().value();
        RecipeSerializer<Recipe<CraftingInput>> serializer = (RecipeSerializer<Recipe<CraftingInput>>) recipe.getSerializer();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), game.server.registryAccess());
        // Encodes the recipe into a buffer that carries the server's registries and decodes it
        // again. The decoded copy must still match the grid and build the same component patch,
        // contained mob included.
        serializer.streamCodec().encode(buf, recipe);
        Recipe<CraftingInput> sent = serializer.streamCodec().decode(buf);
        assertTrue(sent.matches(grid, game.level));
        assertEquals(result.getComponentsPatch(), sent.assemble(grid, game.server.registryAccess()).getComponentsPatch());
    }
}
