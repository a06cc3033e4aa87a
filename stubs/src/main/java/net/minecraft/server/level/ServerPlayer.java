// Stand-in for Minecraft (host): a player on the server; keeps the chat and action-bar lines it is sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private int permissionLevel;
    private final List<Component> chatLines = new ArrayList<>();
    private final List<Component> actionBarLines = new ArrayList<>();
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private BlockPos respawnPosition;

    /** Host form: place it with setPos, then add it with PlayerList.placeNewPlayer. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0.0F, profile);
        this.server = server;
    }

    @Override
    public void tick() {
        super.tick();
        stats.increment(Stats.CUSTOM.get(Stats.PLAY_TIME), 1);
    }

    /** Host: the operator level (0 = none, 2 = game master, 4 = owner). */
    public void setPermissionLevel(int level) { this.permissionLevel = level; }
    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, (ServerLevel) level(), server, permissionLevel);
    }

    /** Chat (actionBar false) or action bar (true); the same component shown again on the action bar adds no line. */
    public void displayClientMessage(Component message, boolean actionBar) {
        if (!actionBar) {
            chatLines.add(message);
        } else if (actionBarLines.isEmpty() || actionBarLines.get(actionBarLines.size() - 1) != message) {
            actionBarLines.add(message);
        }
    }

    @Override
    public void sendSystemMessage(Component message) { displayClientMessage(message, false); }

    /** Host: the lines received, oldest first. */
    public List<Component> chatLines() { return chatLines; }
    public List<Component> actionBarLines() { return actionBarLines; }

    public void clearMessages() {
        chatLines.clear();
        actionBarLines.clear();
    }

    public ServerStatsCounter getStats() { return stats; }
    public PlayerAdvancements getAdvancements() { return advancements; }
    public BlockPos getRespawnPosition() { return respawnPosition; }

    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        this.respawnPosition = pos;
    }
}
