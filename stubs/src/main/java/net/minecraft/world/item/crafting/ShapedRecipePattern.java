// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): a shaped recipe's grid ("pattern" rows + "key" symbols -> ingredients) and its matching (also mirrored).
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public final class ShapedRecipePattern {
    /** The symbols and rows as written in the recipe file. */
    public record Data(Map<Character, Ingredient> key, List<String> pattern) {
        private static final Codec<Character> SYMBOL_CODEC = Codec.STRING.comapFlatMap(s -> s.length() != 1
                ? DataResult.error(() -> "Invalid key entry: '" + s + "' is an invalid symbol (must be 1 character only).")
                : s.equals(" ") ? DataResult.error(() -> "Invalid key entry: ' ' is a reserved symbol.")
                : DataResult.success(s.charAt(0)), String::valueOf);

        public static final MapCodec<Data> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.unboundedMap(SYMBOL_CODEC, Ingredient.CODEC_NONEMPTY).fieldOf("key").forGetter(Data::key),
                Codec.STRING.listOf().fieldOf("pattern").forGetter(Data::pattern)
        ).apply(instance, Data::new));
    }

    public static final MapCodec<ShapedRecipePattern> MAP_CODEC = Data.MAP_CODEC.flatXmap(ShapedRecipePattern::unpack,
            pattern -> pattern.data.map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Cannot encode unpacked recipe")));

    public static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipePattern> STREAM_CODEC = StreamCodec.of(
            (buf, pattern) -> {
                buf.writeVarInt(pattern.width);
                buf.writeVarInt(pattern.height);
                for (Ingredient ingredient : pattern.ingredients) Ingredient.CONTENTS_STREAM_CODEC.encode(buf, ingredient);
            },
            buf -> {
                int width = buf.readVarInt();
                int height = buf.readVarInt();
                List<Ingredient> ingredients = new ArrayList<>();
                for (int i = 0; i < width * height; i++) ingredients.add(Ingredient.CONTENTS_STREAM_CODEC.decode(buf));
                return new ShapedRecipePattern(width, height, ingredients, Optional.empty());
            });

    private final int width;
    private final int height;
    private final List<Ingredient> ingredients;
    private final Optional<Data> data;
    private final boolean symmetrical;

    public ShapedRecipePattern(int width, int height, List<Ingredient> ingredients, Optional<Data> data) {
        this.width = width;
        this.height = height;
        this.ingredients = List.copyOf(ingredients);
        this.data = data;
        boolean sym = true;
        for (int y = 0; y < height && sym; y++) {
            for (int x = 0; x < width / 2; x++) {
                if (!ingredients.get(x + y * width).equals(ingredients.get(width - 1 - x + y * width))) { sym = false; break; }
            }
        }
        this.symmetrical = sym;
    }

    public static ShapedRecipePattern of(Map<Character, Ingredient> key, List<String> pattern) {
        return unpack(new Data(new LinkedHashMap<>(key), List.copyOf(pattern))).getOrThrow();
    }

    private static DataResult<ShapedRecipePattern> unpack(Data data) {
        // The game first strips blank leading and trailing rows and columns from the written
        // pattern; this stub keeps the rows as written, so a row or column of spaces stays part of
        // the grid and such a recipe never matches the trimmed input.
        List<String> rows = data.pattern();
        if (rows.isEmpty() || rows.size() > 3) return DataResult.error(() -> "Invalid pattern: between 1 and 3 rows are allowed");
        int width = rows.get(0).length();
        if (width == 0 || width > 3) return DataResult.error(() -> "Invalid pattern: between 1 and 3 columns are allowed");
        Set<Character> unused = new HashSet<>(data.key().keySet());
        List<Ingredient> ingredients = new ArrayList<>();
        for (String row : rows) {
            if (row.length() != width) return DataResult.error(() -> "Invalid pattern: each row must be the same width");
            for (char symbol : row.toCharArray()) {
                Ingredient ingredient = symbol == ' ' ? Ingredient.EMPTY : data.key().get(symbol);
                if (ingredient == null) return DataResult.error(() -> "Pattern references symbol '" + symbol + "' but it's not defined in the key");
                unused.remove(symbol);
                ingredients.add(ingredient);
            }
        }
        if (!unused.isEmpty()) return DataResult.error(() -> "Key defines symbols that aren't used in pattern: " + unused);
        return DataResult.success(new ShapedRecipePattern(width, rows.size(), ingredients, Optional.of(data)));
    }

    /** True when the grid's filled area equals this pattern (as is, or mirrored left-right). */
    public boolean matches(CraftingInput input) {
        // This stub trims the input here; in the game the input that reaches a pattern is already
        // trimmed, and its count of non-empty slots is compared with the pattern's before any cell
        // is tested.
        CraftingInput grid = input.trimmed();
        if (grid.width() != width || grid.height() != height) return false;
        return matches(grid, false) || (!symmetrical && matches(grid, true));
    }

    private boolean matches(CraftingInput grid, boolean mirrored) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Ingredient ingredient = ingredients.get((mirrored ? width - 1 - x : x) + y * width);
                ItemStack stack = grid.getItem(x, y);
                if (!ingredient.test(stack)) return false;
            }
        }
        return true;
    }
}
