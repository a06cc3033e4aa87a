// Stand-in for Minecraft (host): the vanilla particle types the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType HEART = new SimpleParticleType();
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType();
    public static final SimpleParticleType END_ROD = new SimpleParticleType();
    public static final ParticleType<DustParticleOptions> DUST = new ParticleType<>();

    private ParticleTypes() {}
}
