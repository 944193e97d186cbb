// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): runs the added data providers, writing under one output folder.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataGenerator {
    private static final Logger LOGGER = LoggerFactory.getLogger(DataGenerator.class);

    private final Path rootOutputFolder;
    private final PackOutput packOutput;
    private final Map<String, DataProvider> providers = new LinkedHashMap<>();

    public DataGenerator(Path rootOutputFolder) {
        this.rootOutputFolder = rootOutputFolder;
        this.packOutput = new PackOutput(rootOutputFolder);
    }

    public PackOutput getPackOutput() { return packOutput; }

    /** Adds {@code provider} when {@code run} is true; its name must be unique. */
    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run && providers.putIfAbsent(provider.getName(), provider) != null) {
            throw new IllegalStateException("Duplicate data provider: " + provider.getName());
        }
        return provider;
    }

    /** Runs every provider in the order they were added, each to completion. */
    public void run() throws IOException {
        for (DataProvider provider : providers.values()) {
            long start = System.nanoTime();
            try {
                provider.run(CachedOutput.NO_CACHE).join();
            } catch (CompletionException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                throw new IOException("Data provider '" + provider.getName() + "' failed: " + cause.getMessage(), cause);
            }
            LOGGER.info("{} finished after {} ms", provider.getName(), (System.nanoTime() - start) / 1_000_000);
        }
    }
}
