// Stand-in of Mob Info Common: Tensura-style analysis gating; a viewer grasps EP up to their own EP (Tensura existence storage).
package org.brivevo.mobinfocommon.analysis;

import io.github.manasmods.manascore.storage.api.StorageHolder;
import io.github.manasmods.tensura.storage.ep.ExistenceStorage;

import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;

public final class AnalysisGating {
    private AnalysisGating() {}

    /** Whether {@code viewer} may see Tensura information about an entity. */
    public static boolean allowedForEntity(Player viewer, boolean respectGating) {
        return !respectGating || analysisLevel(viewer) > 0.0;
    }

    /** The EP as the viewer reads it: exact within their grasp, "???" beyond it. */
    public static String epReadout(Player viewer, double ep, boolean respectGating) {
        if (respectGating && ep > analysisLevel(viewer)) return "???";
        return ep == Math.floor(ep) && !Double.isInfinite(ep) ? String.valueOf((long) ep) : String.format(java.util.Locale.ROOT, "%.1f", ep);
    }

    /** The viewer's own EP, or 0 without a viewer or without Tensura. */
    private static double analysisLevel(Player viewer) {
        ModList mods = ModList.get();
        if (viewer == null || mods == null || !mods.isLoaded("tensura")) return 0.0;
        if (!((Object) viewer instanceof StorageHolder holder)) return 0.0;
        ExistenceStorage existence = holder.manasCore$getStorage(ExistenceStorage.getKey());
        return existence == null ? 0.0 : existence.getEP();
    }
}
