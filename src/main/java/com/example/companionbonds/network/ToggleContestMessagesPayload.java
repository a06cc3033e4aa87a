/*
 * Network payload holding only a slot number, encoded as a single VarInt. The slot says which
 * partner's contest messages should be toggled by whoever handles the payload.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ToggleContestMessagesPayload(int slot) implements CustomPacketPayload {
    /**
     * Registered under its own id, so this payload is kept apart from the petting toggle, which
     * has the same one-int layout.
     */
    public static final Type<ToggleContestMessagesPayload> TYPE = new Type<>(CompanionBonds.id("toggle_contest_messages"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleContestMessagesPayload> CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeVarInt(payload.slot);
            },
            buf -> new ToggleContestMessagesPayload(buf.readVarInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
