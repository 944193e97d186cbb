// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): files of several packs layered (a later pack hides the same path of an earlier one).
package net.minecraft.server.packs.resources;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;

public interface ResourceManager {
    Optional<Resource> getResource(ResourceLocation location);

    /** Every file under {@code <dir>/<namespace>/<path>/} (all namespaces) whose id passes {@code filter}, by id, the topmost pack winning. */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);

    /** Like listResources, but every pack's copy of each file, bottom pack first (tags merge them). */
    Map<ResourceLocation, List<Resource>> listResourceStacks(String path, Predicate<ResourceLocation> filter);

    /** Manager over the class path's own files (the mods' and the game's), no extra packs. */
    static ResourceManager classPath(PackType type) { return of(type, List.of(Pack.classPath(type))); }

    /** Manager over {@code packs}, bottom first. */
    static ResourceManager of(PackType type, List<Pack> packs) {
        List<Pack> layers = List.copyOf(packs);
        return new ResourceManager() {
            @Override public Optional<Resource> getResource(ResourceLocation location) {
                for (int i = layers.size() - 1; i >= 0; i--) {
                    Optional<Resource> found = layers.get(i).getResource(type, location);
                    if (found.isPresent()) return found;
                }
                return Optional.empty();
            }

            @Override public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
                Map<ResourceLocation, Resource> out = new LinkedHashMap<>();
                listResourceStacks(path, filter).forEach((id, stack) -> out.put(id, stack.get(stack.size() - 1)));
                return out;
            }

            @Override public Map<ResourceLocation, List<Resource>> listResourceStacks(String path, Predicate<ResourceLocation> filter) {
                Map<ResourceLocation, List<Resource>> out = new TreeMap<>();
                for (Pack pack : layers) {
                    pack.listResourceStacks(type).forEach((id, stack) -> {
                        if (id.getPath().startsWith(path + "/") && filter.test(id)) out.computeIfAbsent(id, k -> new ArrayList<>()).addAll(stack);
                    });
                }
                return new LinkedHashMap<>(out);
            }

            @Override public String toString() { return "ResourceManager" + new ArrayList<>(layers); }
        };
    }
}
