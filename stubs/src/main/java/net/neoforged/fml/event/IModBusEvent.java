// Stand-in of the host (NeoForge 21.1): marker of events that are posted on a mod's own event bus only.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
