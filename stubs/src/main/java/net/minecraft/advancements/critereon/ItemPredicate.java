// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): an item test used by advancement criteria ({"items": "#tag" | id | [ids]}).
package net.minecraft.advancements.critereon;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

/**
 * Keeps only items or a tag; no count or component checks and no test method, unlike the game's
 * ItemPredicate.
 */
public record ItemPredicate(Optional<TagKey<Item>> tag, List<Item> items) {

    public JsonObject serializeToJson() {
        JsonObject json = new JsonObject();
        if (tag.isPresent()) {
            json.addProperty("items", "#" + tag.get().location());
        } else if (items.size() == 1) {
            json.addProperty("items", BuiltInRegistries.ITEM.getKey(items.get(0)).toString());
        } else if (!items.isEmpty()) {
            JsonArray list = new JsonArray();
            items.forEach(i -> list.add(BuiltInRegistries.ITEM.getKey(i).toString()));
            json.add("items", list);
        }
        return json;
    }

    public static class Builder {
        private TagKey<Item> tag;
        private final List<Item> items = new ArrayList<>();

        public static Builder item() { return new Builder(); }

        /**
         * Calls add up here, where the game's builder replaces its items on each of call, tag
         * included.
         */
        public Builder of(ItemLike... items) { Arrays.stream(items).map(ItemLike::asItem).forEach(this.items::add); return this; }

        public Builder of(TagKey<Item> tag) { this.tag = tag; return this; }

        public ItemPredicate build() { return new ItemPredicate(Optional.ofNullable(tag), List.copyOf(items)); }
    }
}
