/*
 * Draws the mob shimmer. Right after ItemRenderer.render has put an item's model into
 * its buffer, a stack that holds a mob gets the same model drawn once more, with the tinted glint
 * render type MobGlint builds for its colour. Stacks without a mob get no extra draw.
 */
package org.brivevo.pseudocore.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.brivevo.pseudocore.client.MobGlint;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Adds MobGlint's shimmer layer on top of filled pseudocores and horns. */
@Mixin(ItemRenderer.class)
public abstract class ItemRendererMixin {
    @Shadow
    public abstract void renderModelLists(BakedModel model, ItemStack stack, int combinedLight, int combinedOverlay,
                                          PoseStack poseStack, VertexConsumer buffer);

    /**
     * Runs after each model draw, while the item's pose is still applied, so the shimmer lies
     * exactly on the model.
     */
    @Inject(method = "render",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/entity/ItemRenderer;renderModelLists(Lnet/minecraft/client/resources/model/BakedModel;Lnet/minecraft/world/item/ItemStack;IILcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;)V",
                    shift = At.Shift.AFTER))
    private void pseudocore$drawMobShimmer(ItemStack stack, ItemDisplayContext displayContext, boolean leftHand,
                                           PoseStack poseStack, MultiBufferSource bufferSource, int combinedLight,
                                           int combinedOverlay, BakedModel model, CallbackInfo ci) {
        RenderType shimmer = MobGlint.typeFor(stack);
        if (shimmer == null) {
            return;
        }
        renderModelLists(model, stack, combinedLight, combinedOverlay, poseStack, bufferSource.getBuffer(shimmer));
    }
}
