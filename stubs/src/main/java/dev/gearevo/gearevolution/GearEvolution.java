// Stand-in of Gear Evolution: the "gearevolution" mod; its tool traits live in item custom data, so there is nothing to register.
package dev.gearevo.gearevolution;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("gearevolution")
public final class GearEvolution {
    public GearEvolution(IEventBus modBus) {
    }
}
