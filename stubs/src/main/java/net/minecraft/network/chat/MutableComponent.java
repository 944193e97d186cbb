// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): a component whose style and siblings can be changed.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(ComponentContents contents) { this.contents = contents; }

    @Override public ComponentContents getContents() { return contents; }

    @Override public Style getStyle() { return style; }

    @Override public List<Component> getSiblings() { return siblings; }

    public MutableComponent setStyle(Style style) { this.style = style; return this; }

    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }

    public MutableComponent withStyle(ChatFormatting... formats) { return setStyle(style.applyFormats(formats)); }

    /**
     * Accepts any Component here, while the game's equals matches only another MutableComponent.
     */
    @Override public boolean equals(Object o) {
        return o instanceof Component c && c.getContents().equals(contents) && c.getStyle().equals(style) && c.getSiblings().equals(siblings);
    }

    @Override public int hashCode() { return Objects.hash(contents, style, siblings); }

    @Override public String toString() { return contents + (style.isEmpty() ? "" : " " + style) + (siblings.isEmpty() ? "" : " " + siblings); }
}
