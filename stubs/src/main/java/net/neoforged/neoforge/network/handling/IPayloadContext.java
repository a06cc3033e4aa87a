// Stand-in for NeoForge (host): the receiving side of a payload: its player (on the server the sender,
// on the client the client's own player), and work on the main thread (in process: run at once).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    CompletableFuture<Void> enqueueWork(Runnable task);
}
