// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): the two hands an item can be used from.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
