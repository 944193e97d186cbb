// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): the recipe-book tab of a crafting recipe.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Locale;

public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC;

    public static final Codec<CraftingBookCategory> CODEC = Codec.STRING.comapFlatMap(name -> {
        for (CraftingBookCategory c : values()) if (c.getSerializedName().equals(name)) return DataResult.success(c);
        return DataResult.error(() -> "Unknown crafting book category: " + name);
    }, CraftingBookCategory::getSerializedName);

    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
