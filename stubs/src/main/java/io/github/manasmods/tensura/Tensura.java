// Stand-in of Tensura: the "tensura" mod; registers its magic crystals, its metal ingots and attaches the existence storage to entities.
package io.github.manasmods.tensura;

import io.github.manasmods.tensura.storage.ep.ExistenceStorage;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("tensura")
public final class Tensura {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("tensura");
    public static final DeferredItem<Item> LOW_QUALITY_MAGIC_CRYSTAL = ITEMS.register("low_quality_magic_crystal", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> MEDIUM_QUALITY_MAGIC_CRYSTAL = ITEMS.register("medium_quality_magic_crystal", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> HIGH_QUALITY_MAGIC_CRYSTAL = ITEMS.register("high_quality_magic_crystal", () -> new Item(new Item.Properties()));

    static {
        for (String metal : List.of("silver", "low_magisteel", "high_magisteel", "pure_magisteel",
                "mithril", "orichalcum", "adamantite", "hihiirokane")) {
            ITEMS.register(metal + "_ingot", () -> new Item(new Item.Properties()));
        }
    }

    public Tensura(IEventBus modBus) {
        ITEMS.register(modBus);
        // Registers the existence storage key, so every living entity created from now on carries one.
        ExistenceStorage.getKey();
    }
}
