/*
 * Like PettingAnimationPayload but without the player: it carries only an entity network id and
 * whether petting is active, encoded as a VarInt and then a boolean.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record PettingStatePayload(int entityId, boolean active) implements CustomPacketPayload {
    /**
     * Its own id, petting_state, keeps it apart from petting_animation on the channel.
     */
    public static final Type<PettingStatePayload> TYPE = new Type<>(CompanionBonds.id("petting_state"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PettingStatePayload> CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeVarInt(payload.entityId);
                buf.writeBoolean(payload.active);
            },
            buf -> new PettingStatePayload(buf.readVarInt(), buf.readBoolean())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
