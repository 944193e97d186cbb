/*
 * Item colour provider for pseudocore items. Tint index 1 gets a fixed body colour looked up by
 * item path; any other index gets an orb colour that OrbColors computes from the contained mob.
 * Dragons stored through IafHornAccess are wrapped in a new ContainedMobComponent so they use the
 * same colour path. MobGlint calls TINT with index 0 to derive its shimmer colour.
 */
package org.brivevo.pseudocore.client;

import java.util.Map;
import java.util.UUID;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.brivevo.pseudocore.item.component.ContainedMobComponent;
import org.brivevo.pseudocore.registry.ModDataComponents;
import org.brivevo.pseudocore.util.IafHornAccess;
import org.brivevo.pseudocore.util.OrbColors;

public final class PseudocoreTintHandler {

    /** Body colour per material tier, keyed by item path. */
    private static final Map<String, Integer> BODY_COLORS = Map.ofEntries(
            Map.entry("copper_pseudocore", 0xFFE88C5A),
            Map.entry("silver_pseudocore", 0xFF969DA4),
            Map.entry("gold_pseudocore", 0xFFF6D75C),
            Map.entry("netherite_pseudocore", 0xFF6A5F63),
            Map.entry("low_magisteel_pseudocore", 0xFFB1B3B1),
            Map.entry("high_magisteel_pseudocore", 0xFFB7BDB9),
            Map.entry("pure_magisteel_pseudocore", 0xFFB1BBC5),
            Map.entry("mithril_pseudocore", 0xFFA5B5E0),
            Map.entry("orichalcum_pseudocore", 0xFFB8C935),
            Map.entry("adamantite_pseudocore", 0xFF426F59),
            Map.entry("hihiirokane_pseudocore", 0xFF9397AE),
            Map.entry("copper_dragon_pseudocore", 0xFFE88C5A),
            Map.entry("iron_dragon_pseudocore", 0xFFFFFFFF),
            Map.entry("silver_dragon_pseudocore", 0xFF969DA4),
            Map.entry("gold_dragon_pseudocore", 0xFFF6D75C),
            Map.entry("netherite_dragon_pseudocore", 0xFF6A5F63),
            Map.entry("fire_dragonsteel_pseudocore", 0xFFE06050),
            Map.entry("ice_dragonsteel_pseudocore", 0xFF5D8C9E),
            Map.entry("lightning_dragonsteel_pseudocore", 0xFFD8A8F0));

    private static int bodyColor(ItemStack stack) {
        // Lookup is by registry path only, ignoring namespace. Unlisted items fall back to opaque
        // white, which leaves the layer untinted.
        return BODY_COLORS.getOrDefault(BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath(), 0xFFFFFFFF);
    }

    private PseudocoreTintHandler() {
    }

    public static final ItemColor TINT = (stack, tintIndex) -> {
        if (tintIndex == 1) {
            // Body layer.
            return bodyColor(stack);
        }
        // The contained-mob component takes priority over horn data when a stack carries both.
        ContainedMobComponent comp = stack.get(ModDataComponents.CONTAINED_MOB.get());
        if (comp != null) {
            // OR-ing 0xFF000000 forces full alpha, whatever OrbColors returns in the top byte.
            return OrbColors.orbColor(comp) | 0xFF000000;
        }
        // IaF-captured dragon.
        ResourceLocation dragonType = IafHornAccess.storedDragonType(stack);
        if (dragonType != null) {
            CompoundTag dragonData = IafHornAccess.storedDragonData(stack);
            // Missing dragon NBT becomes an empty tag and a missing UUID becomes new UUID(0, 0).
            // The component can therefore always be built, and only the dragon type is required.
            if (dragonData == null) dragonData = new CompoundTag();
            UUID dragonUuid = IafHornAccess.storedDragonUuid(stack);
            return OrbColors.orbColor(new ContainedMobComponent(
                    dragonType,
                    dragonUuid != null ? dragonUuid : new UUID(0L, 0L),
                    dragonData)) | 0xFF000000;
        }
        // Empty pseudocore: untinted.
        return 0xFFFFFFFF;
    };
}
