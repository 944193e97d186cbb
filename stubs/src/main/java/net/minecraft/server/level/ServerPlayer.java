// Stand-in of the host (Minecraft 1.21.1 / NeoForge 21.1): a player on the server; messages sent to it are recorded.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private final List<Component> shownMessages = new ArrayList<>();
    private final List<Boolean> shownOnActionBar = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        shownMessages.add(message);
        shownOnActionBar.add(actionBar);
    }

    /** Every message shown to this player (chat and action bar), oldest first. */
    public List<Component> shownMessages() {
        return Collections.unmodifiableList(shownMessages);
    }
}
