// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): a server holding one overworld, its game rules and the loaded data packs.
package net.minecraft.server;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;

public class MinecraftServer {
    private final GameRules gameRules = new GameRules();
    private ReloadableServerResources resources;
    private final ServerLevel overworld;

    /** Loads {@code enabledPacks} (plus the class path's data) and creates the overworld. */
    public MinecraftServer(List<Pack> enabledPacks) {
        reloadResources(enabledPacks);
        overworld = new ServerLevel(this);
    }

    /** Reloads the data packs (recipes, tags, enchantments) from {@code enabledPacks}. */
    public void reloadResources(List<Pack> enabledPacks) { resources = ReloadableServerResources.load(enabledPacks); }

    public ServerLevel overworld() { return overworld; }
    public GameRules getGameRules() { return gameRules; }
    public RegistryAccess.Frozen registryAccess() { return resources.registryAccess(); }
    public RecipeManager getRecipeManager() { return resources.getRecipeManager(); }
    public List<Pack> getPacks() { return resources.packs(); }
}
