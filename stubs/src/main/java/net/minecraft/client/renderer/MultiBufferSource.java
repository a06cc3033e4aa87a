// Stand-in for Minecraft (host): render buffer source, a type for the headpat mixin only.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
