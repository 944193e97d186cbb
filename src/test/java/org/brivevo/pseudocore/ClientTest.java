/*
 * Starts a client-side TestGame with the iceandfire mod and checks how a held core looks.
 * Capturing a wolf turns the pseudocore:filled property from 0 to 1 and moves the layer-0 tint
 * away from -1. It also adds a second recorded draw, whose texture path starts with shimmer_ and
 * is known to the texture manager. Dragonsteel cores holding a fire or an ice dragon must take the
 * DragonTints colour for that element.
 */
package org.brivevo.pseudocore;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;

import org.brivevo.pseudocore.util.DragonTints;
import org.junit.jupiter.api.Test;

/** Item colours, the filled property and the shimmer layer that ItemRendererMixin draws. */
class ClientTest {
    @Test
    void filledCoresTakeTheMobsColourAndAShimmerLayer() throws Exception {
        TestGame game = new TestGame(Dist.CLIENT, "iceandfire");
        Minecraft minecraft = Minecraft.getInstance();
        ItemStack core = game.hold("pseudocore:copper_pseudocore");
        ResourceLocation filled = ResourceLocation.parse("pseudocore:filled");
        assertEquals(0F, ItemProperties.getProperty(core, filled).call(core, game.level, game.player, 0));
        // The only draw of an empty core is its own model.
        assertEquals(1, draws(game, core).size(), "an empty core gets no shimmer");

        game.click(game.spawn("minecraft:wolf", "{Owner:@s}"));
        int tint = minecraft.getItemColors().getColor(core, 0);
        assertNotEquals(-1, tint, "the tint follows the contained wolf");
        assertEquals(1F, ItemProperties.getProperty(core, filled).call(core, game.level, game.player, 0));
        List<ItemRenderer.Draw> draws = draws(game, core);
        assertEquals(2, draws.size());
        RenderType shimmer = draws.get(1).renderType();
        ResourceLocation texture = shimmer.texture().orElseThrow();
        assertTrue(texture.getPath().startsWith("shimmer_"), texture.toString());
        assertNotNull(minecraft.getTextureManager().getTexture(texture), "the tinted glint copy is registered");

        // Dragon cores take their dragon's element colour (the default tint mode) and shimmer too.
        ItemStack fire = game.hold("pseudocore:fire_dragonsteel_pseudocore");
        game.click(game.spawn("iceandfire:fire_dragon", "{Owner:@s}"));
        ItemStack ice = game.hold("pseudocore:ice_dragonsteel_pseudocore");
        game.click(game.spawn("iceandfire:ice_dragon", "{Owner:@s}"));
        // The tint is masked to RGB because DragonTints.color is compared as a 24-bit colour
        // without alpha.
        assertEquals(DragonTints.color("fire", "", false), minecraft.getItemColors().getColor(fire, 0) & 0xFFFFFF);
        assertEquals(DragonTints.color("ice", "", false), minecraft.getItemColors().getColor(ice, 0) & 0xFFFFFF);
        assertEquals(2, draws(game, ice).size());
    }

    /**
     * Clears the renderer's record, renders the stack in the GUI context, and returns a copy so
     * the next call's clear does not change a list already returned.
     */
    private static List<ItemRenderer.Draw> draws(TestGame game, ItemStack stack) {
        ItemRenderer renderer = Minecraft.getInstance().getItemRenderer();
        renderer.draws().clear();
        renderer.render(stack, ItemDisplayContext.GUI, false, new PoseStack(), MultiBufferSource.immediate(), 0xF000F0, 0,
                renderer.getModel(stack, game.level, game.player, 0));
        return List.copyOf(renderer.draws());
    }
}
