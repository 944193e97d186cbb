/*
 * Immutable carrier for the five values of one release, posted on the NeoForge bus by
 * PseudocoreItem.releaseContained. It is posted after the entity has joined the level and the
 * stack's contained-mob component has been removed. The class declares no cancellation, so
 * listeners can only act on the entity that already exists.
 */
package org.brivevo.pseudocore.event;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;

/**
 * Fired on the server right after a Pseudocore has released its contained mob back into the world.
 * Listeners can use it to adjust the respawned entity.
 */
public final class PseudocoreReleaseEvent extends Event {

    private final ItemStack stack;
    private final Entity released;
    private final ServerLevel level;
    private final Vec3 position;
    private final Player releaser;

    /**
     * No argument is checked; releaseContained passes its releaser through unchanged, so it may be
     * null.
     */
    public PseudocoreReleaseEvent(ItemStack stack, Entity released, ServerLevel level, Vec3 position, Player releaser) {
        this.stack = stack;
        this.released = released;
        this.level = level;
        this.position = position;
        this.releaser = releaser;
    }

    /** The Pseudocore item (post-clear of its contained mob component). */
    public ItemStack stack() { return stack; }

    /** The freshly-spawned entity. */
    public Entity released() { return released; }

    /**
     * The server level the entity was added to.
     */
    public ServerLevel level() { return level; }

    /**
     * The position requested for the spawn; from useOn this is the bottom centre of the block
     * above the clicked one.
     */
    public Vec3 position() { return position; }

    /** The player who released the mob, or {@code null}. */
    public Player releaser() { return releaser; }
}
