// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): a resource/data pack = a folder on the class path ("" = the mods' own files, or e.g. "optional_packs/x" holding pack.mcmeta).
package net.minecraft.server.packs.repository;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.Resource;

/**
 * Reads a pack straight from a folder on the class path and caches its file listing, unlike
 * Minecraft, whose pack opens its files through a separate resources supplier.
 */
public final class Pack {
    public enum Position { TOP, BOTTOM }

    private final String id;
    private final String root;
    private final PackType packType;
    private final Component title;
    private final PackSource source;
    private final boolean required;
    private final Position position;
    private final String description;
    private Map<ResourceLocation, List<Resource>> listing;

    private Pack(String id, String root, PackType packType, Component title, PackSource source, boolean required, Position position, String description) {
        this.id = id;
        this.root = root;
        this.packType = packType;
        this.title = title;
        this.source = source;
        this.required = required;
        this.position = position;
        this.description = description;
    }

    /** The pack at {@code classPathRoot} (its pack.mcmeta must exist), or null when there is none. */
    public static Pack of(ResourceLocation id, String classPathRoot, PackType type, Component title, PackSource source,
                          boolean alwaysActive, Position position) {
        URL meta = loader().getResource(prefix(classPathRoot) + "pack.mcmeta");
        if (meta == null) return null;
        String description = "";
        try (Reader reader = new InputStreamReader(meta.openStream(), StandardCharsets.UTF_8)) {
            JsonObject pack = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("pack");
            // The description is read as a plain string, so a text-component object there makes
            // getAsString throw, and the catch below drops the whole pack; Minecraft reads the
            // description as a text component.
            if (pack != null && pack.has("description")) description = pack.get("description").getAsString();
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return new Pack(id.toString(), classPathRoot, type, title, source, alwaysActive, position, description);
    }

    /** The mods' and the game's own files on the class path (always on, at the bottom). */
    public static Pack classPath(PackType type) {
        return new Pack("mod_resources", "", type, Component.literal("Mod Resources"), PackSource.BUILT_IN, true, Position.BOTTOM, "");
    }

    public String getId() { return id; }

    public Component getTitle() { return title; }

    /** Enabled by default: required packs and packs whose source adds them automatically. */
    public boolean isDefaultEnabled() { return required || source.shouldAddAutomatically(); }

    public Position getDefaultPosition() { return position; }

    public Optional<Resource> getResource(PackType type, ResourceLocation location) {
        URL url = loader().getResource(prefix(root) + type.getDirectory() + "/" + location.getNamespace() + "/" + location.getPath());
        return url == null ? Optional.empty() : Optional.of(new Resource(id, url));
    }

    /**
     * Every file under {@code <root>/<type dir>/<namespace>/}, by id, with every class path entry's copy of it; the
     * first class path entry wins, so its copy is last.
     */
    public synchronized Map<ResourceLocation, List<Resource>> listResourceStacks(PackType type) {
        if (listing == null || type != packType) {
            Map<ResourceLocation, List<Resource>> out = new LinkedHashMap<>();
            String dir = prefix(root) + type.getDirectory();
            try {
                Enumeration<URL> urls = loader().getResources(dir);
                for (URL url : Collections.list(urls)) scan(url, out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            if (type != packType) return out;
            listing = Collections.unmodifiableMap(out);
        }
        return listing;
    }

    private void scan(URL url, Map<ResourceLocation, List<Resource>> out) throws IOException {
        URI uri;
        try {
            uri = url.toURI();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        if ("jar".equals(uri.getScheme())) {
            FileSystem fs = null;
            try {
                fs = FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                // already open elsewhere: use it without closing it
            }
            try {
                walk(Path.of(uri), out);
            } finally {
                if (fs != null) fs.close();
            }
        } else if ("file".equals(uri.getScheme())) {
            walk(Path.of(uri), out);
        }
    }

    private void walk(Path base, Map<ResourceLocation, List<Resource>> out) throws IOException {
        if (!Files.isDirectory(base)) return;
        try (Stream<Path> files = Files.walk(base)) {
            for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                List<String> parts = Stream.of(base.relativize(file).toString().split("[/\\\\]")).toList();
                if (parts.size() < 2) continue;
                ResourceLocation id = ResourceLocation.tryBuild(parts.get(0), String.join("/", parts.subList(1, parts.size())));
                if (id != null) out.computeIfAbsent(id, k -> new ArrayList<>()).add(0, new Resource(this.id, file.toUri().toURL()));
            }
        }
    }

    private static String prefix(String root) { return root.isEmpty() ? "" : root.endsWith("/") ? root : root + "/"; }

    private static ClassLoader loader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : Pack.class.getClassLoader();
    }

    @Override public String toString() { return "Pack[" + id + " @ " + (root.isEmpty() ? "<class path>" : root) + "]"; }
}
