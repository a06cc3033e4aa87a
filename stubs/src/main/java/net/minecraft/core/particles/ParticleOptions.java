// Stand-in for Minecraft (host): what a particle packet carries (its type and options).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
