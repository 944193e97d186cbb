// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): a world side (server or client) holding its entities, game rules and registries.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public abstract class Level {
    public final boolean isClientSide;
    private final GameRules gameRules;
    /** Entities in the level, in join order (removed ones are dropped on access). */
    private final List<Entity> entities = new ArrayList<>();

    protected Level(boolean isClientSide, GameRules gameRules) {
        this.isClientSide = isClientSide;
        this.gameRules = gameRules;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public abstract RegistryAccess registryAccess();

    /**
     * Adds an entity; refused (false) for a removed entity, one already in the level or one whose
     * UUID is already taken here.
     */
    public boolean addFreshEntity(Entity entity) {
        if (entity == null || entity.isRemoved() || getEntity(entity.getUUID()) != null) return false;
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    /** Live entities, in join order. */
    public List<Entity> getEntities() {
        entities.removeIf(Entity::isRemoved);
        return Collections.unmodifiableList(new ArrayList<>(entities));
    }

    public Entity getEntity(UUID uuid) {
        for (Entity entity : getEntities()) {
            if (entity.getUUID().equals(uuid)) return entity;
        }
        return null;
    }

    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : getEntities()) {
            if (entity instanceof Player player) players.add(player);
        }
        return players;
    }

    public Player getPlayerByUUID(UUID uuid) {
        for (Player player : players()) {
            if (player.getUUID().equals(uuid)) return player;
        }
        return null;
    }
}
