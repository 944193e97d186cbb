/*
 * Decides for each mixin in its config whether it is applied, based on whether the iceandfire mod
 * is in the loaded mod list. Only shouldApplyMixin does work; the other callbacks are empty or
 * return null, giving no refmap override and no extra mixins.
 */
package org.brivevo.pseudocore.mixin;

import java.util.List;
import java.util.Set;

import net.neoforged.fml.ModList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/** Skips the mixins of its config when Ice and Fire CE is not loaded. */
public final class IafMixinPlugin implements IMixinConfigPlugin {
    private static final Logger LOGGER = LogManager.getLogger("pseudocore/mixin");
    private static final String IAF_MOD_ID = "iceandfire";

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // A null mod list is treated as Ice and Fire CE being present, and the mixin is applied
        // anyway.
        ModList modList = ModList.get();
        if (modList == null) {
            LOGGER.info("Pseudocore: ModList not yet available when applying {} to {} - assuming Ice and Fire CE is present", mixinClassName, targetClassName);
            return true;
        }
        // Applied mixins are logged at debug level and skipped ones at info, and the same flag is
        // returned.
        boolean loaded = modList.isLoaded(IAF_MOD_ID);
        if (loaded) {
            LOGGER.debug("Pseudocore: applying {} to {}", mixinClassName, targetClassName);
        } else {
            LOGGER.info("Pseudocore: skipping {} - Ice and Fire CE is not loaded", mixinClassName);
        }
        return loaded;
    }

    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
