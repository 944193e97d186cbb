// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): one client option value.
package net.minecraft.client;

public final class OptionInstance<T> {
    private final String caption;
    private T value;

    public OptionInstance(String caption, T initialValue) {
        this.caption = caption;
        this.value = initialValue;
    }

    public T get() {
        return value;
    }

    @Override
    public String toString() {
        return caption + "=" + value;
    }
}
