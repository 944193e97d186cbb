// Stand-in of Mob Info Common: reads a mob's variant from its saved data ("Variant"/"variant", text or number).
package org.brivevo.mobinfocommon.variant;

import java.util.Locale;
import java.util.function.BooleanSupplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public final class VariantHelper {
    private static final String[] KEYS = {"Variant", "variant"};

    /** A variant as shown to players. */
    public record Variant(String text) {}

    private VariantHelper() {}

    /** The raw text variant in the data, or null (no data, no key, or a numeric variant). */
    public static String stringVariant(CompoundTag data) {
        if (data == null) return null;
        for (String key : KEYS) {
            if (data.contains(key, Tag.TAG_STRING)) return data.getString(key);
        }
        return null;
    }

    /**
     * The variant of a mob of {@code typeId} from its data, or null. Tensura mobs' variants are only read
     * while {@code tensuraLoaded} says Tensura is there.
     */
    public static Variant variantOf(ResourceLocation typeId, CompoundTag data, BooleanSupplier tensuraLoaded) {
        if (data == null) return null;
        if (typeId != null && "tensura".equals(typeId.getNamespace()) && !tensuraLoaded.getAsBoolean()) return null;
        String raw = stringVariant(data);
        if (raw != null) return raw.isBlank() ? null : new Variant(humanize(raw));
        for (String key : KEYS) {
            if (data.contains(key, Tag.TAG_ANY_NUMERIC)) return new Variant(String.valueOf(data.getInt(key)));
        }
        return null;
    }

    /** "Name (Variant)", or just the name without a variant. */
    public static String qualifiedName(String name, Variant variant) {
        return variant == null ? name : name + " (" + variant.text() + ")";
    }

    /** "minecraft:light_blue" -> "Light Blue". */
    private static String humanize(String raw) {
        String path = raw.substring(raw.indexOf(':') + 1).replace('_', ' ').trim();
        StringBuilder out = new StringBuilder(path.length());
        boolean start = true;
        for (char c : path.toCharArray()) {
            out.append(start ? Character.toUpperCase(c) : Character.toLowerCase(c));
            start = c == ' ';
        }
        return out.toString();
    }
}
