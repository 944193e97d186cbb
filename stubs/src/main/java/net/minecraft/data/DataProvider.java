// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): one data generator step; saveStable writes pretty JSON with keys in a stable order.
package net.minecraft.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public interface DataProvider {
    /** "type" and "parent" first, then the other keys alphabetically. */
    Comparator<String> KEY_COMPARATOR = Comparator.comparingInt((String key) -> switch (key) {
        case "type" -> 0;
        case "parent" -> 1;
        default -> 2;
    }).thenComparing(Comparator.naturalOrder());

    CompletableFuture<?> run(CachedOutput output);

    String getName();

    /** Creates a provider from the generator's pack output (NeoForge's DataGenerator.addProvider(boolean, Factory)). */
    @FunctionalInterface
    interface Factory<T extends DataProvider> {
        T create(PackOutput output);
    }

    /**
     * Runs on the common fork-join pool. The game uses its own background executor and also hands
     * the output a hash of the bytes.
     */
    static CompletableFuture<?> saveStable(CachedOutput output, JsonElement json, Path path) {
        return CompletableFuture.runAsync(() -> {
            try {
                StringWriter text = new StringWriter();
                JsonWriter writer = new JsonWriter(text);
                writer.setIndent("  ");
                writeSorted(writer, json);
                writer.flush();
                text.append('\n');
                output.writeIfNeeded(path, text.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // The game logs a failed write and lets the future complete normally. Here the
                // exception fails the future, and with it the generator run.
                throw new RuntimeException("Failed to save file to " + path, e);
            }
        });
    }

    private static void writeSorted(JsonWriter writer, JsonElement json) throws IOException {
        if (json.isJsonObject()) {
            writer.beginObject();
            JsonObject object = json.getAsJsonObject();
            List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(object.entrySet());
            entries.sort(Map.Entry.comparingByKey(KEY_COMPARATOR));
            for (Map.Entry<String, JsonElement> e : entries) {
                writer.name(e.getKey());
                writeSorted(writer, e.getValue());
            }
            writer.endObject();
        } else if (json.isJsonArray()) {
            writer.beginArray();
            for (JsonElement e : (JsonArray) json) writeSorted(writer, e);
            writer.endArray();
        } else if (json.isJsonNull()) {
            writer.nullValue();
        } else {
            var primitive = json.getAsJsonPrimitive();
            if (primitive.isBoolean()) writer.value(primitive.getAsBoolean());
            else if (primitive.isNumber()) writer.value(primitive.getAsNumber());
            else writer.value(primitive.getAsString());
        }
    }
}
