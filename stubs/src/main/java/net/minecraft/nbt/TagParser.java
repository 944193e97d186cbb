// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): reads SNBT text (as CompoundTag.toString writes it) back into tags.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class TagParser {
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?d", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE_PLAIN = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLOAT = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?f", Pattern.CASE_INSENSITIVE);
    private static final Pattern BYTE = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)b", Pattern.CASE_INSENSITIVE);
    private static final Pattern SHORT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)s", Pattern.CASE_INSENSITIVE);
    private static final Pattern LONG = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)l", Pattern.CASE_INSENSITIVE);
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");

    private final String text;
    private int pos;

    private TagParser(String text) { this.text = text; }

    /** Parses a whole SNBT compound; malformed text throws IllegalArgumentException. */
    public static CompoundTag parseTag(String snbt) {
        // Minecraft's parseTag throws the checked CommandSyntaxException rather than
        // IllegalArgumentException.
        TagParser p = new TagParser(snbt);
        Tag tag = p.readValue();
        p.skipWs();
        if (!(tag instanceof CompoundTag c)) throw p.error("Expected compound tag");
        if (p.pos != snbt.length()) throw p.error("Unexpected trailing data");
        return c;
    }

    private IllegalArgumentException error(String message) { return new IllegalArgumentException(message + " at position " + pos + ": " + text); }

    private void skipWs() { while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++; }

    private char peek() {
        skipWs();
        if (pos >= text.length()) throw error("Unexpected end");
        return text.charAt(pos);
    }

    private void expect(char c) {
        if (peek() != c) throw error("Expected '" + c + "'");
        pos++;
    }

    private Tag readValue() {
        char c = peek();
        if (c == '{') return readCompound();
        if (c == '[') return readList();
        if (c == '"' || c == '\'') return StringTag.valueOf(readQuoted());
        return typed(readUnquoted());
    }

    private CompoundTag readCompound() {
        expect('{');
        CompoundTag tag = new CompoundTag();
        if (peek() == '}') { pos++; return tag; }
        while (true) {
            char c = peek();
            String key = c == '"' || c == '\'' ? readQuoted() : readUnquoted();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.put(key, readValue());
            // A comma right before '}' or ']' is an error here; Minecraft accepts {a:1,} and [1,].
            if (peek() == ',') { pos++; continue; }
            expect('}');
            return tag;
        }
    }

    private Tag readList() {
        expect('[');
        if (pos + 1 < text.length() && text.charAt(pos + 1) == ';' && "BIL".indexOf(text.charAt(pos)) >= 0) {
            char kind = text.charAt(pos);
            pos += 2;
            List<Tag> values = readElements();
            // Elements of any numeric type are narrowed, so [B;300] holds 44; Minecraft rejects a
            // mismatched element type.
            return switch (kind) {
                case 'B' -> { byte[] a = new byte[values.size()]; for (int i = 0; i < a.length; i++) a[i] = ((NumericTag) values.get(i)).getAsByte(); yield new ByteArrayTag(a); }
                case 'I' -> new IntArrayTag(values.stream().mapToInt(t -> ((NumericTag) t).getAsInt()).toArray());
                default -> new LongArrayTag(values.stream().mapToLong(t -> ((NumericTag) t).getAsLong()).toArray());
            };
        }
        ListTag list = new ListTag();
        // [1,2b] throws UnsupportedOperationException from ListTag.add here.
        list.addAll(readElements());
        return list;
    }

    private List<Tag> readElements() {
        List<Tag> out = new ArrayList<>();
        if (peek() == ']') { pos++; return out; }
        while (true) {
            out.add(readValue());
            if (peek() == ',') { pos++; continue; }
            expect(']');
            return out;
        }
    }

    private String readQuoted() {
        char quote = text.charAt(pos++);
        StringBuilder sb = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            // Any escaped character is kept; Minecraft allows only the quote or a backslash after
            // one.
            if (c == '\\' && pos < text.length()) sb.append(text.charAt(pos++));
            else if (c == quote) return sb.toString();
            else sb.append(c);
        }
        throw error("Unclosed quoted string");
    }

    private String readUnquoted() {
        skipWs();
        int start = pos;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            // isLetterOrDigit also admits non-ASCII letters and digits, which Minecraft takes only
            // when quoted.
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == '+')) break;
            pos++;
        }
        return text.substring(start, pos);
    }

    private Tag typed(String s) {
        if (s.isEmpty()) throw error("Expected value");
        try {
            if (FLOAT.matcher(s).matches()) return FloatTag.valueOf(Float.parseFloat(s.substring(0, s.length() - 1)));
            if (BYTE.matcher(s).matches()) return ByteTag.valueOf(Byte.parseByte(s.substring(0, s.length() - 1)));
            if (LONG.matcher(s).matches()) return LongTag.valueOf(Long.parseLong(s.substring(0, s.length() - 1)));
            if (SHORT.matcher(s).matches()) return ShortTag.valueOf(Short.parseShort(s.substring(0, s.length() - 1)));
            if (INT.matcher(s).matches()) return IntTag.valueOf(Integer.parseInt(s));
            if (DOUBLE.matcher(s).matches()) return DoubleTag.valueOf(Double.parseDouble(s.substring(0, s.length() - 1)));
            if (DOUBLE_PLAIN.matcher(s).matches()) return DoubleTag.valueOf(Double.parseDouble(s));
        } catch (NumberFormatException ignored) {
            // out of range: kept as text
        }
        if (s.equalsIgnoreCase("true")) return ByteTag.ONE;
        if (s.equalsIgnoreCase("false")) return ByteTag.ZERO;
        return StringTag.valueOf(s);
    }
}
