// Stand-in of the host (NeoForge 21.1): collects the packs that mods add for one pack type.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class AddPackFindersEvent extends Event implements IModBusEvent {
    private final PackType packType;
    private final List<Pack> packs = new ArrayList<>();

    public AddPackFindersEvent(PackType packType) { this.packType = packType; }

    public PackType getPackType() { return packType; }

    public List<Pack> packs() { return packs; }

    /** Adds the pack found at {@code packLocation}'s path on the class path; a missing pack.mcmeta adds nothing. */
    public void addPackFinders(ResourceLocation packLocation, PackType packType, Component packName, PackSource packSource,
                               boolean alwaysActive, Pack.Position packPosition) {
        Pack pack = Pack.of(packLocation, packLocation.getPath(), packType, packName, packSource, alwaysActive, packPosition);
        if (pack != null) packs.add(pack);
    }
}
