// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): a texture the texture manager keeps.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    @Override
    public void close() {
    }
}
