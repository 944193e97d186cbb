// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): picks item models (with property overrides) and records each model draw instead of drawing.
package net.minecraft.client.renderer.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.item.ItemPropertyFunction;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Draws nothing: renderModelLists adds one Draw per call to a list that grows until cleared, where
 * the game writes the model's quads into the buffer.
 */
public class ItemRenderer {
    public static final ResourceLocation ENCHANTED_GLINT_ITEM = ResourceLocation.withDefaultNamespace("textures/misc/enchanted_glint_item.png");
    private static final ResourceLocation BLOCK_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    private static final ResourceLocation MISSING_MODEL = ResourceLocation.withDefaultNamespace("builtin/missing");

    /** One model drawn with one render type. */
    public record Draw(ItemStack stack, BakedModel model, RenderType renderType, int light, int overlay) {}

    private final Minecraft minecraft;
    private final List<Draw> draws = new ArrayList<>();

    public ItemRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Draws the stack's model with the item render type (the block atlas, translucent). */
    public void render(ItemStack stack, ItemDisplayContext displayContext, boolean leftHand, PoseStack poseStack,
                       MultiBufferSource bufferSource, int combinedLight, int combinedOverlay, BakedModel model) {
        if (stack.isEmpty()) {
            return;
        }
        poseStack.pushPose();
        // Always uses the translucent block-atlas type, ignoring the display context and hand,
        // with no model transform and no glint buffer, where the game applies the context's
        // transform and picks render types from the model.
        renderModelLists(model, stack, combinedLight, combinedOverlay, poseStack,
                bufferSource.getBuffer(RenderType.entityTranslucentCull(BLOCK_ATLAS)));
        poseStack.popPose();
    }

    /** Puts the model into the buffer; here that means recording which model went into which render type. */
    public void renderModelLists(BakedModel model, ItemStack stack, int combinedLight, int combinedOverlay,
                                 PoseStack poseStack, VertexConsumer buffer) {
        RenderType type = buffer instanceof BufferBuilder builder ? builder.renderType() : null;
        draws.add(new Draw(stack, model, type, combinedLight, combinedOverlay));
    }

    /** Every draw so far, in order (the list is live: clear it to start over). */
    public List<Draw> draws() {
        return draws;
    }

    /**
     * The item's model from assets/<ns>/models/item/<path>.json, resolved through its "overrides": the last override
     * whose predicates all hold (registered property value >= threshold) gives the model.
     */
    public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) {
        // Reads the model JSON from resources on every call and returns a model known only by
        // location, where the game looks up already baked models.
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        ResourceLocation modelId = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "item/" + id.getPath());
        Optional<Resource> resource = minecraft.getResourceManager().getResource(
                ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "models/item/" + id.getPath() + ".json"));
        if (resource.isEmpty()) {
            return new BakedModel(MISSING_MODEL);
        }
        JsonObject json;
        try (InputStream in = resource.get().open()) {
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            return new BakedModel(MISSING_MODEL);
        }
        JsonArray overrides = json.has("overrides") ? json.getAsJsonArray("overrides") : new JsonArray();
        for (int i = overrides.size() - 1; i >= 0; i--) {
            JsonObject override = overrides.get(i).getAsJsonObject();
            if (matches(override.getAsJsonObject("predicate"), stack, level, entity, seed)) {
                return new BakedModel(ResourceLocation.parse(override.get("model").getAsString()));
            }
        }
        return new BakedModel(modelId);
    }

    private static boolean matches(JsonObject predicate, ItemStack stack, Level level, LivingEntity entity, int seed) {
        for (Map.Entry<String, JsonElement> entry : predicate.entrySet()) {
            ItemPropertyFunction property = ItemProperties.getProperty(stack, ResourceLocation.parse(entry.getKey()));
            float value = property == null ? Float.NEGATIVE_INFINITY : property.call(stack, level, entity, seed);
            if (value < entry.getValue().getAsFloat()) {
                return false;
            }
        }
        return true;
    }
}
