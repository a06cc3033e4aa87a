/*
 * Server-to-client payload for the trainer card screen, carrying seventeen components that
 * CompanionNetworking passes to the client's trainer card opener. The decoder is purely
 * positional: it must read in exactly the order the encoder writes and the record declares.
 * Swapping two readVarInt calls would silently swap values such as trainerId and money. Putting a
 * readUtf where a VarInt was written would misread every later field. masterCount is a String, so
 * it is written as UTF, not as a number.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record OpenTrainerCardScreenPayload(
        int slot,
        String playerName,
        int trainerId,
        int money,
        int dexCount,
        int playHours,
        int playMinutes,
        int badgeCount,
        String pokemonName,
        int friendshipPercent,
        int shinyLeaves,
        boolean shinyCrown,
        String firstPartner,
        String firstCrown,
        String bestFriends,
        String masterCount,
        String partyNames
) implements CustomPacketPayload {
    /**
     * Identifier under the mod namespace; it must differ from every other registered payload type.
     */
    public static final Type<OpenTrainerCardScreenPayload> TYPE = new Type<>(CompanionBonds.id("open_trainer_card_screen"));
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenTrainerCardScreenPayload> CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeVarInt(payload.slot);
                buf.writeUtf(payload.playerName);
                // VarInt encoding grows with magnitude: a money value of 1,000,000 takes three
                // bytes, and a negative trainerId takes five.
                buf.writeVarInt(payload.trainerId);
                buf.writeVarInt(payload.money);
                buf.writeVarInt(payload.dexCount);
                buf.writeVarInt(payload.playHours);
                buf.writeVarInt(payload.playMinutes);
                buf.writeVarInt(payload.badgeCount);
                buf.writeUtf(payload.pokemonName);
                buf.writeVarInt(payload.friendshipPercent);
                buf.writeVarInt(payload.shinyLeaves);
                buf.writeBoolean(payload.shinyCrown);
                buf.writeUtf(payload.firstPartner);
                buf.writeUtf(payload.firstCrown);
                buf.writeUtf(payload.bestFriends);
                buf.writeUtf(payload.masterCount);
                buf.writeUtf(payload.partyNames);
            },
            buf -> new OpenTrainerCardScreenPayload(
                    buf.readVarInt(),
                    buf.readUtf(),
                    buf.readVarInt(),
                    buf.readVarInt(),
                    buf.readVarInt(),
                    buf.readVarInt(),
                    buf.readVarInt(),
                    buf.readVarInt(),
                    buf.readUtf(),
                    buf.readVarInt(),
                    buf.readVarInt(),
                    buf.readBoolean(),
                    buf.readUtf(),
                    buf.readUtf(),
                    buf.readUtf(),
                    buf.readUtf(),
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
