/*
 * Registers the /companionbonds command tree on NeoForge's game bus and runs its four branches.
 * guide and config send screen payloads to the calling player, so they fail for sources that are
 * not players, through getPlayerOrException. commandguide prints the static COMMANDS table to any
 * source, and reload re-reads the config and reports it. config and reload require permission
 * level 3; the other two require none.
 */
package com.example.companionbonds.system;

import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.config.ConfigMenuSpec;
import com.example.companionbonds.network.OpenConfigScreenPayload;
import com.example.companionbonds.network.OpenJournalGuidePayload;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** /companionbonds guide | config | commandguide | reload. */
public final class CompanionCommands {
    /**
     * Vanilla's admin level, above the level 2 listed for /contest admin.
     */
    private static final int PERMISSION_CONFIG = 3;

    /** Every command of the mod: permission level, usage, what it does. */
    private static final String[][] COMMANDS = {
            {"0", "/contest [slot]", "Open the Contest tracker (also key K or the journal)"},
            {"0", "/contest show <slot>", "Print a partner's Contest stats privately"},
            {"0", "/contest shout <slot>", "Share hoverable Contest stats"},
            {"0", "/contest aura <slot> [aura]", "View or select an unlocked aura"},
            {"0", "/contest messages <slot>", "Toggle a partner's messages"},
            {"0", "/contest marks <slot>", "Show the native Cobblemon mark mapping"},
            {"0", "/contest party", "List the party's titles and maxed stats"},
            {"0", "/contest help", "Short command help"},
            {"0", "/contest guide", "How to train each Contest stat"},
            {"0", "/perfectpartners ...", "Alias of /contest"},
            {"2", "/contest admin set <player> <slot> <stat> <value>", "Set a Contest stat"},
            {"2", "/contest admin add <player> <slot> <stat> <amount>", "Add to a Contest stat"},
            {"2", "/contest admin max <player> <slot> <stat>", "Max one Contest stat"},
            {"2", "/contest admin maxall <player> <slot>", "Max every Contest stat"},
            {"2", "/contest admin clear <player> <slot>", "Clear all Perfect Partners data of a Pokémon"},
            {"2", "/contest admin clearstat <player> <slot> <stat>", "Clear one Contest stat"},
            {"2", "/contest admin aura <player> <slot> <aura>", "Select any aura, locked or not"},
            {"2", "/contest admin giveallmarks <player> <slot>", "Give every native Cobblemon mark"},
            {"2", "/contest admin givecontestmarks <player> <slot>", "Give every native Cobblemon contest mark"},
            {"2", "/contest admin randolph", "Spawn Randolph, the contest judge"},
            {"2", "/contest admin judge", "Same as /contest admin randolph"},
            {"2", "/contest admin refresh <player> <slot>", "Refresh titles, ribbons and native marks"},
            {"0", "/trainercard [slot]", "Open your Trainer Card"},
            {"0", "/leafcertificate [slot]", "Open a Shiny Leaf certificate"},
            {"0", "/partnercertificate [slot]", "Alias of /leafcertificate"},
            {"0", "/companionbonds guide", "Open the journal guide"},
            {"3", "/companionbonds config", "Open the in-game config menu"},
            {"0", "/companionbonds commandguide", "This list"},
            {"3", "/companionbonds reload", "Reload perfect_partners.json"}
    };

    private CompanionCommands() {}

    public static void register() {
        // Must run during setup so that the listener is on the bus before the server fires
        // RegisterCommandsEvent.
        NeoForge.EVENT_BUS.addListener(CompanionCommands::onRegisterCommands);
    }

    private static void onRegisterCommands(RegisterCommandsEvent event) {
        // Each branch returns 1 on success; getPlayerOrException throws a command syntax exception
        // for console sources, and Brigadier reports it to the sender.
        event.getDispatcher().register(Commands.literal("companionbonds")
                .then(Commands.literal("guide")
                        .executes(ctx -> guide(ctx.getSource().getPlayerOrException())))
                .then(Commands.literal("config")
                        .requires(source -> source.hasPermission(PERMISSION_CONFIG))
                        .executes(ctx -> config(ctx.getSource().getPlayerOrException())))
                .then(Commands.literal("commandguide")
                        .executes(ctx -> commandGuide(ctx.getSource())))
                .then(Commands.literal("reload")
                        .requires(source -> source.hasPermission(PERMISSION_CONFIG))
                        .executes(ctx -> reload(ctx.getSource()))));
    }

    private static int guide(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new OpenJournalGuidePayload(JournalGuide.serializedPages()));
        return 1;
    }

    private static int config(ServerPlayer player) {
        // The spec is rebuilt from the live CONFIG on every call, so values changed by reload show
        // on the next open.
        PacketDistributor.sendToPlayer(player, new OpenConfigScreenPayload(ConfigMenuSpec.serialize(CompanionBonds.CONFIG), false));
        return 1;
    }

    private static int commandGuide(CommandSourceStack source) {
        // false keeps the listing to the sender and out of the operator broadcast.
        source.sendSuccess(() -> Component.literal("✦ Perfect Partners commands (permission level)").withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD), false);
        for (String[] command : COMMANDS) {
            // Level 0 entries are gray and all others dark gray; for example, "[2] /contest admin
            // max ..." renders dark gray.
            ChatFormatting color = "0".equals(command[0]) ? ChatFormatting.GRAY : ChatFormatting.DARK_GRAY;
            // command and color are effectively final loop locals, which the supplier lambda needs
            // in order to capture them.
            source.sendSuccess(() -> Component.literal("[" + command[0] + "] " + command[1] + "  " + command[2]).withStyle(color), false);
        }
        return 1;
    }

    private static int reload(CommandSourceStack source) {
        // The reload runs before the message, so if reloadConfig throws, no success message is
        // sent.
        CompanionBonds.reloadConfig();
        // true also relays the notice to other operators who see command feedback.
        source.sendSuccess(() -> Component.literal("Perfect Partners config reloaded from perfect_partners.json.").withStyle(ChatFormatting.GREEN), true);
        return 1;
    }
}
