// Stand-in for Minecraft (host): the client's own player, mirroring one ServerPlayer in the same process
// (same UUID, level, position, rotation, inventory and sneaking; Entity's derived getters go through these).
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ServerPlayer serverPlayer) {
        super(serverPlayer.level(), serverPlayer.blockPosition(), serverPlayer.getGameProfile());
        this.serverPlayer = serverPlayer;
        this.connection = new ClientPacketListener(this);
    }

    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }

    // While the Player constructor runs serverPlayer is still null.

    @Override
    public UUID getUUID() {
        return serverPlayer == null ? super.getUUID() : serverPlayer.getUUID();
    }

    @Override
    public Level level() {
        return serverPlayer == null ? super.level() : serverPlayer.level();
    }

    @Override
    public Vec3 position() {
        return serverPlayer == null ? super.position() : serverPlayer.position();
    }

    @Override
    public float getYRot() {
        return serverPlayer == null ? super.getYRot() : serverPlayer.getYRot();
    }

    @Override
    public float getXRot() {
        return serverPlayer == null ? super.getXRot() : serverPlayer.getXRot();
    }

    @Override
    public Inventory getInventory() {
        return serverPlayer == null ? super.getInventory() : serverPlayer.getInventory();
    }

    @Override
    public boolean isShiftKeyDown() {
        return serverPlayer == null ? super.isShiftKeyDown() : serverPlayer.isShiftKeyDown();
    }
}
