// Stand-in for Minecraft (host): the first-person hand renderer, a type for the headpat mixin only.
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
}
