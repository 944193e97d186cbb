// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): the en_us translations of every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class Language {
    private static final Pattern LANG_FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static volatile Language instance;

    private final Map<String, String> storage;

    protected Language(Map<String, String> storage) { this.storage = Collections.unmodifiableMap(storage); }

    /** The loaded translations (read from the class path on first use). */
    public static Language getInstance() {
        // Loaded lazily on the first call here. In the game, the instance is the one last passed
        // to Language.inject, which is replaced when languages load.
        Language l = instance;
        if (l == null) {
            synchronized (Language.class) {
                if (instance == null) instance = loadDefault();
                l = instance;
            }
        }
        return l;
    }

    public boolean has(String key) { return storage.containsKey(key); }

    /** The translation, or the key itself when missing. */
    public String getOrDefault(String key) { return storage.getOrDefault(key, key); }

    public String getOrDefault(String key, String fallback) { return storage.getOrDefault(key, fallback); }

    private static Language loadDefault() {
        Map<String, String> map = new HashMap<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = Language.class.getClassLoader();
        for (String name : findLangFiles(loader)) {
            try {
                Enumeration<URL> urls = loader.getResources(name);
                while (urls.hasMoreElements()) {
                    try (InputStream in = urls.nextElement().openStream()) {
                        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        // Values are stored as written. The game's loader rewrites %d and %f style
                        // placeholders into %s forms while loading.
                        for (Map.Entry<String, JsonElement> e : json.entrySet()) map.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } catch (IOException | RuntimeException e) {
                org.slf4j.LoggerFactory.getLogger(Language.class).warn("Couldn't read language file {}", name, e);
            }
        }
        return new Language(map);
    }

    /** Resource names of the lang files, found in the class path's directories and jars. */
    private static Set<String> findLangFiles(ClassLoader loader) {
        Set<String> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) if (!entry.isEmpty()) roots.add(entry);
        try {
            for (String probe : List.of("assets", "assets/", "META-INF/MANIFEST.MF", "META-INF/neoforge.mods.toml")) {
                Enumeration<URL> urls = loader.getResources(probe);
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    String s = url.toString();
                    if (s.startsWith("jar:file:")) roots.add(new File(java.net.URI.create(s.substring(4, s.indexOf("!/")))).getPath());
                    else if (s.startsWith("file:")) {
                        Path p = Path.of(url.toURI());
                        for (int i = probe.split("/").length; i > 0; i--) p = p.getParent();
                        roots.add(p.toString());
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException | RuntimeException ignored) {
            // class path entries are enough
        }
        Set<String> names = new LinkedHashSet<>();
        for (String root : roots) {
            Path path = Path.of(root);
            if (Files.isDirectory(path.resolve("assets"))) {
                try (Stream<Path> dirs = Files.list(path.resolve("assets"))) {
                    dirs.forEach(d -> {
                        if (Files.isRegularFile(d.resolve("lang/en_us.json"))) names.add("assets/" + d.getFileName() + "/lang/en_us.json");
                    });
                } catch (IOException ignored) {
                    // unreadable directory: skipped
                }
            } else if (Files.isRegularFile(path) && root.endsWith(".jar")) {
                try (JarFile jar = new JarFile(path.toFile())) {
                    List<JarEntry> entries = new ArrayList<>(Collections.list(jar.entries()));
                    for (JarEntry e : entries) if (LANG_FILE.matcher(e.getName()).matches()) names.add(e.getName());
                } catch (IOException ignored) {
                    // unreadable jar: skipped
                }
            }
        }
        return names;
    }
}
