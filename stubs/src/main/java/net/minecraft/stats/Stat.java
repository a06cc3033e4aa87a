// Stand-in for Minecraft (host): one statistic (a stat type's entry for one value).
package net.minecraft.stats;

public class Stat<T> {
    Stat() {}
}
