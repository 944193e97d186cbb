// Stand-in of Ability Core: one ability activation by a player; slotContext is the inventory slot of the invoking item (-1 for none).
package org.brivevo.abilitycore.api;

import net.minecraft.resources.ResourceLocation;

public record ActivationRequest(ResourceLocation abilityId, int slotContext) {}
