// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): one component type with its value.
package net.minecraft.core.component;

public record TypedDataComponent<T>(DataComponentType<T> type, T value) {}
