/*
 * Boots the mod loader with the given mod ids and a run folder, builds a server from the server
 * data packs that are on by default, takes its overworld and adds a first player. The helpers then
 * act for that player: they spawn entities from saved data, set the main-hand stack, and replay
 * entity clicks, block use and tooltip reading, and the tests assert on the results. newPlayer and
 * use work with any player; every other helper uses the player field. The constructor must finish
 * first, because every helper reads server, level or player.
 */
package org.brivevo.pseudocore;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** Boots the mod once per test JVM and plays a player's actions as the game joins them. */
final class TestGame {
    /**
     * Kept for tests that need the run folder or the pack list after boot.
     */
    final FMLLoader.LoadedGame game;
    final MinecraftServer server;
    final ServerLevel level;
    final ServerPlayer player;

    TestGame(Dist dist, String... mods) throws Exception {
        // Each call creates a new temporary run folder, so boots never share config files.
        this(runDir(), dist, mods);
    }

    /** A fresh run folder with an empty config/, where a test may write config files before booting. */
    static Path runDir() throws Exception {
        // createDirectories returns the config path, so getParent gives back the unique folder
        // made by createTempDirectory.
        return Files.createDirectories(Files.createTempDirectory("pseudocore-run").resolve("config")).getParent();
    }

    /** Boots with the run folder {@code run}, whose config/ may already hold config files. */
    TestGame(Path run, Dist dist, String... mods) throws Exception {
        // Set.of throws on a duplicate or null mod id.
        game = FMLLoader.load(Set.of(mods), run, dist);
        // Only packs that are on by default are used, so the optional packs start off until a test
        // reloads with them.
        server = new MinecraftServer(game.packs(PackType.SERVER_DATA).stream().filter(Pack::isDefaultEnabled).toList());
        level = server.overworld();
        // newPlayer reads server and level, so it must come after they are assigned.
        player = newPlayer("Steve");
    }

    ServerPlayer newPlayer(String name) {
        // nameUUIDFromBytes gives the same UUID for the same name bytes every time; getBytes uses
        // the platform charset.
        ServerPlayer p = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        level.addNewPlayer(p);
        // Every player starts with 5000 experience points, the figure the capture cost is checked
        // against.
        p.giveExperiencePoints(5000);
        return p;
    }

    /** Spawns {@code id} with saved data {@code snbt}, where @s stands for the player's UUID. */
    Entity spawn(String id, String snbt) {
        // Each @s becomes the main player's UUID as int-array tag text, such as [I;1,2,3,4], the
        // form saved entity data uses for UUIDs; other players can't be named this way.
        CompoundTag tag = TagParser.parseTag(snbt.replace("@s", new IntArrayTag(UUIDUtil.uuidToIntArray(player.getUUID())).toString()));
        // Set after parsing, so it replaces any id in the given text.
        tag.putString("id", id);
        // Throws if the type is not known or the entity can't be built from the tag.
        Entity entity = EntityType.create(tag, level).orElseThrow();
        level.addFreshEntity(entity);
        return entity;
    }

    static Item item(String id) {
        // The item registry has a default entry, so an unknown id gives air instead of null.
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    /** The cores' 3x3 plus: {@code edge} above, left, right and below {@code centre}. */
    static CraftingInput plus(ItemStack edge, ItemStack centre) {
        // Row-major order: slots 1, 3, 5 and 7 are the edges and slot 4 is the centre.
        return CraftingInput.of(3, 3, List.of(
                ItemStack.EMPTY, edge, ItemStack.EMPTY, edge, centre, edge, ItemStack.EMPTY, edge, ItemStack.EMPTY));
    }

    /** Holds the stack saved as {@code snbt}, e.g. with enchantments. */
    ItemStack holdSaved(String snbt) {
        // The parse uses the server's registry context so registry-backed data such as
        // enchantments can resolve; getOrThrow throws if the stack does not decode.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.CODEC.parse(
                server.registryAccess().createSerializationContext(NbtOps.INSTANCE), TagParser.parseTag(snbt)).getOrThrow());
        return player.getMainHandItem();
    }

    ItemStack hold(String id) {
        // Each call replaces the hand with a new single stack, and the stack returned is the
        // slot's own, so later interactions change it in place.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item(id)));
        return player.getMainHandItem();
    }

    /** Right-click: the game bus event first, then (unless cancelled) the held item's own interaction. */
    InteractionResult click(Entity target) {
        PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(
                new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target));
        // A cancelled event skips the item's interaction and returns the result the listener
        // chose.
        if (event.isCanceled()) return event.getCancellationResult();
        // Only the held item's interaction runs, never the entity's own; a target that is not a
        // LivingEntity throws ClassCastException.
        return player.getMainHandItem().interactLivingEntity(player, (LivingEntity) target, InteractionHand.MAIN_HAND);
    }

    InteractionResult use(ServerPlayer who, Direction face) {
        // Always the same block position; the helper never checks what block is there. A release
        // lands one step toward face, so UP gives (0, 65, 0).
        BlockPos pos = new BlockPos(0, 64, 0);
        return who.getMainHandItem().useOn(new UseOnContext(who, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false)));
    }

    List<String> tooltip() {
        ItemStack stack = player.getMainHandItem();
        List<Component> lines = new ArrayList<>();
        // Uses the normal, not the advanced, tooltip flag.
        stack.getItem().appendHoverText(stack, Item.TooltipContext.of(level), lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    String lastMessage() {
        List<Component> shown = player.shownMessages();
        // Gives an empty string when no message was shown, so an assertion fails with a clear
        // mismatch instead of an exception.
        return shown.isEmpty() ? "" : shown.get(shown.size() - 1).getString();
    }
}
