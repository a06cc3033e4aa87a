/*
 * Builds the hover text shown for a partner's shared Contest stats. It adds a bold light-purple
 * title line from ContestStatManager, then one line per ContestStat in enum order, then the
 * selected aura in that aura's own colour, each on its own line.
 */
package com.example.companionbonds.contest;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class ContestTooltipBuilder {
    private ContestTooltipBuilder() {}

    /** Title line, the five stats and the aura, one per line. */
    public static MutableComponent hover(Pokemon pokemon, String playerName) {
        // When bond data is not loaded, state stays null and is passed as is to the stat manager
        // and to ContestEffect.selected.
        PokemonBondState state = CompanionBonds.DATA == null ? null : CompanionBonds.DATA.pokemon(pokemon.getUuid());
        MutableComponent text = Component.literal("")
                .append(Component.literal(ContestStatManager.titleLine(pokemon, state, playerName)).withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
        for (ContestStat stat : ContestStat.values()) {
            text.append(Component.literal("\n")).append(ContestStatManager.fullStatLine(state, stat));
        }
        ContestEffect aura = ContestEffect.selected(state);
        return text.append(Component.literal("\nAura: " + aura.symbol + " " + aura.displayName).withStyle(aura.color));
    }
}
