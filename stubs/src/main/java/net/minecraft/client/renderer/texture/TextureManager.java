// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): the registered textures by id.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();

    /** Keeps the texture under the id, closing one registered there before. */
    public void register(ResourceLocation path, AbstractTexture texture) {
        AbstractTexture old = byPath.put(path, texture);
        if (old != null && old != texture) {
            old.close();
        }
    }

    /** The texture registered under the id, or null. */
    public AbstractTexture getTexture(ResourceLocation path) {
        return byPath.get(path);
    }
}
