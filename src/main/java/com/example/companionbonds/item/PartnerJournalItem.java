/*
 * Item behaviour of the Partner Journal. On the server, sneak-use opens the contest tracker
 * through ContestCommands, and plain use sends the serialized guide pages to that player's client.
 */
package com.example.companionbonds.item;

import com.example.companionbonds.contest.ContestCommands;
import com.example.companionbonds.network.OpenJournalGuidePayload;
import com.example.companionbonds.system.JournalGuide;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/** The Partner Journal: use opens the guide, sneak-use opens the partner tracker. */
public final class PartnerJournalItem extends Item {
    public PartnerJournalItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Only the server sends anything; both sides return success and the stack is never
        // consumed.
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            if (serverPlayer.isShiftKeyDown()) {
                ContestCommands.openDefault(serverPlayer);
            } else {
                PacketDistributor.sendToPlayer(serverPlayer, new OpenJournalGuidePayload(JournalGuide.serializedPages()));
            }
        }
        return InteractionResultHolder.success(player.getItemInHand(hand));
    }
}
