/*
 * Server-to-client payload carrying the data shown on the Shiny Leaf certificate screen;
 * CompanionNetworking registers it and hands the decoded record to the client's certificate
 * opener. The codec writes the seven components in declaration order and reads them back in the
 * same order, so a change to the components must update both lambdas together. Integers travel as
 * VarInts and strings as UTF.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record OpenShinyLeafCertificatePayload(
        int slot,
        String playerName,
        String pokemonName,
        int friendshipPercent,
        int shinyLeaves,
        boolean shinyCrown,
        String partyNames
) implements CustomPacketPayload {
    /**
     * Identifier under the mod namespace; it must differ from every other registered payload type.
     */
    public static final Type<OpenShinyLeafCertificatePayload> TYPE = new Type<>(CompanionBonds.id("open_shiny_leaf_certificate"));
    /**
     * VarInts use one byte for values 0 to 127, so a friendshipPercent of 100 costs one byte,
     * while any negative value costs five.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenShinyLeafCertificatePayload> CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeVarInt(payload.slot);
                buf.writeUtf(payload.playerName);
                buf.writeUtf(payload.pokemonName);
                buf.writeVarInt(payload.friendshipPercent);
                buf.writeVarInt(payload.shinyLeaves);
                buf.writeBoolean(payload.shinyCrown);
                buf.writeUtf(payload.partyNames);
            },
            buf -> new OpenShinyLeafCertificatePayload(
                    buf.readVarInt(),
                    buf.readUtf(),
                    buf.readUtf(),
                    buf.readVarInt(),
                    buf.readVarInt(),
                    buf.readBoolean(),
                    buf.readUtf()
            )
    );

    /**
     * Lets the network layer find the codec registered for this TYPE.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
