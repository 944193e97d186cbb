// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): an entity that can be tied to a leash holder.
package net.minecraft.world.entity;

public interface Leashable {
    /** The entity holding the leash, or null. */
    Entity getLeashHolder();

    default boolean isLeashed() {
        return getLeashHolder() != null;
    }
}
