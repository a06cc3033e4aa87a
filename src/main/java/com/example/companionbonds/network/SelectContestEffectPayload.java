/*
 * Network payload carrying a slot number and an effect name. Its codec writes the slot as a VarInt
 * and the name as a UTF string, and reads them back in that same order.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record SelectContestEffectPayload(int slot, String effect) implements CustomPacketPayload {
    /**
     * The id passed to CompanionBonds.id must match on both sides for this payload type to be
     * recognised.
     */
    public static final Type<SelectContestEffectPayload> TYPE = new Type<>(CompanionBonds.id("select_contest_effect"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SelectContestEffectPayload> CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeVarInt(payload.slot);
                buf.writeUtf(payload.effect);
            },
            buf -> new SelectContestEffectPayload(buf.readVarInt(), buf.readUtf())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
