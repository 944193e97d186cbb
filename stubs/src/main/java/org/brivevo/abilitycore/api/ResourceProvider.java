// Stand-in of Ability Core: reads how much of a resource a player has and judges whether an amount is affordable.
package org.brivevo.abilitycore.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

@FunctionalInterface
public interface ResourceProvider {
    /** {@code source} names who asks (e.g. an ability or a mod feature). */
    Affordability check(ResourceLocation source, ServerPlayer player, double amount);
}
