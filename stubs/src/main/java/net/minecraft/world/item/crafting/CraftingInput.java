// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): a crafting grid's contents (width x height, row-major).
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class CraftingInput implements RecipeInput {
    public static final CraftingInput EMPTY = new CraftingInput(0, 0, List.of());

    private final int width;
    private final int height;
    private final List<ItemStack> items;

    private CraftingInput(int width, int height, List<ItemStack> items) {
        this.width = width;
        this.height = height;
        this.items = items;
    }

    /**
     * Minecraft's of already trims the grid to the rectangle of non-empty stacks and gives EMPTY
     * for an all-empty grid. This stub keeps the full grid, so trimming takes an explicit
     * trimmed() call.
     */
    public static CraftingInput of(int width, int height, List<ItemStack> items) {
        if (items.size() != width * height) throw new IllegalArgumentException("Expected " + width * height + " items, got " + items.size());
        return width == 0 || height == 0 ? EMPTY : new CraftingInput(width, height, List.copyOf(items));
    }

    /** The smallest rectangle holding every non-empty stack (the grid a shaped pattern is compared with). */
    public CraftingInput trimmed() {
        int minX = width, minY = height, maxX = -1, maxY = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (!getItem(x, y).isEmpty()) {
                    minX = Math.min(minX, x); minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x); maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX < 0) return EMPTY;
        List<ItemStack> out = new ArrayList<>();
        for (int y = minY; y <= maxY; y++) for (int x = minX; x <= maxX; x++) out.add(getItem(x, y));
        return new CraftingInput(maxX - minX + 1, maxY - minY + 1, List.copyOf(out));
    }

    public int width() { return width; }

    public int height() { return height; }

    public ItemStack getItem(int x, int y) { return items.get(x + y * width); }

    @Override public ItemStack getItem(int index) { return items.get(index); }

    @Override public int size() { return items.size(); }
}
