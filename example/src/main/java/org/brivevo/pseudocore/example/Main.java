/*
 * The short example: boots the mod through the stand-in loader with the optional mods named on the
 * command line, then reads commands from standard input, each doing what the game does on a
 * player's action, and prints what came of it (messages shown, entities, the held stack).
 */
package org.brivevo.pseudocore.example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.item.ItemPropertyFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.IntArrayTag;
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
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.brivevo.pseudocore.util.TensuraBridge;

public final class Main {
    /**
     * Printed as is by the help command. Each command it names is a case of run's switch, except
     * quit, which main's read loop handles before run is called.
     */
    private static final String HELP = """
            spawn <type> [snbt]      a mob with its saved data (@s in the snbt is your UUID)
            hold <item> [count]      or hold {id:...,count:1,components:{...}}
            click <n>                right-click entity n (see entities)
            use <x> <y> <z> <face>   right-click a block face with the held item
            tooltip | entities | craft <item|hand|-> ... (1, 4 or 9 slots) | packs [id ...]
            gamerule <name> [value] | xp <points> | health <h> | food <n> | pools <aura> <magicule> (Tensura)
            datagen <dir> | client | quit""";

    /**
     * Gives access to the loaded mods, the side, the packs per type, the config files, the run
     * directory and data generation; the constructor, boot, packs, client and datagen all read
     * from it.
     */
    private final FMLLoader.LoadedGame game;
    private final MinecraftServer server;
    private final ServerLevel level;
    private final ServerPlayer player;
    /**
     * Holds how many of the player's shown messages report has already printed. report prints only
     * those past this index and then moves it to the list's size, so each message is printed once.
     */
    private int shown;

