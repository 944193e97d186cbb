// Stand-in of Ice and Fire: its common config; only the dragon growth ceiling the mod reads, as settable values.
package com.iafenvoy.iceandfire.config;

public final class IafCommonConfig {
    public static final IafCommonConfig INSTANCE = new IafCommonConfig();

    public final Dragon dragon = new Dragon();

    public static final class Dragon {
        /** Age in days at which a tamed dragon stops growing. */
        public final Value<Integer> maxTamedDragonAge = new Value<>(128);
    }

    /** A config value with a default that can be changed at run time. */
    public static final class Value<T> {
        private final T defaultValue;
        private volatile T value;

        public Value(T defaultValue) {
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public T getValue() { return value; }
    }
}
