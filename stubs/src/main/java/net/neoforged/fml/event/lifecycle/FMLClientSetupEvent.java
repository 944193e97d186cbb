// Stand-in of the host (NeoForge 21.1): posted on each mod bus by the loader on the client after common setup.
package net.neoforged.fml.event.lifecycle;

import java.util.List;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
    public FMLClientSetupEvent(List<Runnable> work) { super(work); }
}
