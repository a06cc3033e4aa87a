// Stand-in for Minecraft (host): an immutable block position.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(Vec3 v) {
        return new BlockPos((int) Math.floor(v.x), (int) Math.floor(v.y), (int) Math.floor(v.z));
    }

    public BlockPos below() { return new BlockPos(getX(), getY() - 1, getZ()); }

    public boolean closerToCenterThan(Vec3 v, double distance) {
        double dx = getX() + 0.5D - v.x, dy = getY() + 0.5D - v.y, dz = getZ() + 0.5D - v.z;
        return dx * dx + dy * dy + dz * dz < distance * distance;
    }
}
