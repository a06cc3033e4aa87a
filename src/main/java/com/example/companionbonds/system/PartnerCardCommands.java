/*
 * Registers three chat commands that send a client screen payload for one party slot:
 * /trainercard, and /leafcertificate with its alias /partnercertificate, each taking an optional
 * slot from 1 to 6. Without a slot, a default picks the lowest occupied slot, or for the
 * certificate the lowest Pokémon with a shiny leaf or crown. Both screens read the selected
 * Pokémon's bond record through state(), which also writes its owner and current name into that
 * record. The trainer card also gathers every stored bond record owned by the player into counts,
 * badges and first names, and both payloads carry the party names joined into one string.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.network.OpenShinyLeafCertificatePayload;
import com.example.companionbonds.network.OpenTrainerCardScreenPayload;
import com.example.companionbonds.util.PokemonUtil;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class PartnerCardCommands {
    /**
     * Placed between the six party names in partyNames so the receiver can split them back into
     * per-slot entries.
     */
    private static final String SEP = "\u001F";
    private PartnerCardCommands() {}

    /**
     * Needs to run before the server fires RegisterCommandsEvent, or none of these commands get
     * registered.
     */
    public static void register() {
        NeoForge.EVENT_BUS.addListener(PartnerCardCommands::onRegisterCommands);
    }

    private static void onRegisterCommands(RegisterCommandsEvent event) {
        // Brigadier bounds the slot to 1..6 while parsing, so values like 0 or 7 are rejected and
        // never reach openTrainerCard; getPlayerOrException makes every branch fail for a source
        // that is not a player, such as the console.
        event.getDispatcher().register(Commands.literal("trainercard")
                .executes(ctx -> openTrainerCardDefault(ctx.getSource().getPlayerOrException()))
                .then(Commands.argument("slot", IntegerArgumentType.integer(1, 6))
                        .executes(ctx -> openTrainerCard(ctx.getSource().getPlayerOrException(), IntegerArgumentType.getInteger(ctx, "slot")))));

        event.getDispatcher().register(Commands.literal("leafcertificate")
                .executes(ctx -> openLeafCertificateDefault(ctx.getSource().getPlayerOrException()))
                .then(Commands.argument("slot", IntegerArgumentType.integer(1, 6))
                        .executes(ctx -> openLeafCertificate(ctx.getSource().getPlayerOrException(), IntegerArgumentType.getInteger(ctx, "slot")))));

        // Alias of /leafcertificate.
        event.getDispatcher().register(Commands.literal("partnercertificate")
                .executes(ctx -> openLeafCertificateDefault(ctx.getSource().getPlayerOrException()))
                .then(Commands.argument("slot", IntegerArgumentType.integer(1, 6))
                        .executes(ctx -> openLeafCertificate(ctx.getSource().getPlayerOrException(), IntegerArgumentType.getInteger(ctx, "slot")))));
    }

    /**
     * Returns 1 after opening the card for the lowest occupied slot, or 0 without sending anything
     * when all six slots are empty.
     */
    public static int openTrainerCardDefault(ServerPlayer player) {
        for (int i = 1; i <= 6; i++) {
            if (PokemonUtil.partyPokemon(player, i).isPresent()) return openTrainerCard(player, i);
        }
        return 0;
    }

    /**
     * Prefers the lowest slot whose Pokémon has found at least one shiny leaf or earned the crown;
     * state() runs for each Pokémon inspected, so this loop also updates owner and name on each of
     * their stored records.
     */
    public static int openLeafCertificateDefault(ServerPlayer player) {
        for (int i = 1; i <= 6; i++) {
            Optional<Pokemon> p = PokemonUtil.partyPokemon(player, i);
            if (p.isPresent()) {
                PokemonBondState bondState = state(p.get());
                if (bondState.shinyLeavesFound > 0 || bondState.shinyCrownEarned) return openLeafCertificate(player, i);
            }
        }
        // Fallback when no party member qualifies: slot 1 opens even with zero leaves, and if slot
        // 1 is empty this returns 0 and nothing is sent.
        return openLeafCertificate(player, 1);
    }

    /**
     * Returns the command result: 0 for an empty slot, 1 once the payload has been sent to this
     * player alone.
     */
    public static int openTrainerCard(ServerPlayer player, int slot) {
        Optional<Pokemon> opt = PokemonUtil.partyPokemon(player, slot);
        if (opt.isEmpty()) return 0;
        Pokemon pokemon = opt.get();
        PokemonBondState selected = state(pokemon);
        PacketDistributor.sendToPlayer(player, buildTrainerPayload(player, slot, pokemon, selected));
        return 1;
    }

    public static int openLeafCertificate(ServerPlayer player, int slot) {
        Optional<Pokemon> opt = PokemonUtil.partyPokemon(player, slot);
        if (opt.isEmpty()) return 0;
        Pokemon pokemon = opt.get();
        PokemonBondState selected = state(pokemon);

        // Friendship goes through the config's percentage conversion when a config is loaded;
        // otherwise the raw friendship value is sent unchanged.
        PacketDistributor.sendToPlayer(player, new OpenShinyLeafCertificatePayload(
                slot,
                player.getName().getString(),
                PokemonUtil.displayName(pokemon),
                CompanionBonds.CONFIG == null ? pokemon.getFriendship() : CompanionBonds.CONFIG.friendshipPercent(pokemon.getFriendship()),
                selected.shinyLeavesFound,
                selected.shinyCrownEarned,
                partyNames(player)
        ));
        return 1;
    }

    private static OpenTrainerCardScreenPayload buildTrainerPayload(ServerPlayer player, int slot, Pokemon pokemon, PokemonBondState selected) {
        // PLAY_TIME counts ticks at 20 per second; for example 90,000 ticks is 4,500 seconds or 75
        // minutes, shown as 1 hour 15 minutes, and Math.max keeps a negative stat from showing
        // negative time.
        int playTicks = player.getStats().getValue(Stats.CUSTOM, Stats.PLAY_TIME);
        int totalMinutes = Math.max(0, playTicks / 20 / 60);
        int playHours = totalMinutes / 60;
        int playMinutes = totalMinutes % 60;

        int bestFriendsCount = 0;
        int masterCount = 0;
        String firstPartner = "---";
        String firstCrownLeader = "---";
        UUID ownerUuid = player.getUUID();
        boolean hasFirstPartner = false;
        boolean hasFirstCrownLeader = false;

        if (CompanionBonds.DATA != null) {
            // Scans all stored bond records, not only the current party, keeping those whose
            // ownerUuid matches this player; firstPartner and firstCrownLeader are the first
            // qualifying names in the map's iteration order, and the flags stop later records from
            // overwriting them.
            for (PokemonBondState bondState : CompanionBonds.DATA.pokemonStates.values()) {
                if (bondState == null || ownerUuid == null || !ownerUuid.equals(bondState.ownerUuid)) continue;

                if (!hasFirstPartner && bondState.lastKnownName != null && !bondState.lastKnownName.isBlank()) {
                    firstPartner = bondState.lastKnownName;
                    hasFirstPartner = true;
                }

                // One record can count toward both totals, but each flag pair counts that Pokémon
                // only once per total.
                if (bondState.maxFriendshipAnnounced || bondState.bestFriendsRibbonAwarded) bestFriendsCount++;
                if (bondState.companionMasterRibbon) masterCount++;

                if (!hasFirstCrownLeader && bondState.shinyCrownEarned && bondState.lastKnownName != null && !bondState.lastKnownName.isBlank()) {
                    firstCrownLeader = bondState.lastKnownName;
                    hasFirstCrownLeader = true;
                }
            }
        }

        int badgeCount = badgeCount(player);
        return new OpenTrainerCardScreenPayload(
                slot,
                player.getName().getString(),
                player.getUUID().hashCode(),
                countMoney(player),
                ownedPokemonCount(player),
                playHours,
                playMinutes,
                badgeCount,
                PokemonUtil.displayName(pokemon),
                CompanionBonds.CONFIG == null ? pokemon.getFriendship() : CompanionBonds.CONFIG.friendshipPercent(pokemon.getFriendship()),
                selected.shinyLeavesFound,
                selected.shinyCrownEarned,
                firstPartner,
                firstCrownLeader,
                String.valueOf(bestFriendsCount),
                String.valueOf(masterCount),
                partyNames(player)
        );
    }

    /**
     * Counts stored bond records owned by the player rather than party size, so Pokémon outside
     * the party that still have a record are included.
     */
    private static int ownedPokemonCount(ServerPlayer player) {
        if (CompanionBonds.DATA == null) return 0;
        int count = 0;
        for (PokemonBondState bondState : CompanionBonds.DATA.pokemonStates.values()) {
            if (bondState != null && player.getUUID().equals(bondState.ownerUuid)) count++;
        }
        return count;
    }

    private static int badgeCount(ServerPlayer player) {
        // Eight badges, each earned when any owned record meets its condition, so the total is 0
        // to 8 however many Pokémon qualify for the same badge; badge 4 accepts a lifetimeDistance
        // of 1000.0 or more.
        boolean[] badges = new boolean[8];
        if (CompanionBonds.DATA != null) {
            for (PokemonBondState bondState : CompanionBonds.DATA.pokemonStates.values()) {
                if (bondState == null || !player.getUUID().equals(bondState.ownerUuid)) continue;
                if (bondState.firstPetAwarded || bondState.headpatsGiven > 0) badges[0] = true;
                if (bondState.maxFriendshipAnnounced || bondState.bestFriendsRibbonAwarded) badges[1] = true;
                if (bondState.giftsGiven > 0) badges[2] = true;
                if (bondState.memories != null && !bondState.memories.isEmpty()) badges[3] = true;
                if (bondState.journeyAwarded || bondState.lifetimeDistance >= 1000.0D) badges[4] = true;
                if (bondState.braceletActivations > 0) badges[5] = true;
                if (bondState.shinyCrownEarned) badges[6] = true;
                if (bondState.companionMasterRibbon) badges[7] = true;
            }
        }
        int total = 0;
        for (boolean earned : badges) if (earned) total++;
        return total;
    }

    private static int countMoney(ServerPlayer player) {
        int value = 0;
        // Counts emeralds across every slot the inventory reports, valuing an emerald block as 9;
        // for example 2 blocks and 5 emeralds give 23.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(Items.EMERALD)) value += stack.getCount();
            else if (stack.is(Items.EMERALD_BLOCK)) value += stack.getCount() * 9;
        }
        return value;
    }

    /**
     * Always emits six entries with five separators, leaving an empty entry for each empty slot; a
     * party in slots 1 and 3 only gives the first name, an empty entry, the third name, then three
     * empty entries.
     */
    private static String partyNames(ServerPlayer player) {
        StringBuilder names = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            if (i > 1) names.append(SEP);
            Optional<Pokemon> opt = PokemonUtil.partyPokemon(player, i);
            if (opt.isPresent()) names.append(PokemonUtil.displayName(opt.get()));
        }
        return names.toString();
    }

    /**
     * Without loaded data a throwaway record is returned, so callers see default counts; with data
     * the stored record is fetched and its name overwritten, and its owner too unless
     * getOwnerPlayer returns null, in which case the old owner is kept.
     */
    private static PokemonBondState state(Pokemon pokemon) {
        PokemonBondState state = CompanionBonds.DATA == null ? new PokemonBondState(pokemon.getUuid()) : CompanionBonds.DATA.pokemon(pokemon.getUuid());
        state.ownerUuid = pokemon.getOwnerPlayer() == null ? state.ownerUuid : pokemon.getOwnerPlayer().getUUID();
        state.lastKnownName = PokemonUtil.displayName(pokemon);
        return state;
    }
}
