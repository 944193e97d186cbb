// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): the loader's part of Mixin, run as a Java agent over the class path.
package net.neoforged.fml.loading.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import net.neoforged.fml.loading.FMLEnvironment;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * premain boots Mixin (service AgentMixinService, phases up to DEFAULT, the transformer, MixinExtras) and installs a
 * ClassFileTransformer; it stays inactive until the loader hands over the mod's configs through addConfigs.
 */
public final class MixinAgent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "com/llamalad7/mixinextras/", "org/objectweb/asm/", "net/neoforged/fml/loading/mixin/"};
    private static final Set<String> ADDED = new LinkedHashSet<>();
    private static final List<Throwable> ERRORS = Collections.synchronizedList(new ArrayList<>());
    private static volatile IMixinTransformer transformer;
    private static volatile boolean active;
    private static Throwable bootError;

    private MixinAgent() {}

    public static void premain(String args, Instrumentation inst) {
        try {
            if (System.getProperty("mixin.service") == null) System.setProperty("mixin.service", AgentMixinService.class.getName());
            MixinBootstrap.init();
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            AgentMixinService service = (AgentMixinService) MixinService.getService();
            transformer = service.transformerFactory().createTransformer();
            MixinExtrasBootstrap.init();
            inst.addTransformer(new Transformer(), false);
        } catch (Throwable t) {
            bootError = t;
            fail("Mixin agent could not start; no mixin will be applied", t);
        }
    }

    /**
     * Registers the mixin configs of the loaded mods (resources on the class path) and turns transforming on. The side
     * (client mixins or not) follows FMLEnvironment.dist, which the loader has set before.
     */
    public static synchronized void addConfigs(List<String> configs) {
        if (bootError != null) throw new IllegalStateException("Mixin agent failed to start", bootError);
        if (transformer == null) {
            System.err.println("[MixinAgent] not running as -javaagent; mixin configs NOT applied: " + configs);
            return;
        }
        setSide(FMLEnvironment.dist != null && FMLEnvironment.dist.isClient()
                ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
        for (String config : configs) {
            if (!ADDED.add(config)) continue;
            if (MixinService.getService().getResourceAsStream(config) == null) {
                fail("Mixin config " + config + " not found on the class path", new IllegalArgumentException(config));
                continue;
            }
            Mixins.addConfiguration(config);
        }
        active = true;
    }

    /** Every error met while booting or transforming (each was also printed). */
    public static List<Throwable> errors() {
        return List.copyOf(ERRORS);
    }

    private static void setSide(MixinEnvironment.Side side) {
        MixinEnvironment env = MixinEnvironment.getDefaultEnvironment();
        if (env.getSide() == side) return;
        if (env.getSide() == MixinEnvironment.Side.UNKNOWN) {
            env.setSide(side);
            return;
        }
        // Mixin allows one side per JVM; a later load with the other dist only affects configs prepared after it.
        System.err.println("[MixinAgent] switching mixin side " + env.getSide() + " -> " + side + " in the same JVM");
        try {
            Field field = MixinEnvironment.class.getDeclaredField("side");
            field.setAccessible(true);
            field.set(env, side);
        } catch (ReflectiveOperationException e) {
            fail("Could not switch the mixin side to " + side, e);
        }
    }

    private static void fail(String message, Throwable t) {
        ERRORS.add(t);
        System.err.println("[MixinAgent] ERROR: " + message);
        t.printStackTrace();
    }

    /** Passes every class loaded by a class loader through Mixin once configs are in. */
    private static final class Transformer implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            if (!active || loader == null || className == null || redefined != null) return null;
            for (String prefix : SKIPPED) if (className.startsWith(prefix)) return null;
            String name = className.replace('/', '.');
            try {
                byte[] out = transformer.transformClassBytes(name, name, bytes);
                return out == bytes ? null : out;
            } catch (Throwable t) {
                // The JVM drops exceptions thrown here without a word, so they are printed and kept instead.
                fail("Mixin could not transform " + name + " (it loads unmodified)", t);
                return null;
            }
        }
    }
}
