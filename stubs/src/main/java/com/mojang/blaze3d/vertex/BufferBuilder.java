// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): the vertex buffer of one render type in a buffer source.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.RenderType;

public class BufferBuilder implements VertexConsumer {
    private final RenderType renderType;

    public BufferBuilder(RenderType renderType) {
        this.renderType = renderType;
    }

    /** The render type whose buffer this is. */
    public RenderType renderType() {
        return renderType;
    }
}
