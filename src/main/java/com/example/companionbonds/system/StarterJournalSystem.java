package com.example.companionbonds.system;

import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PlayerBondState;
import com.example.companionbonds.item.CompanionItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class StarterJournalSystem {
    private StarterJournalSystem() {}

    /** One Partner Journal on a player's first join (dropped at their feet when the inventory is full). */
    public static void giveFirstJoinJournal(ServerPlayer player) {
        if (CompanionBonds.DATA == null) return;
        PlayerBondState state = CompanionBonds.DATA.player(player.getUUID());
        if (state.journalGiven) return;
        state.journalGiven = true;
        ItemStack journal = new ItemStack(CompanionItems.PARTNER_JOURNAL.get());
        if (!player.getInventory().add(journal)) player.drop(journal, false);
    }
}
