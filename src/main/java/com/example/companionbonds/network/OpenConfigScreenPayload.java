/*
 * Server-to-client packet carrying the serialized config menu spec and a refresh flag. The codec
 * writes the string and then the boolean, and the reader must take them back in that same order.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record OpenConfigScreenPayload(String spec, boolean refresh) implements CustomPacketPayload {
    /**
     * The channel id is open_config_screen; this TYPE and CODEC must be registered on both sides.
     */
    public static final Type<OpenConfigScreenPayload> TYPE = new Type<>(CompanionBonds.id("open_config_screen"));
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenConfigScreenPayload> CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeUtf(payload.spec);
                buf.writeBoolean(payload.refresh);
            },
            buf -> new OpenConfigScreenPayload(buf.readUtf(), buf.readBoolean())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
