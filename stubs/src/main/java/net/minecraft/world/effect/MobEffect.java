// Stand-in for Minecraft (host): a status effect kind.
package net.minecraft.world.effect;

public class MobEffect {
}
