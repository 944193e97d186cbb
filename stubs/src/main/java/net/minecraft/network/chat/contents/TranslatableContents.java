// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): a translation key with arguments, resolved through the Language.
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public final class TranslatableContents implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) { this.key = key; this.fallback = fallback; this.args = args; }

    public String getKey() { return key; }

    public String getFallback() { return fallback; }

    public Object[] getArgs() { return args; }

    /** The translation with %s / %N$s replaced by the arguments (%% is a percent sign); a bad format is shown raw. */
    @Override public String resolve() {
        Language language = Language.getInstance();
        String format = fallback != null ? language.getOrDefault(key, fallback) : language.getOrDefault(key);
        StringBuilder out = new StringBuilder();
        Matcher m = FORMAT.matcher(format);
        int last = 0;
        int next = 0;
        try {
            while (m.find()) {
                out.append(format, last, m.start());
                last = m.end();
                String type = m.group(2);
                if ("%".equals(type) && m.group(1) == null) { out.append('%'); continue; }
                if (!"s".equals(type)) throw new IllegalArgumentException("Unsupported format: '" + m.group() + "'");
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                if (index < 0 || index >= args.length) throw new IllegalArgumentException("Index out of bounds: " + index);
                Object arg = args[index];
                // Component arguments are flattened to plain text here, so their styles are lost,
                // while the game keeps them as styled parts.
                out.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
            }
        } catch (IllegalArgumentException e) {
            return format;
        }
        return out.append(format.substring(last)).toString();
    }

    @Override public boolean equals(Object o) {
        return o instanceof TranslatableContents t && t.key.equals(key) && Objects.equals(t.fallback, fallback) && Arrays.equals(t.args, args);
    }

    @Override public int hashCode() { return Objects.hash(key, fallback, Arrays.hashCode(args)); }

    @Override public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}
