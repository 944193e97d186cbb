// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): the render state the render-type shards set (no GPU here).
package com.mojang.blaze3d.systems;

import org.joml.Matrix4f;

public class RenderSystem {
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};
    private static final Matrix4f TEXTURE_MATRIX = new Matrix4f();

    private RenderSystem() {}

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r;
        SHADER_COLOR[1] = g;
        SHADER_COLOR[2] = b;
        SHADER_COLOR[3] = a;
    }

    public static void setTextureMatrix(Matrix4f matrix) {
        TEXTURE_MATRIX.set(matrix);
    }

    public static void resetTextureMatrix() {
        TEXTURE_MATRIX.identity();
    }
}
