// Stand-in for Minecraft (host): which blocks count for a column's surface height (Level.getHeight).
package net.minecraft.world.level.levelgen;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    private static final Set<String> PLANTS = Set.of("short_grass", "tall_grass", "fern", "dandelion", "poppy");

    private Heightmap() {}

    public enum Types {
        /** Solid blocks: not air, plants or leaves. */
        MOTION_BLOCKING_NO_LEAVES(state -> {
            String path = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
            return !state.isAir() && !PLANTS.contains(path) && !path.endsWith("_leaves");
        });

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) {
            this.opaque = opaque;
        }

        public Predicate<BlockState> isOpaque() {
            return opaque;
        }
    }
}
