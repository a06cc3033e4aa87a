// Stand-in for Minecraft (host): a world: entities, blocks, per-column biomes, time, and the sounds played in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    private static final Map<ResourceKey<Biome>, Biome> BIOMES = new HashMap<>();

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Long, ResourceKey<Biome>> columnBiomes = new HashMap<>();
    private ResourceKey<Biome> defaultBiome = Biomes.PLAINS;
    private final List<PlayedSound> playedSounds = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;
    protected long dayTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public MinecraftServer getServer() { return null; }
    public DamageSources damageSources() { return damageSources; }
    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            // The state is always stored and true returned; Minecraft returns false outside the
            // build height and also sends block and neighbour updates, which never happen here.
            blocks.put(pos, state);
        }
        return true;
    }

    /** The y just above the highest block of the column that counts for the heightmap (-64 when none). */
    public int getHeight(Heightmap.Types type, int x, int z) {
        int top = -64;
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            BlockPos pos = entry.getKey();
            if (pos.getX() == x && pos.getZ() == z && pos.getY() + 1 > top && type.isOpaque().test(entry.getValue())) {
                top = pos.getY() + 1;
            }
        }
        return top;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        // Only x and z pick the biome here, because the key is per column; Minecraft keeps biomes
        // per 4×4×4 cell, so y matters there.
        ResourceKey<Biome> key = columnBiomes.getOrDefault(column(pos), defaultBiome);
        return new Holder.Reference<>(key, BIOMES.computeIfAbsent(key, k -> new Biome()));
    }

    /** Host: the biome of every column not set with setBiome(pos, key) (plains at first). */
    public void setDefaultBiome(ResourceKey<Biome> biome) { this.defaultBiome = biome; }

    /** Host: the biome of the block column at pos. */
    public void setBiome(BlockPos pos, ResourceKey<Biome> biome) { columnBiomes.put(column(pos), biome); }

    private static long column(BlockPos pos) {
        return ((long) pos.getX() << 32) ^ (pos.getZ() & 0xFFFFFFFFL);
    }

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved()) return false;
        entities.put(entity.getId(), entity);
        return true;
    }

    public Entity getEntity(int id) {
        Entity entity = entities.get(id);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    /** Host: every entity in the level that is not removed (players too). */
    public List<Entity> getAllEntities() {
        List<Entity> list = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (!entity.isRemoved()) list.add(entity);
        }
        return list;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> list = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box)) list.add(type.cast(entity));
        }
        return list;
    }

    /** Host: one tick of the level: game and day time, then every entity; removed entities leave. */
    public void tick() {
        gameTime++;
        // Day time here always advances with game time; Minecraft advances it only while the
        // daylight-cycle game rule is on.
        dayTime++;
        for (Entity entity : getAllEntities()) {
            entity.tick();
        }
        entities.values().removeIf(Entity::isRemoved);
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The except player is ignored, and every call is recorded on either side; Minecraft
        // leaves that player out when it sends the sound.
        playedSounds.add(new PlayedSound(sound, source, pos, volume, pitch));
    }

    /** Host: every sound played in this level so far. */
    public List<PlayedSound> playedSounds() { return playedSounds; }

    public record PlayedSound(SoundEvent sound, SoundSource source, BlockPos pos, float volume, float pitch) {}
}
