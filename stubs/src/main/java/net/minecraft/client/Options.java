// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): the client options the mod reads.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Double> glintSpeed = new OptionInstance<>("options.glintSpeed", 0.5D);

    public OptionInstance<Double> glintSpeed() {
        return glintSpeed;
    }
}
