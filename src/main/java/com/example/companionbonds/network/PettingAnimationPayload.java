/*
 * Packet saying that a player, given by UUID, has started or stopped petting the entity with a
 * given network id. The fields are written and read as UUID, VarInt and boolean, in that fixed
 * order.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record PettingAnimationPayload(UUID playerUuid, int entityId, boolean active) implements CustomPacketPayload {
    public static final Type<PettingAnimationPayload> TYPE = new Type<>(CompanionBonds.id("petting_animation"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PettingAnimationPayload> CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeUUID(payload.playerUuid);
                // entityId is the entity's network id, which only means something within the
                // current session.
                buf.writeVarInt(payload.entityId);
                buf.writeBoolean(payload.active);
            },
            buf -> new PettingAnimationPayload(buf.readUUID(), buf.readVarInt(), buf.readBoolean())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
