// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): chat text: own contents, a style and appended siblings.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component {
    ComponentContents getContents();

    Style getStyle();

    List<Component> getSiblings();

    /** The plain text: contents (translated, args filled) followed by the siblings'. */
    default String getString() {
        StringBuilder out = new StringBuilder(getContents().resolve());
        for (Component c : getSiblings()) out.append(c.getString());
        return out.toString();
    }

    /** A mutable copy with the same contents, style and siblings. */
    default MutableComponent copy() {
        MutableComponent c = new MutableComponent(getContents()).setStyle(getStyle());
        getSiblings().forEach(c::append);
        return c;
    }

    static MutableComponent literal(String text) { return new MutableComponent(PlainTextContents.create(text)); }

    static MutableComponent empty() { return literal(""); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(new TranslatableContents(key, null, args)); }

    /** Component JSON text (as in item NBT). */
    final class Serializer {
        private Serializer() {}

        public static String toJson(Component c, HolderLookup.Provider registries) {
            return ComponentSerialization.CODEC.encodeStart(JsonOps.INSTANCE, c).getOrThrow().toString();
        }

        /** The parsed component, or null when the text is not valid component JSON. */
        public static MutableComponent fromJson(String json, HolderLookup.Provider registries) {
            try {
                return ComponentSerialization.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).result().map(Component::copy).orElse(null);
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
