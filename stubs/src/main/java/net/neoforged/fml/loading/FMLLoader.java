// Stand-in of the host (NeoForge 21.1): the loader's part of starting the game, for the mods whose
// META-INF/neoforge.mods.toml is on the class path. An optional dependency counts only when chosen as present.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataGenerator;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class FMLLoader {
    private FMLLoader() {}

    /** What a load produced: the mods in construction order, their configs and the packs the mods added. */
    public record LoadedGame(Dist dist, Path runDir, Map<String, ModContainer> mods, List<ModConfig> configs,
                             Map<PackType, List<Pack>> packs) {

        public List<Pack> packs(PackType type) { return packs.getOrDefault(type, List.of()); }

        /** Fires GatherDataEvent on every mod bus and runs the providers the mods added, writing under {@code output}. */
        public void runDataGen(Path output) throws IOException {
            DataGenerator generator = new DataGenerator(output);
            postAll(this, new GatherDataEvent(generator, CompletableFuture.completedFuture(RegistryAccess.builtIn()), true));
            generator.run();
        }
    }

    /** The data run: {@code <run folder> <output folder> [present mod ids...]}, on the server side. */
    public static void main(String[] args) throws Exception {
        Set<String> present = Set.of(Arrays.copyOfRange(args, 2, args.length));
        load(present, Path.of(args[0]), Dist.DEDICATED_SERVER).runDataGen(Path.of(args[1]));
    }

    public static LoadedGame load(Set<String> present, Path runDir, Dist dist) throws IOException, ClassNotFoundException {
        FMLEnvironment.dist = dist;
        Map<String, Path> roots = new LinkedHashMap<>();
        Map<String, List<String>> requires = new HashMap<>();
        Set<String> optional = new HashSet<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            Config toml;
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                toml = new TomlParser().parse(reader);
            }
            for (Config mod : toml.<List<Config>>getOrElse("mods", List.of())) roots.put(mod.get("modId"), root(url));
            Config deps = toml.get("dependencies");
            if (deps != null) deps.valueMap().forEach((id, list) -> {
                for (Config dep : (List<Config>) list) {
                    requires.computeIfAbsent(id, k -> new ArrayList<>()).add(dep.get("modId"));
                    if ("optional".equals(dep.get("type"))) optional.add(dep.get("modId"));
                }
            });
        }
        roots.keySet().removeIf(id -> optional.contains(id) && !present.contains(id));
        new ModList(roots.keySet());

        // Mods with no dependencies are constructed first, so a mod's optional links find their registries ready.
        List<String> order = new ArrayList<>(roots.keySet());
        // Mods are ordered only by how many dependencies they declare, with ties kept in discovery
        // order; NeoForge sorts them topologically from their dependency declarations instead.
        order.sort(Comparator.comparingInt(id -> requires.getOrDefault(id, List.of()).size()));
        Map<String, ModContainer> mods = new LinkedHashMap<>();
        for (String id : order) mods.put(id, new ModContainer(id, BusBuilder.builder().markerType(IModBusEvent.class).build()));
        Map<Path, List<String>> scanned = new HashMap<>();
        for (String id : order) {
            for (String name : scanned.computeIfAbsent(roots.get(id), FMLLoader::annotatedClasses)) {
                Class<?> type = Class.forName(name, false, ClassLoader.getSystemClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(id)) construct(type, mods.get(id));
                EventBusSubscriber sub = type.getAnnotation(EventBusSubscriber.class);
                // The modid must equal this mod's id, so the default empty modid attaches nothing,
                // unlike NeoForge, which then uses the mod that owns the class.
                if (sub != null && sub.modid().equals(id) && Arrays.asList(sub.value()).contains(dist)) {
                    (sub.bus() == EventBusSubscriber.Bus.MOD ? mods.get(id).getEventBus() : NeoForge.EVENT_BUS).register(type);
                }
            }
        }
        List<ModConfig> configs = new ArrayList<>();
        mods.values().forEach(m -> configs.addAll(m.configs()));
        LoadedGame game = new LoadedGame(dist, runDir, mods, configs, new EnumMap<>(PackType.class));

        NeoForgeRegistries.CONDITION_SERIALIZERS.key();
        for (Registry<?> registry : BuiltInRegistries.REGISTRY.stream().toList()) postAll(game, new RegisterEvent(registry));
        for (ModConfig config : configs) {
            if (config.getType() != ModConfig.Type.CLIENT || dist.isClient()) config.load(runDir.resolve("config"));
        }
        List<Runnable> work = new ArrayList<>();
        // Each mod bus gets the event in turn on this thread, and the queued work runs afterwards
        // in queue order, not in parallel as under NeoForge.
        postAll(game, new FMLCommonSetupEvent(work));
        work.forEach(Runnable::run);
        work.clear();
        if (dist.isClient()) {
            postAll(game, new FMLClientSetupEvent(work));
            work.forEach(Runnable::run);
            postAll(game, new RegisterColorHandlersEvent.Item(Minecraft.getInstance().getItemColors()));
        }
        for (PackType type : dist.isClient() ? PackType.values() : new PackType[] {PackType.SERVER_DATA}) {
            AddPackFindersEvent event = postAll(game, new AddPackFindersEvent(type));
            game.packs().put(type, List.copyOf(event.packs()));
        }
        return game;
    }

    private static <E extends Event> E postAll(LoadedGame game, E event) {
        game.mods().values().forEach(m -> m.getEventBus().post(event));
        return event;
    }

    private static void construct(Class<?> type, ModContainer container) {
        try {
            // The first public constructor is used, and every parameter that is not IEventBus gets
            // the container, so a Dist parameter, which NeoForge fills, makes newInstance throw.
            Constructor<?> ctor = type.getConstructors()[0];
            Object[] args = Arrays.stream(ctor.getParameterTypes())
                    .map(p -> p == IEventBus.class ? container.getEventBus() : container).toArray();
            ctor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + container.getModId(), e);
        }
    }

    /** The jar or folder that holds the mods.toml at {@code url}. */
    private static Path root(URL url) throws IOException {
        String s = url.toString().replace("/META-INF/neoforge.mods.toml", "");
        if (s.startsWith("jar:")) s = s.substring(4, s.length() - 1);
        return Path.of(java.net.URI.create(s));
    }

    /** Classes under {@code root} whose bytes name @Mod or @EventBusSubscriber. */
    private static List<String> annotatedClasses(Path root) {
        List<String> out = new ArrayList<>();
        try (Stream<String> names = Files.isDirectory(root)
                ? Files.walk(root).map(p -> root.relativize(p).toString().replace('\\', '/'))
                : new JarFile(root.toFile()).stream().map(e -> e.getName())) {
            for (String name : (Iterable<String>) names.filter(n -> n.endsWith(".class"))::iterator) {
                byte[] bytes;
                try (var in = ClassLoader.getSystemResourceAsStream(name)) { bytes = in.readAllBytes(); }
                String text = new String(bytes, StandardCharsets.ISO_8859_1);
                // Classes are chosen by finding an annotation descriptor in their raw bytes, not
                // from NeoForge's annotation scan data.
                if (text.contains("Lnet/neoforged/fml/common/Mod;") || text.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
                    out.add(name.substring(0, name.length() - 6).replace('/', '.'));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot scan " + root, e);
        }
        return out;
    }
}
