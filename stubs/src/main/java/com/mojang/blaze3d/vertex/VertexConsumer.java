// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): where a draw's vertices go (nothing is drawn here).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
