// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): the loader's part of Mixin, run as a Java agent over the class path.
package net.neoforged.fml.loading.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * premain boots Mixin (service AgentMixinService, phase INIT, the transformer, MixinExtras), collects the
 * [[mixins]] config= entries of every META-INF/neoforge.mods.toml on the class path and installs a ClassFileTransformer.
 * The configs are added there too: those that target {@code @env(INIT)} apply from the first class loaded; the
 * others are selected once the loader has set FMLEnvironment.dist (and the mod list), when the side is set and the
 * phase moves to DEFAULT. Classes loaded before that miss only the DEFAULT configs.
 */
public final class MixinAgent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "com/llamalad7/mixinextras/", "org/objectweb/asm/", "net/neoforged/fml/loading/", "net/neoforged/api/"};
    private static final List<String> CONFIGS = new ArrayList<>();
    private static final ThreadLocal<Boolean> BUSY = new ThreadLocal<>();
    private static IMixinTransformer transformer;
    private static volatile boolean active;

    private MixinAgent() {}

    public static void premain(String args, Instrumentation inst) {
        try {
            if (System.getProperty("mixin.service") == null) System.setProperty("mixin.service", AgentMixinService.class.getName());
            for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
                boolean mixins = false;
                try (InputStream in = url.openStream()) {
                    for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                        line = line.strip();
                        if (line.startsWith("[")) mixins = line.equals("[[mixins]]");
                        Matcher m = CONFIG.matcher(line);
                        if (mixins && m.matches()) CONFIGS.add(m.group(1));
                    }
                }
            }
            MixinBootstrap.init();
            gotoPhase(MixinEnvironment.Phase.INIT);
            for (String config : CONFIGS) {
                if (MixinService.getService().getResourceAsStream(config) == null) {
                    fail("Mixin config " + config + " not found on the class path", new IllegalArgumentException(config));
                } else Mixins.addConfiguration(config);
            }
            transformer = ((AgentMixinService) MixinService.getService()).transformerFactory().createTransformer();
            MixinExtrasBootstrap.init();
            inst.addTransformer(new Transformer(), false);
        } catch (Throwable t) {
            fail("Mixin agent could not start; no mixin will be applied", t);
        }
    }

    private static final Pattern CONFIG = Pattern.compile("config\\s*=\\s*\"([^\"]+)\".*");

    /**
     * Once FMLEnvironment.dist and the ModList are set, sets the side and moves to DEFAULT, which selects the remaining
     * configs (their plugins see the real mod list).
     */
    private static synchronized void activate() throws ReflectiveOperationException {
        if (active || FMLEnvironment.dist == null || ModList.get() == null) return;
        MixinEnvironment.getDefaultEnvironment().setSide(FMLEnvironment.dist.isClient()
                ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
        gotoPhase(MixinEnvironment.Phase.DEFAULT);
        active = true;
    }

    private static void gotoPhase(MixinEnvironment.Phase phase) throws ReflectiveOperationException {
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, phase);
    }

    private static void fail(String message, Throwable t) {
        System.err.println("[MixinAgent] ERROR: " + message);
        t.printStackTrace();
    }

    /** Passes every class loaded by a class loader through Mixin (not the classes Mixin itself loads meanwhile). */
    private static final class Transformer implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            if (loader == null || className == null || redefined != null || BUSY.get() != null) return null;
            for (String prefix : SKIPPED) if (className.startsWith(prefix)) return null;
            String name = className.replace('/', '.');
            BUSY.set(Boolean.TRUE);
            try {
                activate();
                byte[] out = transformer.transformClassBytes(name, name, bytes);
                return out == bytes ? null : out;
            } catch (Throwable t) {
                // The JVM drops exceptions thrown here without a word, so they are printed instead.
                fail("Mixin could not transform " + name + " (it loads unmodified)", t);
                return null;
            } finally {
                BUSY.remove();
            }
        }
    }
}
