// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): the own text of a component (plain text or a translation).
package net.minecraft.network.chat;

public interface ComponentContents {
    /** This content's text, resolved (translations through the Language). */
    String resolve();
}
