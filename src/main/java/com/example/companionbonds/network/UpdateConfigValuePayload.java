/*
 * Carries one config change as a dotted key and the new value as text, for example
 * "friendship.pettingGain" and "99". Both are UTF strings, so parsing and clamping are left to the
 * receiver.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record UpdateConfigValuePayload(String key, String value) implements CustomPacketPayload {
    public static final Type<UpdateConfigValuePayload> TYPE = new Type<>(CompanionBonds.id("update_config_value"));
    /**
     * Key is written before value and read back in the same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, UpdateConfigValuePayload> CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeUtf(payload.key);
                buf.writeUtf(payload.value);
            },
            buf -> new UpdateConfigValuePayload(buf.readUtf(), buf.readUtf())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