    private Main(FMLLoader.LoadedGame game) {
        this.game = game;
        server = new MinecraftServer(game.packs(PackType.SERVER_DATA).stream().filter(Pack::isDefaultEnabled).toList());
        level = server.overworld();
        player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes("Steve".getBytes()), "Steve"));
        level.addNewPlayer(player);
        if (game.dist().isClient()) {
            // The client shows this world to this player, so tooltips are read as theirs.
            Minecraft.getInstance().player = player;
            Minecraft.getInstance().level = level;
        }
    }

    public static void main(String[] args) throws Exception {
        // Parses the arguments, for example "tensura --run out client": the run directory is out,
        // the side is the client, and the mods are {tensura}. Without --run the directory is
        // "run", and without the word client the side is the dedicated server.
        List<String> names = new ArrayList<>(Arrays.asList(args));
        int run = names.indexOf("--run");
        Path runDir = Path.of(run >= 0 ? names.get(run + 1) : "run");
        // The --run flag and its value are removed so neither is taken for a mod id. If --run is
        // the last argument, names.get(run + 1) throws before this line runs.
        if (run >= 0) names.subList(run, run + 2).clear();
        Dist dist = names.remove("client") ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        // The remaining words become a set of optional mod ids, so a repeated id counts once. boot
        // runs only after the constructor has built the world and player it prints about.
        Main main = new Main(FMLLoader.load(new HashSet<>(names), runDir, dist));
        main.boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The loop ends at end of input or at a line that reads quit once trimmed. Blank lines are
        // skipped without an echo or a report.
        for (String line; (line = in.readLine()) != null && !line.strip().equals("quit"); ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            try {
                // The line is split into at most two parts, the command word and everything after
                // it. This way run gets the raw rest of the line, and SNBT with spaces in it, as
                // used by spawn and hold, stays whole.
                main.run(line.strip().split("\\s+", 2));
            } catch (Exception e) {
                // A command that throws prints its exception and the loop goes on. report below
                // still runs, so anything the command changed before failing is shown.
                System.out.println("error: " + e);
            }
            main.report();
        }
    }

    private void boot() {
        System.out.println("mods: " + game.mods().keySet() + " (" + game.dist() + ")");
        // Lists only the registered items in the pseudocore namespace.
        System.out.println("items: " + BuiltInRegistries.ITEM.stream().map(BuiltInRegistries.ITEM::getKey)
                .filter(id -> id.getNamespace().equals("pseudocore")).toList());
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            // Each tab's contents are built before getDisplayItems is read, because the list of
            // display items comes from this build.
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false, server.registryAccess()));
            System.out.println("tab " + tab.getDisplayName().getString() + ": "
                    + tab.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem())).toList());
        }
        // A config file is reported only if a file of that name exists under the run directory's
        // config folder.
        game.configs().stream().filter(c -> Files.exists(game.runDir().resolve("config").resolve(c.getFileName())))
                .forEach(c -> System.out.println("config written: " + c.getFileName()));
        // Prints every registered game rule, with its current value read back by id through
        // getByName.
        GameRules.types().keySet().forEach(key -> System.out.println("game rule " + key.getId() + " = "
                + server.getGameRules().getByName(key.getId())));
        printPacks();
        System.out.println("you are " + player.getName().getString() + " " + player.getUUID() + "; type help");
    }

    private void run(String[] cmd) throws Exception {
        String rest = cmd.length > 1 ? cmd[1] : "";
        // a holds the arguments split on whitespace. It is empty when nothing follows the command,
        // so a.length is the argument count. A command given too few arguments throws an index
        // error, which main prints.
        String[] a = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        switch (cmd[0]) {
            case "help" -> System.out.println(HELP);
            case "spawn" -> {
                // The first word is the entity type id and the rest is optional SNBT. Each @s is
                // replaced by the text of an IntArrayTag holding the player's UUID (the [I;...]
                // form), so {Owner:@s} makes the player the owner.
                String[] parts = rest.split("\\s+", 2);
                CompoundTag tag = parts.length > 1
                        ? TagParser.parseTag(parts[1].replace("@s", new IntArrayTag(UUIDUtil.uuidToIntArray(player.getUUID())).toString()))
                        : new CompoundTag();
                // The id is put in after parsing, so the type named in the command wins over any
                // id inside the SNBT.
                tag.putString("id", parts[0]);
                Entity entity = EntityType.create(tag, level).orElseThrow(() -> new IllegalArgumentException("no entity " + parts[0]));
                level.addFreshEntity(entity);
            }
            case "hold" -> {
                // Text starting with { is decoded as a full stack through ItemStack.CODEC, using
                // NBT ops that carry the server's registries so that components such as
                // enchantments can be resolved. Otherwise it is an item id with a count that
                // defaults to 1. Either way the stack replaces whatever is in the main hand.
                ItemStack stack = rest.startsWith("{")
                        ? ItemStack.CODEC.parse(server.registryAccess().createSerializationContext(NbtOps.INSTANCE),
                                TagParser.parseTag(rest)).getOrThrow()
                        : new ItemStack(item(a[0]), a.length > 1 ? Integer.parseInt(a[1]) : 1);
                player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            }
            case "click" -> {
                // n indexes level.getEntities() in the same order that report numbers the
                // entities.
                Entity target = level.getEntities().get(Integer.parseInt(a[0]));
                PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(
                        new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target));
                // Like the game, the interaction event is posted first. If it is cancelled, its
                // cancellation result is the answer and the held item is never asked. Otherwise a
                // living target goes to the item's interactLivingEntity, and any other entity gets
                // PASS.
                InteractionResult result = event.isCanceled() ? event.getCancellationResult()
                        : target instanceof LivingEntity living
                        ? player.getMainHandItem().interactLivingEntity(player, living, InteractionHand.MAIN_HAND)
                        : InteractionResult.PASS;
                System.out.println("result: " + result + (event.isCanceled() ? " (event cancelled)" : ""));
            }
            case "use" -> {
                BlockPos pos = new BlockPos(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                // The hit is placed at the block's centre, with the face taken by name, for
                // example up or north. Only the held item's useOn is called; the block itself is
                // not asked.
                BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.byName(a[3]), pos, false);
                System.out.println("result: " + player.getMainHandItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit)));
            }
            case "tooltip" -> {
                ItemStack stack = player.getMainHandItem();
                // The hover name comes first, then the lines the item appends, built with
                // TooltipFlag.NORMAL and not the advanced flag.
                List<Component> lines = new ArrayList<>(List.of(stack.getHoverName()));
                stack.getItem().appendHoverText(stack, Item.TooltipContext.of(level), lines, TooltipFlag.NORMAL);
                lines.forEach(line -> System.out.println("  " + line.getString()));
            }
            // Does nothing here, because report already lists the entities after every command.
            case "entities" -> { }
            case "craft" -> {
                // The grid is square, sized from the slot count: 1 slot gives 1x1, 4 gives 2x2 and
                // 9 gives 3x3.
                int width = (int) Math.round(Math.sqrt(a.length));
                List<ItemStack> items = Arrays.stream(a).map(s -> s.equals("-") ? ItemStack.EMPTY
                        : s.equals("hand") ? player.getMainHandItem() : new ItemStack(item(s))).toList();
                ItemStack result = server.getRecipeManager().craft(CraftingInput.of(width, width, items), level);
                System.out.println(result.isEmpty() ? "no recipe matches" : "crafted " + result + " (now held)");
                // Nothing is taken from the grid's inputs. A match only replaces the held stack
                // with the result.
                if (!result.isEmpty()) player.setItemInHand(InteractionHand.MAIN_HAND, result);
            }
            case "packs" -> {
                // Given ids, the server reloads with the packs enabled by default plus each pack
                // whose id was named; an id that matches no pack adds nothing. With no ids the
                // command only prints.
                if (a.length > 0) server.reloadResources(game.packs(PackType.SERVER_DATA).stream()
                        .filter(p -> p.isDefaultEnabled() || Arrays.asList(a).contains(p.getId())).toList());
                printPacks();
            }
            case "gamerule" -> {
                // A value is set only when one is given, and a rejected name or value prints a
                // notice. The rule's current value is printed either way.
                if (a.length > 1 && !server.getGameRules().setByName(a[0], a[1])) System.out.println("no such rule or value");
                System.out.println(a[0] + " = " + server.getGameRules().getByName(a[0]));
            }
            case "xp" -> {
                // Level, progress and total are cleared first, so the points become the new total
                // instead of being added: xp 40 leaves totalExperience at 40.
                player.experienceLevel = 0;
                player.experienceProgress = 0;
                player.totalExperience = 0;
                player.giveExperiencePoints(Integer.parseInt(a[0]));
            }
            case "health" -> player.setHealth(Float.parseFloat(a[0]));
            case "food" -> player.getFoodData().setFoodLevel(Integer.parseInt(a[0]));
            case "pools" -> TensuraBridge.writePools(player, Double.parseDouble(a[0]), Double.parseDouble(a[1]));
            case "datagen" -> {
                game.runDataGen(Path.of(a[0]));
                System.out.println("data written under " + Path.of(a[0]).toAbsolutePath());
            }
            case "client" -> client();
            default -> System.out.println("unknown command; type help");
        }
    }

    private void client() {
        if (!game.dist().isClient()) {
            System.out.println("not on the client (start with client)");
            return;
        }
        ItemStack stack = player.getMainHandItem();
        Minecraft minecraft = Minecraft.getInstance();
        // Each tint is masked to its low 24 bits, so alpha is dropped and a colour of -1 prints as
        // ffffff.
        System.out.printf("tint 0: %06x, tint 1: %06x%n", minecraft.getItemColors().getColor(stack, 0) & 0xFFFFFF,
                minecraft.getItemColors().getColor(stack, 1) & 0xFFFFFF);
        ItemPropertyFunction filled = ItemProperties.getProperty(stack, ResourceLocation.fromNamespaceAndPath("pseudocore", "filled"));
        // getProperty gives null when the held item has no pseudocore:filled property; that case
        // prints none.
        System.out.println("filled: " + (filled == null ? "none" : filled.call(stack, level, player, 0)));
        ItemRenderer renderer = minecraft.getItemRenderer();
        // The renderer's record of draws is cleared first, so only the draws from this render are
        // listed. A filled core shows a second draw, the shimmer added by ItemRendererMixin.
        renderer.draws().clear();
        // Rendered in the GUI context with light value 0xF000F0, full block and sky light, and no
        // overlay.
        renderer.render(stack, ItemDisplayContext.GUI, false, new PoseStack(), MultiBufferSource.immediate(), 0xF000F0, 0,
                renderer.getModel(stack, level, player, 0));
        renderer.draws().forEach(d -> System.out.println("drawn: " + d.renderType() + " texture "
                + d.renderType().texture().map(t -> t + (minecraft.getTextureManager().getTexture(t) != null ? " (registered)" : "")).orElse("-")));
    }

    private void printPacks() {
        // Lists every pack of every type, and marks a pack enabled when the server's active list
        // contains it. The recipe count that follows shows what a reload changed.
        for (PackType type : PackType.values()) {
            game.packs(type).forEach(p -> System.out.println("pack " + type + " " + p.getId() + " \"" + p.getTitle().getString() + "\""
                    + (server.getPacks().contains(p) ? " enabled" : "")));
        }
        System.out.println(server.getRecipeManager().size() + " recipes loaded");
    }

    private void report() {
        List<Component> messages = player.shownMessages();
        // Prints only the messages added since the last report.
        messages.subList(shown, messages.size()).forEach(m -> System.out.println("message: " + m.getString()));
        shown = messages.size();
        List<Entity> entities = level.getEntities();
        // The index printed for each entity is the one click takes.
        for (int i = 0; i < entities.size(); i++) {
            Entity e = entities.get(i);
            System.out.println("entity " + i + ": " + BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()) + " " + e.getName().getString()
                    + " " + e.getUUID() + (e instanceof LivingEntity l ? " health " + l.getHealth() : "") + " at " + e.position());
        }
        ItemStack held = player.getMainHandItem();
        System.out.println("held: " + (held.isEmpty() ? "nothing" : held));
        System.out.println("player: xp " + player.totalExperience + " (level " + player.experienceLevel + "), health "
                + player.getHealth() + ", food " + player.getFoodData().getFoodLevel()
                + TensuraBridge.readPools(player).map(p -> ", aura " + p[0] + ", magicule " + p[1]).orElse(""));
    }

    /**
     * Parses the id with ResourceLocation.parse. A lookup that gives null is turned into an
     * IllegalArgumentException naming the id, which main then prints.
     */
    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null) throw new IllegalArgumentException("no item " + id);
        return item;
    }
}
