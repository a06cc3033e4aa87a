// Stand-in for Minecraft (host): a source of random numbers (java.util.Random underneath).
package net.minecraft.util;

import java.util.Random;

public class RandomSource extends Random {
    public static RandomSource create() {
        return new RandomSource();
    }
}
