// Stand-in for Minecraft (host): the client's connection; commands run on the in-process server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final LocalPlayer player;

    public ClientPacketListener(LocalPlayer player) {
        this.player = player;
    }

    /** Sends the command (without its leading '/'); the server runs it as the mirrored player on its next tick. */
    public void sendCommand(String command) {
        ServerPlayer serverPlayer = player.getServerPlayer();
        serverPlayer.server.execute(() -> serverPlayer.server.getCommands().performPrefixedCommand(serverPlayer.createCommandSourceStack(), "/" + command));
    }
}
