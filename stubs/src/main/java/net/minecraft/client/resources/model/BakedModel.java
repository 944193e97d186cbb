// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): an item model, known here by its model location (no quads).
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public final class BakedModel {
    private final ResourceLocation location;

    public BakedModel(ResourceLocation location) {
        this.location = location;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BakedModel other && other.location.equals(location);
    }

    @Override
    public int hashCode() {
        return location.hashCode();
    }

    @Override
    public String toString() {
        return "BakedModel[" + location + "]";
    }
}
