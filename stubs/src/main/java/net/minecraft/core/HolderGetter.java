// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): finds holders of one registry by key or tag.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface HolderGetter<T> {
    Optional<Holder.Reference<T>> get(ResourceKey<T> key);
}
