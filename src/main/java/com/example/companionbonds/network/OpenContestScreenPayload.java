/*
 * Snapshot of one partner's Contest tracker, sent to the client. It holds the slot, the display
 * strings, the mute and petting flags, the five contest stats, the bond and four party-wide
 * strings. The codec is purely positional, so every field written in the first lambda must be read
 * back in the same order and type in the second; adding a field means editing both lists in step.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record OpenContestScreenPayload(
        int slot,
        String pokemonName,
        String titleLine,
        String ribbonLine,
        String braceletLine,
        String selectedEffect,
        boolean messagesMuted,
        boolean pettingDisabled,
        int cool,
        int beauty,
        int cute,
        int smart,
        int tough,
        int bond,
        String partyNames,
        String partyTitles,
        String partyMaxed,
        String partyEffects
) implements CustomPacketPayload {
    public static final Type<OpenContestScreenPayload> TYPE = new Type<>(CompanionBonds.id("open_contest_screen"));
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenContestScreenPayload> CODEC = StreamCodec.of(
            (buf, payload) -> {
                // Numbers go out as VarInts: a stat of 100 takes one byte, 300 takes two. Strings
                // use writeUtf and each boolean takes one byte.
                buf.writeVarInt(payload.slot);
                buf.writeUtf(payload.pokemonName);
                buf.writeUtf(payload.titleLine);
                buf.writeUtf(payload.ribbonLine);
                buf.writeUtf(payload.braceletLine);
                buf.writeUtf(payload.selectedEffect);
                buf.writeBoolean(payload.messagesMuted);
                buf.writeBoolean(payload.pettingDisabled);
                buf.writeVarInt(payload.cool);
                buf.writeVarInt(payload.beauty);
                buf.writeVarInt(payload.cute);
                buf.writeVarInt(payload.smart);
                buf.writeVarInt(payload.tough);
                buf.writeVarInt(payload.bond);
                // The party fields are flat strings; how entries are joined inside them is settled
                // by the sender and the client, not here.
                buf.writeUtf(payload.partyNames);
                buf.writeUtf(payload.partyTitles);
                buf.writeUtf(payload.partyMaxed);
                buf.writeUtf(payload.partyEffects);
            },
            buf -> new OpenContestScreenPayload(
                    buf.readVarInt(),
                    buf.readUtf(),
                    buf.readUtf(),
                    buf.readUtf(),
                    buf.readUtf(),
                    buf.readUtf(),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.readVarInt(),
                    buf.readVarInt(),
                    buf.readVarInt(),
                    buf.readVarInt(),
                    buf.readVarInt(),
                    buf.readVarInt(),
                    buf.readUtf(),
                    buf.readUtf(),
                    buf.readUtf(),
                    buf.readUtf()
            )
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
