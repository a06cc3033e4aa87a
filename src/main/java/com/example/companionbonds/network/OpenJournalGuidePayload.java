/*
 * Server-to-client packet carrying all journal guide pages as one string. Both the journal item
 * and /companionbonds guide build it from JournalGuide.serializedPages.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record OpenJournalGuidePayload(String pages) implements CustomPacketPayload {
    public static final Type<OpenJournalGuidePayload> TYPE = new Type<>(CompanionBonds.id("open_journal_guide"));
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenJournalGuidePayload> CODEC = StreamCodec.of(
            (buf, payload) -> {
                // writeUtf's default maximum length applies, so the serialized guide must stay
                // within it or encoding fails.
                buf.writeUtf(payload.pages);
            },
            buf -> new OpenJournalGuidePayload(buf.readUtf())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
