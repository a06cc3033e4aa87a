// Stand-in for Minecraft (host): spawn categories.
package net.minecraft.world.entity;

public enum MobCategory {
    CREATURE, MISC
}
