/*
 * Builds per-colour enchantment-glint render types for item stacks that hold a mob, either through
 * a CONTAINED_MOB component or through horn data found by IafHornAccess. typeFor takes the stack's
 * index-0 tint from PseudocoreTintHandler, brightens it with shimmerColor, and caches one
 * RenderType per resulting colour. Building a type reads the vanilla item glint texture,
 * multiplies its pixels by the colour, and registers the result as a dynamic texture. The
 * texturing state then scrolls that texture with a time-based matrix on each draw.
 */
package org.brivevo.pseudocore.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.ItemStack;

import org.brivevo.pseudocore.Pseudocore;
import org.brivevo.pseudocore.registry.ModDataComponents;
import org.brivevo.pseudocore.util.IafHornAccess;
import org.joml.Matrix4f;

public final class MobGlint {

    /**
     * Render types keyed by the brightened colour from shimmerColor. No entry is ever removed, so
     * each distinct colour builds and registers one texture only once.
     */
    private static final Map<Integer, RenderType> TYPES = new HashMap<>();
    /**
     * Colours already logged, so the debug line prints once per colour.
     */
    private static final Set<Integer> LOGGED = new HashSet<>();

    /**
     * Floor for the brightest channel of a shimmer colour; darker colours are scaled up until that
     * channel reaches it.
     */
    private static final int MIN_CHANNEL = 192;

    private MobGlint() {}

    /**
     * Returns null for an empty stack, so the caller can skip the layer. Otherwise it returns the
     * cached render type for the stack's shimmer colour, building it on first use.
     */
    public static RenderType typeFor(ItemStack stack) {
        if (!isFilled(stack)) return null;
        int raw = PseudocoreTintHandler.TINT.getColor(stack, 0);
        int color = shimmerColor(raw);
        if (LOGGED.add(color)) {
            Pseudocore.LOGGER.debug("Shimmer layer for {}: raw=0x{} emitted=0x{}",
                    BuiltInRegistries.ITEM.getKey(stack.getItem()),
                    Integer.toHexString(raw), Integer.toHexString(color));
        }
        return TYPES.computeIfAbsent(color, MobGlint::shimmerType);
    }

    /**
     * Scales all three channels by one factor, so hue is kept. Example: r=0x40, g=0x60, b=0x20
     * gives max 96 and scale 2.0, so the result is 0x80C040. A colour whose brightest channel is
     * already 192 or more comes back unchanged, alpha byte included, while scaled results carry no
     * alpha bits. Pure black maps to grey 0xC0C0C0, because 192/0 would divide by zero.
     */
    private static int shimmerColor(int color) {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        int max = Math.max(r, Math.max(g, b));
        if (max >= MIN_CHANNEL) return color;
        if (max == 0) return 0xC0C0C0;
        float scale = MIN_CHANNEL / (float) max;
        return (Math.round(r * scale) << 16) | (Math.round(g * scale) << 8) | Math.round(b * scale);
    }

    /**
     * A stack counts as filled if it carries the contained-mob component or if IafHornAccess.read
     * returns non-null.
     */
    private static boolean isFilled(ItemStack stack) {
        return stack.has(ModDataComponents.CONTAINED_MOB.get()) || IafHornAccess.read(stack) != null;
    }

    /**
     * Uses the glint shader, colour-only writes, equal depth test and glint blending, but draws
     * with the tinted texture copy. The hex colour in the name gives each RenderType a distinct
     * name.
     */
    private static RenderType shimmerType(int color) {
        return RenderType.create(
                "pseudocore_mob_shimmer_" + Integer.toHexString(color),
                DefaultVertexFormat.POSITION_TEX,
                VertexFormat.Mode.QUADS,
                1536,
                RenderType.CompositeState.builder()
                        .setShaderState(RenderStateShard.RENDERTYPE_GLINT_SHADER)
                        .setTextureState(new RenderStateShard.TextureStateShard(tintedGlint(color), true, false))
                        .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                        .setCullState(RenderStateShard.NO_CULL)
                        .setDepthTestState(RenderStateShard.EQUAL_DEPTH_TEST)
                        .setTransparencyState(RenderStateShard.GLINT_TRANSPARENCY)
                        .setTexturingState(new RenderStateShard.TexturingStateShard(
                                "pseudocore_mob_shimmer_texturing",
                                () -> setupHalfPhase(color),
                                () -> {
                                    // Teardown resets the texture matrix and shader colour so
                                    // later render types are not offset or tinted by this layer.
                                    RenderSystem.resetTextureMatrix();
                                    RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
                                }))
                        .createCompositeState(false));
    }

    private static void setupHalfPhase(int color) {
        // Time in milliseconds, scaled by the player's glint speed option and by 8. The +55000 and
        // +15000 offsets start each axis at half its period: at i=0, x = 55000/110000 = 0.5 and y
        // = 15000/30000 = 0.5.
        long i = (long) (Util.getMillis() * Minecraft.getInstance().options.glintSpeed().get() * 8.0);
        float x = (i + 55000L) % 110000L / 110000.0F;
        float y = (i + 15000L) % 30000L / 30000.0F;
        Matrix4f matrix = new Matrix4f().translation(-x, y, 0.0F);
        // Rotates by pi/18 (10 degrees) and scales by 8 before the matrix is installed for the
        // draw.
        matrix.rotateZ((float) (Math.PI / 18)).scale(8.0F);
        RenderSystem.setTextureMatrix(matrix);
    }

    /**
     * Returns the id of a tinted copy of the vanilla item glint. If that texture is missing or
     * cannot be read, it returns the vanilla glint id instead, so the layer still draws, just
     * untinted.
     */
    private static ResourceLocation tintedGlint(int color) {
        String hex = Integer.toHexString(color);
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(Pseudocore.MOD_ID, "shimmer_" + hex);
        Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(ItemRenderer.ENCHANTED_GLINT_ITEM);
        if (resource.isEmpty()) {
            Pseudocore.LOGGER.error("Enchant glint texture missing; shimmer {} draws untinted", hex);
            return ItemRenderer.ENCHANTED_GLINT_ITEM;
        }
        // Try-with-resources closes the resource stream; the decoded image is passed on to the
        // DynamicTexture.
        try (InputStream in = resource.get().open()) {
            NativeImage image = NativeImage.read(in);
            tint(image, color);
            Minecraft.getInstance().getTextureManager().register(id, new DynamicTexture(image));
            return id;
        } catch (IOException e) {
            Pseudocore.LOGGER.error("Could not tint the shimmer glint to 0x{}", hex, e);
            return ItemRenderer.ENCHANTED_GLINT_ITEM;
        }
    }

    /**
     * The code reads red from the low byte and blue from bits 16-23, the order NativeImage packs
     * pixels in. Each channel is multiplied by its tint fraction and alpha is kept. Example: tint
     * 0x80C040 gives factors of about 0.50, 0.75 and 0.25, so a white pixel becomes about (128,
     * 192, 64).
     */
    private static void tint(NativeImage image, int color) {
        float tr = ((color >> 16) & 0xFF) / 255.0F;
        float tg = ((color >> 8) & 0xFF) / 255.0F;
        float tb = (color & 0xFF) / 255.0F;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int p = image.getPixelRGBA(x, y);
                int r = Math.round((p & 0xFF) * tr);
                int g = Math.round(((p >>> 8) & 0xFF) * tg);
                int b = Math.round(((p >>> 16) & 0xFF) * tb);
                image.setPixelRGBA(x, y, (p & 0xFF000000) | (b << 16) | (g << 8) | r);
            }
        }
    }
}
