/*
 * Network payload naming one slot, written as a VarInt, whose petting setting the receiver should
 * flip.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record TogglePettingPayload(int slot) implements CustomPacketPayload {
    public static final Type<TogglePettingPayload> TYPE = new Type<>(CompanionBonds.id("toggle_petting"));
    /**
     * The layout is identical to ToggleContestMessagesPayload; only the TYPE id tells the two
     * payloads apart.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TogglePettingPayload> CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeVarInt(payload.slot);
            },
            buf -> new TogglePettingPayload(buf.readVarInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
