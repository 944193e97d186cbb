/*
 * Registers the single component type that records which mob a pseudocore holds. It uses a codec
 * to save the mob with the stack and a stream codec to send it to clients.
 */
package org.brivevo.pseudocore.registry;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.brivevo.pseudocore.item.component.ContainedMobComponent;

/**
 * Registers the mod's data component types.
 *
 * <p>{@code persistent} saves the payload with the stack;
 * {@code networkSynchronized} syncs it to clients.
 */
public final class ModDataComponents {

    /**
     * The component type exists only once this register, scoped to the "pseudocore" namespace, is
     * added to the mod event bus.
     */
    public static final DeferredRegister.DataComponents DATA_COMPONENTS = DeferredRegister.createDataComponents(
            Registries.DATA_COMPONENT_TYPE, "pseudocore");

    /** The mob contained in a pseudocore. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ContainedMobComponent>> CONTAINED_MOB =
            DATA_COMPONENTS.registerComponentType("contained_mob", builder -> builder
                    .persistent(ContainedMobComponent.CODEC)
                    .networkSynchronized(ContainedMobComponent.STREAM_CODEC));

    /** Calling this loads the class so the static registrations run. */
    public static void register() {
    }
}
