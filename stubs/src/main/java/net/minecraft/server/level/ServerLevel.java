// Stand-in for Minecraft (host): the server side of a level; particles sent to players are kept per viewer.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<UUID, List<SentParticles>> sentParticles = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() { return server; }

    public List<ServerPlayer> players() {
        List<ServerPlayer> list = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player) list.add(player);
        }
        return list;
    }

    public void setDayTime(long time) { this.dayTime = time; }
    public void setGameTime(long time) { this.gameTime = time; }

    /** Sends to one player when that player is in this level and within 32 blocks (512 when longDistance). */
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer viewer, T type, boolean longDistance, double x,
            double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        double range = longDistance ? 512.0D : 32.0D;
        if (viewer.level() != this || !viewer.blockPosition().closerToCenterThan(new Vec3(x, y, z), range)) {
            return false;
        }
        // Records the packet for particlesSentTo instead of sending it to the player's connection
        // as Minecraft does.
        sentParticles.computeIfAbsent(viewer.getUUID(), k -> new ArrayList<>())
                .add(new SentParticles(type, x, y, z, count, xDist, yDist, zDist, speed));
        return true;
    }

    /** Host: the particle packets this player received from this level. */
    public List<SentParticles> particlesSentTo(ServerPlayer viewer) {
        return sentParticles.getOrDefault(viewer.getUUID(), List.of());
    }

    /** Host: how many particles (of the type; null = any) this player was sent; a packet of count 0 is one. */
    public int particleCount(ServerPlayer viewer) {
        return particleCount(viewer, null);
    }

    public int particleCount(ServerPlayer viewer, ParticleType<?> type) {
        int total = 0;
        for (SentParticles sent : particlesSentTo(viewer)) {
            if (type == null || sent.options().getType() == type) total += Math.max(1, sent.count());
        }
        return total;
    }

    public void clearSentParticles() { sentParticles.clear(); }

    public record SentParticles(ParticleOptions options, double x, double y, double z, int count,
                                double xDist, double yDist, double zDist, double speed) {}
}
