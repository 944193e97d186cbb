/*
 * Defines two boolean game rules in the player category, both false by default, that control
 * ownership transfer. register() must run for the rules to exist. Until it does, the static keys
 * are null and each query returns false without reading the level's rules.
 */
package org.brivevo.pseudocore.registry;

import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

/**
 * The mod's boolean game rules.
 */
public final class ModGameRules {

    private static GameRules.Key<GameRules.BooleanValue> PSEUDOCORE_OWNERSHIP_TRANSFER;
    private static GameRules.Key<GameRules.BooleanValue> DRAGON_HORN_OWNERSHIP_TRANSFER;

    /** Registers the rules; the keys stay null until this runs. */
    public static void register() {
        // GameRules.register returns the key, and keeping it is the only way to read the rule's
        // value later.
        PSEUDOCORE_OWNERSHIP_TRANSFER = GameRules.register("pseudocoreOwnershipTransfer",
                GameRules.Category.PLAYER, GameRules.BooleanValue.create(false));
        // The rule name is pseudocoreDragonOwnershipTransfer, which is what commands use, and it
        // differs from the field name.
        DRAGON_HORN_OWNERSHIP_TRANSFER = GameRules.register("pseudocoreDragonOwnershipTransfer",
                GameRules.Category.PLAYER, GameRules.BooleanValue.create(false));
    }

    public static boolean isPseudocoreTransferEnabled(Level level) {
        // The null check makes a query before register() return false instead of passing a null
        // key to getBoolean.
        return PSEUDOCORE_OWNERSHIP_TRANSFER != null
                && level.getGameRules().getBoolean(PSEUDOCORE_OWNERSHIP_TRANSFER);
    }

    public static boolean isDragonHornTransferEnabled(Level level) {
        return DRAGON_HORN_OWNERSHIP_TRANSFER != null
                && level.getGameRules().getBoolean(DRAGON_HORN_OWNERSHIP_TRANSFER);
    }

    private ModGameRules() {
    }
}
