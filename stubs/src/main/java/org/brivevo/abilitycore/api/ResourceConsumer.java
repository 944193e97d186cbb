// Stand-in of Ability Core: takes (and gives back) the amount of an affordability verdict from a player.
package org.brivevo.abilitycore.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public interface ResourceConsumer {
    void charge(ResourceLocation source, ServerPlayer player, Affordability verdict);

    /** Gives back what {@link #charge} took for this verdict; false when this consumer cannot. */
    boolean refund(ResourceLocation source, ServerPlayer player, Affordability verdict);
}
