// Stand-in for Minecraft (host): the play-phase buffer; registry access is not needed by the stand-in's codecs.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
