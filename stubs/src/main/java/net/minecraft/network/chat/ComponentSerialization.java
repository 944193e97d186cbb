// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): the codec of components: "text" or {"text"|"translate","with","extra", style keys}.
package net.minecraft.network.chat;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public final class ComponentSerialization {
    private static final String[] FLAGS = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};

    /**
     * Handles only text and translate contents, color, the five flags and extra. The game's codec
     * also handles click and hover events, font, insertion, and score, selector, keybind and nbt
     * contents, which this stub drops or rejects.
     */
    public static final Codec<Component> CODEC = new Codec<>() {
        @Override public <T> DataResult<T> encode(Component c, DynamicOps<T> ops, T prefix) {
            Style s = c.getStyle();
            if (c.getContents() instanceof PlainTextContents p && s.isEmpty() && c.getSiblings().isEmpty()) return DataResult.success(ops.createString(p.text()));
            Map<T, T> m = new LinkedHashMap<>();
            if (c.getContents() instanceof TranslatableContents t) {
                m.put(ops.createString("translate"), ops.createString(t.getKey()));
                if (t.getFallback() != null) m.put(ops.createString("fallback"), ops.createString(t.getFallback()));
                if (t.getArgs().length > 0) {
                    List<T> with = new ArrayList<>();
                    // Non-component arguments become text components here, while the game writes
                    // strings, numbers and booleans as plain values.
                    for (Object a : t.getArgs()) with.add(encodeStart(ops, a instanceof Component ac ? ac : Component.literal(String.valueOf(a))).getOrThrow());
                    m.put(ops.createString("with"), ops.createList(with.stream()));
                }
            } else {
                m.put(ops.createString("text"), ops.createString(c.getContents().resolve()));
            }
            if (s.getColor() != null) m.put(ops.createString("color"), ops.createString(s.getColor().serialize()));
            Boolean[] flags = {s.bold(), s.italic(), s.underlined(), s.strikethrough(), s.obfuscated()};
            for (int i = 0; i < FLAGS.length; i++) if (flags[i] != null) m.put(ops.createString(FLAGS[i]), ops.createBoolean(flags[i]));
            if (!c.getSiblings().isEmpty()) {
                List<T> extra = new ArrayList<>();
                for (Component sib : c.getSiblings()) extra.add(encodeStart(ops, sib).getOrThrow());
                m.put(ops.createString("extra"), ops.createList(extra.stream()));
            }
            return ops.mergeToMap(prefix, m);
        }

        @Override public <T> DataResult<Pair<Component, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<String> str = ops.getStringValue(input);
            if (str.result().isPresent()) return DataResult.success(Pair.of(Component.literal(str.getOrThrow()), ops.empty()));
            return ops.getMap(input).flatMap(m -> {
                try {
                    MutableComponent c;
                    String key = string(ops, m.get("translate"));
                    if (key != null) {
                        List<Object> args = new ArrayList<>();
                        // Each entry is parsed as a component, so a number or boolean argument
                        // fails in this stub, while the game keeps it as a plain value.
                        for (T a : list(ops, m.get("with"))) args.add(parse(ops, a).getOrThrow());
                        c = new MutableComponent(new TranslatableContents(key, string(ops, m.get("fallback")), args.toArray()));
                    } else {
                        String text = string(ops, m.get("text"));
                        if (text == null) return DataResult.error(() -> "No text or translate: " + input);
                        c = Component.literal(text);
                    }
                    Style s = Style.EMPTY;
                    String color = string(ops, m.get("color"));
                    if (color != null) s = s.withColor(TextColor.parseColor(color).getOrThrow());
                    for (String f : FLAGS) {
                        T v = m.get(f);
                        if (v == null) continue;
                        Boolean b = ops.getBooleanValue(v).getOrThrow();
                        s = switch (f) {
                            case "bold" -> s.withBold(b);
                            case "italic" -> s.withItalic(b);
                            case "underlined" -> s.withUnderlined(b);
                            case "strikethrough" -> s.withStrikethrough(b);
                            default -> s.withObfuscated(b);
                        };
                    }
                    c.setStyle(s);
                    for (T e : list(ops, m.get("extra"))) c.append(parse(ops, e).getOrThrow());
                    return DataResult.success(Pair.of((Component) c, ops.empty()));
                } catch (RuntimeException e) {
                    return DataResult.error(() -> "Bad component " + input + ": " + e.getMessage());
                }
            });
        }
    };

    private ComponentSerialization() {}

    private static <T> String string(DynamicOps<T> ops, T v) { return v == null ? null : ops.getStringValue(v).getOrThrow(); }

    private static <T> List<T> list(DynamicOps<T> ops, T v) { return v == null ? List.of() : ops.getStream(v).getOrThrow().toList(); }
}
