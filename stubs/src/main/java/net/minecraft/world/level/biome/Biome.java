// Stand-in for Minecraft (host): a biome (levels hand out Holder<Biome> with its key).
package net.minecraft.world.level.biome;

public final class Biome {
}
