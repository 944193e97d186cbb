// Stand-in of Gear Evolution: a tool's traits kept in its custom data under "Gearevolution"; here the specialization element.
package dev.gearevo.gearevolution.trait;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class GearTraitStorage {
    public static final String ROOT = "Gearevolution";
    public static final String TOOL_SPECIALIZATION = "ToolSpecialization";

    private GearTraitStorage() {}

    /** The stack's specialization element, or {@code fallback} when it has none. */
    public static String getToolSpecializationOr(ItemStack stack, String fallback) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return fallback;
        CompoundTag root = data.copyTag().getCompound(ROOT);
        return root.contains(TOOL_SPECIALIZATION, Tag.TAG_STRING) ? root.getString(TOOL_SPECIALIZATION) : fallback;
    }

    /** Stamps the specialization element onto the stack. */
    public static void setToolSpecialization(ItemStack stack, String element) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            CompoundTag root = tag.getCompound(ROOT);
            root.putString(TOOL_SPECIALIZATION, element);
            tag.put(ROOT, root);
        });
    }
}
