// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): thrown for a malformed resource location.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) { super(message); }
}
