// Stand-in of Ice and Fire: the "iceandfire" mod; registers the dragon horn component, items and dragon entity types.
// Its dragon bone and silver ingot are optional entries of the c:bones/dragon and c:ingots/silver tags in the stand-in's data.
package com.iafenvoy.iceandfire;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.item.DragonHornItem;
import com.iafenvoy.iceandfire.item.component.DragonHornComponent;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(IceAndFire.MOD_ID)
public final class IceAndFire {
    public static final String MOD_ID = "iceandfire";

    public static final DeferredRegister.DataComponents DATA_COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, MOD_ID);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<DragonHornComponent>> DRAGON_HORN_COMPONENT =
            DATA_COMPONENTS.registerComponentType("dragon_horn", builder -> builder
                    .persistent(DragonHornComponent.CODEC)
                    .networkSynchronized(DragonHornComponent.STREAM_CODEC));

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    public static final DeferredItem<Item> DRAGONSTEEL_FIRE_INGOT = ITEMS.register("dragonsteel_fire_ingot", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> DRAGONSTEEL_ICE_INGOT = ITEMS.register("dragonsteel_ice_ingot", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> DRAGONSTEEL_LIGHTNING_INGOT = ITEMS.register("dragonsteel_lightning_ingot", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> DRAGONBONE = ITEMS.register("dragonbone", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> SILVER_INGOT = ITEMS.register("silver_ingot", () -> new Item(new Item.Properties()));
    public static final DeferredItem<DragonHornItem> DRAGON_HORN = ITEMS.register("dragon_horn", () -> new DragonHornItem());

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, MOD_ID);
    public static final DeferredHolder<EntityType<?>, EntityType<DragonBaseEntity>> FIRE_DRAGON = dragon("fire_dragon", DragonBaseEntity.DragonType.FIRE);
    public static final DeferredHolder<EntityType<?>, EntityType<DragonBaseEntity>> ICE_DRAGON = dragon("ice_dragon", DragonBaseEntity.DragonType.ICE);
    public static final DeferredHolder<EntityType<?>, EntityType<DragonBaseEntity>> LIGHTNING_DRAGON = dragon("lightning_dragon", DragonBaseEntity.DragonType.LIGHTNING);

    public IceAndFire(IEventBus modBus) {
        DATA_COMPONENTS.register(modBus);
        ITEMS.register(modBus);
        ENTITY_TYPES.register(modBus);
    }

    private static DeferredHolder<EntityType<?>, EntityType<DragonBaseEntity>> dragon(String name, DragonBaseEntity.DragonType element) {
        return ENTITY_TYPES.register(name, () -> EntityType.Builder
                .<DragonBaseEntity>of((type, level) -> new DragonBaseEntity(type, level, element), MobCategory.CREATURE)
                .build(name));
    }
}
