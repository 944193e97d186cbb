// Stand-in of NeoForge's ModConfigSpec: typed values defined through a Builder, loaded by ModConfig.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.ArrayList;
import java.util.List;
import java.util.function.*;
import org.apache.commons.lang3.tuple.Pair;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> v) { values = v; }

    // Loads every value from c; missing/invalid entries get their default. True if c changed.
    public boolean correct(CommentedConfig c) {
        boolean changed = false;
        for (var v : values) changed |= v.load(c);
        return changed;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> path = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) { comment = String.join("\n", lines); return this; }
        public Builder push(String k) { path.add(k); return this; }
        public Builder pop() { path.remove(path.size() - 1); return this; }

        public BooleanValue define(String k, boolean def) { return new BooleanValue(this, k, def); }

        public <T> ConfigValue<T> define(String k, T def) {
            return define(k, def, def.getClass()::isInstance);
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(String k, T def, Predicate<Object> ok) {
            return new ConfigValue<>(this, k, def, o -> ok.test(o) ? (T) o : null);
        }

        /**
         * A number outside min..max falls back to the default here, while NeoForge's ModConfigSpec
         * clamps it to the nearest bound; the double range below behaves the same way in this
         * stub.
         */
        public IntValue defineInRange(String k, int def, int min, int max) {
            return new IntValue(this, k, def, o -> o instanceof Number n && n.doubleValue() == n.longValue()
                    && n.longValue() >= min && n.longValue() <= max ? n.intValue() : null);
        }

        public DoubleValue defineInRange(String k, double def, double min, double max) {
            return new DoubleValue(this, k, def, o -> o instanceof Number n && n.doubleValue() >= min
                    && n.doubleValue() <= max ? n.doubleValue() : null);
        }

        // Invalid elements of a stored list are dropped; newElement only serves config GUIs.
        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String k, List<? extends T> def,
                Supplier<T> newElement, Predicate<Object> ok) {
            return new ConfigValue<>(this, k, def,
                    o -> o instanceof List<?> l ? (List<? extends T>) l.stream().filter(ok).toList() : null);
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> f) {
            T t = f.apply(this);
            return Pair.of(t, new ModConfigSpec(values));
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final String comment;
        private final T def;
        private final Function<Object, T> fix; // raw value -> valid value or null
        private T value;

        ConfigValue(Builder b, String k, T def, Function<Object, T> fix) {
            path = new ArrayList<>(b.path);
            path.add(k);
            comment = b.comment;
            b.comment = null;
            this.def = def;
            this.fix = fix;
            b.values.add(this);
        }

        public T get() {
            if (value == null) throw new IllegalStateException("Config not loaded: " + path);
            return value;
        }

        boolean load(CommentedConfig c) {
            Object raw = c.get(path);
            T v = fix.apply(raw);
            value = v == null ? def : v;
            if (comment != null) c.setComment(path, comment);
            if (value.equals(raw)) return false;
            c.set(path, value);
            return true;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder b, String k, boolean def) { super(b, k, def, o -> o instanceof Boolean x ? x : null); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder b, String k, int def, Function<Object, Integer> fix) { super(b, k, def, fix); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder b, String k, double def, Function<Object, Double> fix) { super(b, k, def, fix); }
    }
}
