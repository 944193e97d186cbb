// Stand-in of NeoForge's ModConfig: one spec bound to the TOML file <modid>-<type>.toml.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.*;
import java.nio.file.*;
import java.util.LinkedHashMap;
import java.util.Locale;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final ModConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ModConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public Type getType() { return type; }
    public String getFileName() { return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"; }

    // Loads the file into the spec's values; (re)writes it if missing, incomplete or invalid.
    public void load(Path configDir) {
        // The file always sits directly in configDir, whatever the type, while NeoForge keeps
        // SERVER configs per world in its serverconfig folder.
        Path file = configDir.resolve(getFileName());
        CommentedConfig c = TomlFormat.newConfig(LinkedHashMap::new);
        try {
            Files.createDirectories(configDir);
            TomlFormat.instance().createParser().parse(file, c, ParsingMode.REPLACE, FileNotFoundAction.READ_NOTHING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (spec.correct(c)) TomlFormat.instance().createWriter().write(c, file, WritingMode.REPLACE);
    }
}
