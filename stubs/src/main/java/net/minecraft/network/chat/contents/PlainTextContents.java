// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): literal text of a component.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record PlainTextContents(String text) implements ComponentContents {
    public static final PlainTextContents EMPTY = new PlainTextContents("");

    public static PlainTextContents create(String text) { return text.isEmpty() ? EMPTY : new PlainTextContents(text); }

    @Override public String resolve() { return text; }

    @Override public String toString() { return "literal{" + text + "}"; }
}
