// Stand-in of the host (NeoForge 21.1): the side chosen by the loader (FMLLoader.load) before any mod class loads.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist;

    private FMLEnvironment() {}
}
