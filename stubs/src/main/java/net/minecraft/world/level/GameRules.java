// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): named game rules (registered globally, valued per world) and /gamerule-style setting by name.
package net.minecraft.world.level;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GameRules {
    private static final Map<Key<?>, Type<?>> GAME_RULE_TYPES = new LinkedHashMap<>();

    private final Map<Key<?>, Value<?>> rules = new LinkedHashMap<>();

    /** Declares a rule; the key is how its value is read later. Names must be unique. */
    public static synchronized <T extends Value<T>> Key<T> register(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, category);
        if (GAME_RULE_TYPES.putIfAbsent(key, type) != null) {
            throw new IllegalStateException("Duplicate game rule registration for " + name);
        }
        return key;
    }

    /** Every registered rule, in registration order. */
    public static Map<Key<?>, Type<?>> types() {
        return Collections.unmodifiableMap(GAME_RULE_TYPES);
    }

    /** A world's rule values, each starting at its default (rules registered later get theirs on first use). */
    public GameRules() {
        GAME_RULE_TYPES.keySet().forEach(this::getRule);
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> {
            Type<?> type = GAME_RULE_TYPES.get(k);
            if (type == null) throw new IllegalArgumentException("Unknown game rule " + k);
            return type.createRule();
        });
    }

    public boolean getBoolean(Key<BooleanValue> key) {
        return getRule(key).get();
    }

    /** The registered key with this name, or null. */
    public static Key<?> keyByName(String name) {
        for (Key<?> key : GAME_RULE_TYPES.keySet()) {
            if (key.getId().equals(name)) return key;
        }
        return null;
    }

    /** Like "/gamerule name value": false for an unknown rule or a value the rule does not accept. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean setByName(String name, String value) {
        Key<?> key = keyByName(name);
        if (key == null) return false;
        return getRule((Key) key).deserialize(value);
    }

    /** The current value of the named rule as text, or null for an unknown rule. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String getByName(String name) {
        Key<?> key = keyByName(name);
        return key == null ? null : getRule((Key) key).serialize();
    }

    public enum Category {
        PLAYER,
        MOBS,
        SPAWNING,
        DROPS,
        UPDATES,
        CHAT,
        MISC
    }

    public static final class Key<T extends Value<T>> {
        private final String id;
        private final Category category;

        Key(String id, Category category) {
            this.id = id;
            this.category = category;
        }

        public String getId() { return id; }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key<?> k && k.id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public String toString() {
            return id;
        }
    }

    public static final class Type<T extends Value<T>> {
        private final Supplier<T> constructor;

        Type(Supplier<T> constructor) {
            this.constructor = constructor;
        }

        public T createRule() {
            return constructor.get();
        }
    }

    public abstract static class Value<T extends Value<T>> {
        /** Parses and applies a value; false when the text is not a valid value. */
        protected abstract boolean deserialize(String value);

        public abstract String serialize();

        @Override
        public String toString() {
            return serialize();
        }
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        public static Type<BooleanValue> create(boolean defaultValue) {
            return new Type<>(() -> new BooleanValue(defaultValue));
        }

        public boolean get() { return value; }

        @Override
        protected boolean deserialize(String text) {
            if (!"true".equals(text) && !"false".equals(text)) return false;
            value = Boolean.parseBoolean(text);
            return true;
        }

        @Override
        public String serialize() {
            return Boolean.toString(value);
        }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        @Override
        protected boolean deserialize(String text) {
            try {
                value = Integer.parseInt(text);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        @Override
        public String serialize() {
            return Integer.toString(value);
        }
    }
}
