/*
 * Registers the /contest command tree and its /perfectpartners alias, and holds the handlers
 * behind them. Most handlers resolve a party slot through PokemonUtil and look up the Pokémon's
 * bond state in CompanionBonds.DATA. They then send chat output, change that state, or pass the
 * work to ContestStatManager, ContestEffect and ContestRibbonBridge. Opening the screen builds an
 * OpenContestScreenPayload, including a separator-joined summary of all six slots, and sends it to
 * the client. Shouting shares a hoverable stat card under a per-player cooldown kept in
 * PlayerBondState. Handlers defined here return 1 on success and 0 on failure, following the
 * Brigadier command result convention.
 */
package com.example.companionbonds.contest;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PlayerBondState;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.network.OpenContestScreenPayload;
import com.example.companionbonds.system.FriendshipBraceletLogic;
import com.example.companionbonds.system.RandolphSystem;
import com.example.companionbonds.util.PokemonUtil;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Static-only command holder; every piece of state it reads or writes lives in CompanionBonds.DATA
 * or CompanionBonds.CONFIG, not in this class.
 */
public final class ContestCommands {
    private ContestCommands() {}
    /**
     * Delimiter for the party summary strings in the screen payload; it is the ASCII unit
     * separator control character, so each string carries six per-slot fields split by it.
     */
    private static final String SEP = "\u001F";

    /**
     * Minecraft permission level that hasAdminPermission checks for every admin literal.
     */
    private static final int PERMISSION_ADMIN = 2;
    /**
     * Tab-completion hints only: the stat argument is a free word, so any text passes parsing and
     * is checked later by parseStat.
     */
    private static final String[] STAT_SUGGESTIONS = {"cool", "beauty", "cute", "smart", "tough"};
    /**
     * Completion hints for aura arguments; an unknown word still reaches setAuraOnPokemon, which
     * rejects it through ContestEffect.fromString.
     */
    private static final String[] EFFECT_SUGGESTIONS = {"auto", "none", "cool", "beauty", "cute", "smart", "tough", "master"};

    /**
     * Must run during mod setup, before the server fires RegisterCommandsEvent; if the listener is
     * attached later, neither command is registered.
     */
    public static void register() {
        NeoForge.EVENT_BUS.addListener(ContestCommands::onRegisterCommands);
    }

    /**
     * Builds the player-facing tree. Every slot argument is an integer bounded 1 to 6, so
     * Brigadier rejects 0 or 7 before any handler runs. Bare /contest opens the first occupied
     * slot and /contest <slot> opens a chosen one. Each named subcommand needs a slot except
     * party, help and guide. The admin branch is attached last as a single child whose literals
     * each carry their own permission check.
     */
    private static void onRegisterCommands(RegisterCommandsEvent event) {
        LiteralArgumentBuilder<CommandSourceStack> contest = Commands.literal("contest")
                .executes(ctx -> openDefault(ctx.getSource().getPlayerOrException()))
                .then(Commands.argument("slot", IntegerArgumentType.integer(1, 6))
                        .executes(ctx -> open(ctx.getSource().getPlayerOrException(), IntegerArgumentType.getInteger(ctx, "slot"))))
                .then(Commands.literal("show")
                        .then(Commands.argument("slot", IntegerArgumentType.integer(1, 6))
                                .executes(ctx -> show(ctx.getSource(), ctx.getSource().getPlayerOrException(), IntegerArgumentType.getInteger(ctx, "slot")))))
                .then(Commands.literal("shout")
                        .then(Commands.argument("slot", IntegerArgumentType.integer(1, 6))
                                .executes(ctx -> shout(ctx.getSource().getPlayerOrException(), IntegerArgumentType.getInteger(ctx, "slot")))))
                .then(Commands.literal("aura")
                        .then(Commands.argument("slot", IntegerArgumentType.integer(1, 6))
                                .executes(ctx -> listAuras(ctx.getSource(), ctx.getSource().getPlayerOrException(), IntegerArgumentType.getInteger(ctx, "slot")))
                                .then(Commands.argument("aura", StringArgumentType.word())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(EFFECT_SUGGESTIONS, builder))
                                        .executes(ctx -> setAura(ctx.getSource(), ctx.getSource().getPlayerOrException(), IntegerArgumentType.getInteger(ctx, "slot"), StringArgumentType.getString(ctx, "aura"))))))
                .then(Commands.literal("messages")
                        .then(Commands.argument("slot", IntegerArgumentType.integer(1, 6))
                                .executes(ctx -> toggleMessages(ctx.getSource(), ctx.getSource().getPlayerOrException(), IntegerArgumentType.getInteger(ctx, "slot")))))
                .then(Commands.literal("marks")
                        .then(Commands.argument("slot", IntegerArgumentType.integer(1, 6))
                                .executes(ctx -> showMarks(ctx.getSource(), ctx.getSource().getPlayerOrException(), IntegerArgumentType.getInteger(ctx, "slot")))))
                .then(Commands.literal("party")
                        .executes(ctx -> party(ctx.getSource(), ctx.getSource().getPlayerOrException())))
                .then(Commands.literal("help")
                        .executes(ctx -> help(ctx.getSource())))
                .then(Commands.literal("guide")
                        .executes(ctx -> guide(ctx.getSource())))
                .then(adminTree());

        // The contest node must be registered first: the alias below looks it up by name from the
        // dispatcher root, and in the other order it would find no node to redirect to.
        event.getDispatcher().register(contest);
        // The alias has its own executes for the bare command and redirects everything after it to
        // the contest node, so /perfectpartners show 2 runs the same handler as /contest show 2.
        event.getDispatcher().register(Commands.literal("perfectpartners")
                .executes(ctx -> openDefault(ctx.getSource().getPlayerOrException()))
                .redirect(event.getDispatcher().getRoot().getChild("contest")));
    }

    /**
     * Builds /contest admin, where each target is an online player picked with an entity selector
     * plus a party slot. set takes a value from 0 to 255 and add a signed amount from -255 to 255,
     * both bounded by Brigadier. max reuses adminSet with a fixed 255. randolph and judge are two
     * names for the same RandolphSystem call and take no arguments.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> adminTree() {
        return adminLiteral("admin")
                .then(adminLiteral("set")
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("slot", IntegerArgumentType.integer(1, 6))
                                        .then(Commands.argument("stat", StringArgumentType.word())
                                                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(STAT_SUGGESTIONS, builder))
                                                .then(Commands.argument("value", IntegerArgumentType.integer(0, 255))
                                                        .executes(ctx -> adminSet(ctx.getSource(), EntityArgument.getPlayer(ctx, "player"), IntegerArgumentType.getInteger(ctx, "slot"), StringArgumentType.getString(ctx, "stat"), IntegerArgumentType.getInteger(ctx, "value"))))))))
                .then(adminLiteral("add")
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("slot", IntegerArgumentType.integer(1, 6))
                                        .then(Commands.argument("stat", StringArgumentType.word())
                                                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(STAT_SUGGESTIONS, builder))
                                                .then(Commands.argument("amount", IntegerArgumentType.integer(-255, 255))
                                                        .executes(ctx -> adminAdd(ctx.getSource(), EntityArgument.getPlayer(ctx, "player"), IntegerArgumentType.getInteger(ctx, "slot"), StringArgumentType.getString(ctx, "stat"), IntegerArgumentType.getInteger(ctx, "amount"))))))))
                .then(adminLiteral("max")
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("slot", IntegerArgumentType.integer(1, 6))
                                        .then(Commands.argument("stat", StringArgumentType.word())
                                                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(STAT_SUGGESTIONS, builder))
                                                .executes(ctx -> adminSet(ctx.getSource(), EntityArgument.getPlayer(ctx, "player"), IntegerArgumentType.getInteger(ctx, "slot"), StringArgumentType.getString(ctx, "stat"), 255))))))
                .then(adminLiteral("maxall")
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("slot", IntegerArgumentType.integer(1, 6))
                                        .executes(ctx -> adminMaxAll(ctx.getSource(), EntityArgument.getPlayer(ctx, "player"), IntegerArgumentType.getInteger(ctx, "slot"))))))
                .then(adminLiteral("clear")
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("slot", IntegerArgumentType.integer(1, 6))
                                        .executes(ctx -> adminClearAll(ctx.getSource(), EntityArgument.getPlayer(ctx, "player"), IntegerArgumentType.getInteger(ctx, "slot"))))))
                .then(adminLiteral("clearstat")
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("slot", IntegerArgumentType.integer(1, 6))
                                        .then(Commands.argument("stat", StringArgumentType.word())
                                                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(STAT_SUGGESTIONS, builder))
                                                .executes(ctx -> adminClearStat(ctx.getSource(), EntityArgument.getPlayer(ctx, "player"), IntegerArgumentType.getInteger(ctx, "slot"), StringArgumentType.getString(ctx, "stat")))))))
                .then(adminLiteral("aura")
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("slot", IntegerArgumentType.integer(1, 6))
                                        .then(Commands.argument("aura", StringArgumentType.word())
                                                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(EFFECT_SUGGESTIONS, builder))
                                                .executes(ctx -> adminAura(ctx.getSource(), EntityArgument.getPlayer(ctx, "player"), IntegerArgumentType.getInteger(ctx, "slot"), StringArgumentType.getString(ctx, "aura")))))))
                .then(adminLiteral("giveallmarks")
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("slot", IntegerArgumentType.integer(1, 6))
                                        .executes(ctx -> adminGiveAllMarks(ctx.getSource(), EntityArgument.getPlayer(ctx, "player"), IntegerArgumentType.getInteger(ctx, "slot"))))))
                .then(adminLiteral("givecontestmarks")
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("slot", IntegerArgumentType.integer(1, 6))
                                        .executes(ctx -> adminGiveContestMarks(ctx.getSource(), EntityArgument.getPlayer(ctx, "player"), IntegerArgumentType.getInteger(ctx, "slot"))))))
                .then(adminLiteral("randolph")
                        .executes(ctx -> RandolphSystem.spawnForCommand(ctx.getSource())))
                .then(adminLiteral("judge")
                        .executes(ctx -> RandolphSystem.spawnForCommand(ctx.getSource())))
                .then(adminLiteral("refresh")
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("slot", IntegerArgumentType.integer(1, 6))
                                        .executes(ctx -> adminRefresh(ctx.getSource(), EntityArgument.getPlayer(ctx, "player"), IntegerArgumentType.getInteger(ctx, "slot"))))));
    }

    /**
     * Every admin literal goes through here, not just the root, so each node carries the
     * permission requirement. Brigadier neither suggests nor runs a node whose requirement fails
     * for the source.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> adminLiteral(String name) {
        return Commands.literal(name).requires(ContestCommands::hasAdminPermission);
    }

    private static boolean hasAdminPermission(CommandSourceStack source) {
        return source.hasPermission(PERMISSION_ADMIN);
    }

    /**
     * Scans slots 1 through 6 in order and opens the first occupied one; with slot 1 empty and
     * slot 2 filled it opens slot 2. It returns 0 with a red notice only when no slot holds a
     * Pokémon.
     */
    public static int openDefault(ServerPlayer player) {
        for (int slot = 1; slot <= 6; slot++) {
            if (PokemonUtil.partyPokemon(player, slot).isPresent()) return open(player, slot);
        }
        player.displayClientMessage(Component.literal("No party Pokémon found. Catch a Pokémon first, then open Perfect Partners again.").withStyle(ChatFormatting.RED), false);
        return 0;
    }

    /**
     * Resolves the slot, then sends the screen payload to that player's client alone. The payload
     * is built after the repair call, so everything it reads is taken once the repair has run.
     */
    private static int open(ServerPlayer player, int slot) {
        Optional<Pokemon> maybe = PokemonUtil.partyPokemon(player, slot);
        if (maybe.isEmpty()) {
            player.displayClientMessage(Component.translatable("command.companion_bonds.no_party_slot", slot).withStyle(ChatFormatting.RED), false);
            return 0;
        }
        Pokemon pokemon = maybe.get();
        // Repair unsafe native marks before the screen opens.
        ContestRibbonBridge.repairUnsafeNativeMarks(pokemon);
        PacketDistributor.sendToPlayer(player, buildPayload(player, slot, pokemon, state(pokemon)));
        return 1;
    }

    /**
     * Gathers everything the client screen shows into one payload. The stat arguments go in the
     * order Cool, Beauty, Cute, Smart, Tough, and that positional order must match the payload
     * constructor. state may be null when CompanionBonds.DATA is absent. The null checks here then
     * give no ribbon override, unmuted messages and petting not disabled.
     */
    private static OpenContestScreenPayload buildPayload(ServerPlayer player, int slot, Pokemon pokemon, PokemonBondState state) {
        ContestTitle title = ContestStatManager.titleForState(state);
        // Default line comes from the current title's mark name, or None when titleForState
        // returns null.
        String ribbonLine = title == null ? "Mark: None" : "Mark: " + title.markName();
        // Ribbon flags override the title line. Memory is tested first, so a state with both flags
        // set shows Contest Memory Ribbon; Master shows only when Memory is false.
        if (state != null && state.contestMemoryRibbon) ribbonLine = "Mark: Contest Memory Ribbon";
        else if (state != null && state.companionMasterRibbon) ribbonLine = "Mark: Contest Master Ribbon";
        String braceletLine = FriendshipBraceletLogic.hasBracelet(pokemon) ? "Bracelet: Friendship Bracelet" : "Bracelet: None";
        // Four parallel strings for the party overview, passed below in the order names, titles,
        // maxed counts, aura short names.
        String[] party = partySummary(player);
        return new OpenContestScreenPayload(slot, PokemonUtil.displayName(pokemon), ContestStatManager.titleLine(pokemon, state, player.getName().getString()), ribbonLine, braceletLine,
                ContestEffect.selected(state).id, state != null && state.companionMessagesMuted,
                CompanionBonds.DATA != null && CompanionBonds.DATA.player(player.getUUID()).pettingDisabled,
                ContestStatManager.get(state, ContestStat.COOL), ContestStatManager.get(state, ContestStat.BEAUTY), ContestStatManager.get(state, ContestStat.CUTE),
                ContestStatManager.get(state, ContestStat.SMART), ContestStatManager.get(state, ContestStat.TOUGH), 0,
                party[0], party[1], party[2], party[3]);
    }

    /**
     * Produces four parallel strings with six SEP-joined fields each, one field per party slot.
     * The separator goes in before every slot after the first, ahead of the emptiness check, so
     * empty slots still take up a field. Example: with Pokémon only in slots 1 and 3, names is A
     * SEP SEP C SEP SEP SEP. That splits into A, empty, C, empty, empty, empty, keeping field
     * index equal to slot minus one in all four strings.
     */
    private static String[] partySummary(ServerPlayer player) {
        StringBuilder names = new StringBuilder();
        StringBuilder titles = new StringBuilder();
        StringBuilder maxed = new StringBuilder();
        StringBuilder effects = new StringBuilder();
        for (int slot = 1; slot <= 6; slot++) {
            if (slot > 1) {
                names.append(SEP);
                titles.append(SEP);
                maxed.append(SEP);
                effects.append(SEP);
            }
            Optional<Pokemon> maybe = PokemonUtil.partyPokemon(player, slot);
            // Skipping leaves this slot's field empty; its separator was already written, so later
            // slots stay aligned.
            if (maybe.isEmpty()) continue;
            Pokemon p = maybe.get();
            PokemonBondState s = state(p);
            names.append(PokemonUtil.displayName(p));
            titles.append(ContestStatManager.titleLine(p, s, player.getName().getString()));
            // Appended as decimal text, such as 3 for three maxed stats.
            maxed.append(ContestStatManager.maxedCount(s));
            effects.append(ContestEffect.selected(s).shortName());
        }
        return new String[]{names.toString(), titles.toString(), maxed.toString(), effects.toString()};
    }

    /**
     * Prints one chat line per slot, including grey Empty lines, so the numbering always runs 1 to
     * 6. Each filled line shows the title line, the maxed count out of five, a hover card, and a
     * click action that runs /contest with that slot. Returns 1 if at least one Pokémon was listed
     * and 0 for an empty party; the header and Empty lines are sent either way.
     */
    private static int party(CommandSourceStack source, ServerPlayer player) {
        source.sendSuccess(() -> Component.literal("✦ Perfect Partners Party").withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD), false);
        int shown = 0;
        for (int slot = 1; slot <= 6; slot++) {
            Optional<Pokemon> maybe = PokemonUtil.partyPokemon(player, slot);
            // Copied into an effectively final local because the message lambdas and the click
            // command capture it, and the loop variable itself changes.
            final int finalSlot = slot;
            if (maybe.isEmpty()) {
                source.sendSuccess(() -> Component.literal(finalSlot + ". Empty").withStyle(ChatFormatting.DARK_GRAY), false);
                continue;
            }
            Pokemon pokemon = maybe.get();
            PokemonBondState s = state(pokemon);
            MutableComponent hover = ContestTooltipBuilder.hover(pokemon, player.getName().getString())
                    .append(Component.literal("\n\nClick to open.").withStyle(ChatFormatting.GRAY));
            MutableComponent line = Component.literal(slot + ". ").withStyle(ChatFormatting.GRAY)
                    .append(Component.literal(ContestStatManager.titleLine(pokemon, s, player.getName().getString())).withStyle(ChatFormatting.WHITE))
                    .append(Component.literal("  ★ " + ContestStatManager.maxedCount(s) + "/5").withStyle(ChatFormatting.GOLD));
            // Hover and click are set on the outer line component; its children inherit them, so
            // the slot number, title and star count all react.
            line.withStyle(style -> style.withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, hover))
                    .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/contest " + finalSlot)));
            source.sendSuccess(() -> line, false);
            shown++;
        }
        return shown > 0 ? 1 : 0;
    }

    /**
     * Sends a private stat sheet: a bold title line, one line per ContestStat in enum order, then
     * a summary. s may be null and is passed as it is to ContestStatManager and ContestEffect.
     */
    private static int show(CommandSourceStack source, ServerPlayer player, int slot) {
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        Pokemon pokemon = maybe.get();
        PokemonBondState s = state(pokemon);
        source.sendSuccess(() -> Component.literal("✦ " + ContestStatManager.titleLine(pokemon, s, player.getName().getString())).withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD), false);
        for (ContestStat stat : ContestStat.values()) source.sendSuccess(() -> ContestStatManager.fullStatLine(s, stat), false);
        // The /5 here is fixed text, while the total's maximum comes from
        // ContestStat.TOTAL_MAX_VALUE.
        source.sendSuccess(() -> Component.literal("Maxed " + ContestStatManager.maxedCount(s) + "/5 • Total " + ContestStatManager.total(s) + "/" + ContestStat.TOTAL_MAX_VALUE + " • Aura " + ContestEffect.selected(s).displayName).withStyle(ChatFormatting.GRAY), false);
        return 1;
    }

    /**
     * Broadcasts a hoverable stat card for one slot, rate-limited per player by game time. It
     * returns 0 with no message when CompanionBonds.DATA is null, because the cooldown stamp is
     * kept in PlayerBondState.
     */
    private static int shout(ServerPlayer player, int slot) {
        if (CompanionBonds.DATA == null) return 0;
        long now = player.level().getGameTime();
        PlayerBondState playerState = CompanionBonds.DATA.player(player.getUUID());
        // Clamped at zero, so a negative config value acts as no cooldown instead of a negative
        // window.
        int cooldown = Math.max(0, CompanionBonds.CONFIG.contest.shoutCooldownTicks);
        // Ticks since the last successful shout are compared with the cooldown. Example: cooldown
        // 200, last shout at tick 1000, now 1150. Elapsed time is 150, which is below 200, so the
        // shout is refused.
        if (now - playerState.lastContestShoutTick < cooldown) {
            // Remaining ticks become whole seconds at 20 ticks per second, rounded up. In the
            // example, 200 - 150 = 50 ticks is 2.5, shown as 3, so a still-blocked player is never
            // told 0 seconds.
            int seconds = (int)Math.ceil((cooldown - (now - playerState.lastContestShoutTick)) / 20.0D);
            PokemonUtil.send(player, true, Component.translatable("command.companion_bonds.contest_shout_cooldown", seconds).withStyle(ChatFormatting.GRAY));
            return 0;
        }
        // The slot is checked only after the cooldown, and a missing Pokémon returns before the
        // stamp is written, so a failed attempt does not restart the cooldown.
        Optional<Pokemon> maybe = PokemonUtil.partyPokemon(player, slot);
        if (maybe.isEmpty()) {
            player.displayClientMessage(Component.translatable("command.companion_bonds.no_party_slot", slot).withStyle(ChatFormatting.RED), false);
            return 0;
        }
        Pokemon pokemon = maybe.get();
        MutableComponent hover = ContestTooltipBuilder.hover(pokemon, player.getName().getString());
        MutableComponent message = Component.literal("✦ ").withStyle(ChatFormatting.GOLD)
                .append(Component.literal(player.getName().getString() + "'s ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal("[" + PokemonUtil.displayName(pokemon) + "]").withStyle(style -> style.withColor(ChatFormatting.AQUA)
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, hover))))
                .append(Component.literal(" shared their Contest stats").withStyle(ChatFormatting.DARK_GRAY));
        broadcastShout(player, message);
        // Stamped only after the broadcast, so the cooldown counts from the last shout that was
        // actually sent.
        playerState.lastContestShoutTick = now;
        return 1;
    }

    /**
     * Lists the auras ContestEffect reports as unlocked for this Pokémon and prints the command
     * form for picking one; it changes nothing.
     */
    private static int listAuras(CommandSourceStack source, ServerPlayer player, int slot) {
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        Pokemon pokemon = maybe.get();
        PokemonBondState s = state(pokemon);
        source.sendSuccess(() -> Component.literal("Unlocked auras for " + PokemonUtil.displayName(pokemon) + ": " + ContestEffect.unlockedList(s)).withStyle(ChatFormatting.AQUA), false);
        source.sendSuccess(() -> Component.literal("Use /contest aura " + slot + " <aura>.").withStyle(ChatFormatting.GRAY), false);
        return 1;
    }

    /**
     * Player path: the lock check applies, so only auras already unlocked can be chosen.
     */
    private static int setAura(CommandSourceStack source, ServerPlayer player, int slot, String rawEffect) {
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        return setAuraOnPokemon(source, maybe.get(), rawEffect, false);
    }

    /**
     * Shared by the player and admin aura commands; bypassLock is true only when called from
     * adminAura. The raw word is parsed first, so an unknown name fails before any lock check.
     */
    private static int setAuraOnPokemon(CommandSourceStack source, Pokemon pokemon, String rawEffect, boolean bypassLock) {
        PokemonBondState s = state(pokemon);
        ContestEffect effect = ContestEffect.fromString(rawEffect);
        if (effect == null) {
            source.sendFailure(Component.literal("Unknown aura: " + rawEffect + ". Use auto, none, cool, beauty, cute, smart, tough, or master."));
            return 0;
        }
        // isUnlocked receives s as it is, which may be null.
        if (!bypassLock && !effect.isUnlocked(s)) {
            source.sendFailure(Component.literal(effect.displayName + " is not unlocked yet for " + PokemonUtil.displayName(pokemon) + "."));
            return 0;
        }
        // Stored as the effect's id on the bond state; with no state object nothing is stored, and
        // the reply below is sent regardless.
        if (s != null) s.selectedContestEffect = effect.id;
        source.sendSuccess(() -> Component.literal("Selected " + effect.displayName + " for " + PokemonUtil.displayName(pokemon) + ".").withStyle(effect.color), false);
        return 1;
    }

    /**
     * Flips the per-Pokémon mute flag on each call, so running it twice restores the original
     * setting. Returns 0 with no chat message when no bond state exists.
     */
    private static int toggleMessages(CommandSourceStack source, ServerPlayer player, int slot) {
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        Pokemon pokemon = maybe.get();
        PokemonBondState s = state(pokemon);
        if (s == null) return 0;
        s.companionMessagesMuted = !s.companionMessagesMuted;
        // Reads the flag after the flip, so the message and its color report the new setting.
        source.sendSuccess(() -> Component.literal((s.companionMessagesMuted ? "Muted" : "Enabled") + " Perfect Partners messages for " + PokemonUtil.displayName(pokemon) + ".").withStyle(s.companionMessagesMuted ? ChatFormatting.GRAY : ChatFormatting.AQUA), false);
        return 1;
    }

    /**
     * Prints the mapping from each ContestStat to the native Cobblemon mark id that
     * ContestRibbonBridge returns, plus the friendship and memory ribbon lines. The slot only has
     * to be occupied and supplies the name in the header; the mapping lines do not depend on the
     * Pokémon.
     */
    private static int showMarks(CommandSourceStack source, ServerPlayer player, int slot) {
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        Pokemon pokemon = maybe.get();
        source.sendSuccess(() -> Component.literal("Base Cobblemon marks used by Perfect Partners for " + PokemonUtil.displayName(pokemon) + ":").withStyle(ChatFormatting.GOLD), false);
        for (ContestStat stat : ContestStat.values())
            source.sendSuccess(() -> Component.literal(stat.symbol + " " + stat.displayName + " → " + ContestRibbonBridge.nativeMarkId(stat)).withStyle(stat.color), false);
        source.sendSuccess(() -> Component.literal("♥ Max Friendship → cobblemon:ribbon_best_friends").withStyle(ChatFormatting.LIGHT_PURPLE), false);
        source.sendSuccess(() -> Component.literal("★ Max Friendship + Master Contest → cobblemon:ribbon_memory_contest").withStyle(ChatFormatting.GOLD), false);
        // Size of whatever ContestRibbonBridge.contestMarks() returns at the moment of the call.
        source.sendSuccess(() -> Component.literal("All base Cobblemon contest marks loaded: " + ContestRibbonBridge.contestMarks().size()).withStyle(ChatFormatting.AQUA), false);
        source.sendSuccess(() -> Component.literal("Admins: /contest admin givecontestmarks <player> <slot> gives every base Cobblemon contest mark.").withStyle(ChatFormatting.GRAY), false);
        return 1;
    }

    /**
     * Chooses between a server-wide broadcast and a proximity broadcast according to config. The
     * shouter hears it either way; in radius mode they share the level and are at distance zero
     * from themselves.
     */
    private static void broadcastShout(ServerPlayer player, MutableComponent message) {
        if (CompanionBonds.CONFIG.contest.shoutToAllPlayers) {
            for (ServerPlayer target : player.getServer().getPlayerList().getPlayers()) target.sendSystemMessage(message);
            return;
        }
        // Squaring the radius lets the check compare directly with distanceToSqr without a square
        // root. A 32-block radius gives 1024, so a player 30 blocks away (900) hears the shout and
        // one 33 blocks away (1089) does not.
        double radiusSqr = CompanionBonds.CONFIG.contest.shoutRadiusBlocks * CompanionBonds.CONFIG.contest.shoutRadiusBlocks;
        for (ServerPlayer target : player.getServer().getPlayerList().getPlayers()) {
            // The level identity check excludes players in other dimensions even when their
            // coordinates are close.
            if (target.level() == player.level() && target.distanceToSqr(player) <= radiusSqr) target.sendSystemMessage(message);
        }
    }

    /**
     * Fixed usage text; always returns 1 and touches no state.
     */
    private static int help(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("✦ Cobblemon: Perfect Partners").withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD), false);
        source.sendSuccess(() -> Component.literal("/contest, K, or Contest Journal  Open the Contest tracker").withStyle(ChatFormatting.GRAY), false);
        source.sendSuccess(() -> Component.literal("/contest <slot>       Open one party Pokémon").withStyle(ChatFormatting.GRAY), false);
        source.sendSuccess(() -> Component.literal("/contest show <slot>  Print stats privately").withStyle(ChatFormatting.GRAY), false);
        source.sendSuccess(() -> Component.literal("/contest shout <slot> Share hoverable stats").withStyle(ChatFormatting.GRAY), false);
        source.sendSuccess(() -> Component.literal("/contest aura <slot> [aura]  View/select aura").withStyle(ChatFormatting.GRAY), false);
        source.sendSuccess(() -> Component.literal("/contest messages <slot> Toggle partner messages").withStyle(ChatFormatting.GRAY), false);
        source.sendSuccess(() -> Component.literal("/contest marks <slot> Show native Cobblemon mark mapping").withStyle(ChatFormatting.GRAY), false);
        source.sendSuccess(() -> Component.literal("Training: Cool=battle wins, Beauty=heal from danger, Cute=headpats, Smart=use craft/study blocks near partner, Tough=travel with partner. Friendship Bracelet speeds all growth.").withStyle(ChatFormatting.AQUA), false);
        source.sendSuccess(() -> Component.literal("/contest guide       Show exactly how to train each stat").withStyle(ChatFormatting.GRAY), false);
        source.sendSuccess(() -> Component.literal("/contest admin givecontestmarks <player> <slot> Give every base Cobblemon contest mark").withStyle(ChatFormatting.DARK_GRAY), false);
        source.sendSuccess(() -> Component.literal("/contest admin randolph  Spawn Randolph, the contest judge").withStyle(ChatFormatting.DARK_GRAY), false);
        return 1;
    }

    /**
     * Fixed training text, colored per stat from ContestStat; always returns 1.
     */
    private static int guide(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("✦ Contest Training Guide").withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD), false);
        source.sendSuccess(() -> Component.literal("✦ Cool: win battles with that Pokémon.").withStyle(ContestStat.COOL.color), false);
        source.sendSuccess(() -> Component.literal("✧ Beauty: heal the Pokémon after it was badly hurt.").withStyle(ContestStat.BEAUTY.color), false);
        source.sendSuccess(() -> Component.literal("♥ Cute: headpat the Pokémon directly.").withStyle(ContestStat.CUTE.color), false);
        source.sendSuccess(() -> Component.literal("◆ Smart: use a crafting table, enchanting table, lectern, cartography table, or smithing table while it is walking nearby.").withStyle(ContestStat.SMART.color), false);
        source.sendSuccess(() -> Component.literal("⬢ Tough: travel with the Pokémon out beside you.").withStyle(ContestStat.TOUGH.color), false);
        source.sendSuccess(() -> Component.literal("Friendship: max friendship gives Cobblemon's native Best Friends Ribbon. Clearing the active title now stays cleared.").withStyle(ChatFormatting.GRAY), false);
        source.sendSuccess(() -> Component.literal("Shiny Leaves: walk with a close partner to find leaves, then use 5 on that Pokémon to earn a Shiny Crown.").withStyle(ChatFormatting.GREEN), false);
        source.sendSuccess(() -> Component.literal("Memory: max friendship + all five Contest stats gives the Contest Memory Ribbon.").withStyle(ChatFormatting.GOLD), false);
        return 1;
    }

    /**
     * Parses the stat before resolving the slot, so a bad stat name fails first with its own
     * message. Brigadier has already bounded the value to 0..255, and the reported number is
     * whatever ContestStatManager.adminSet returns. Passing true to sendSuccess also relays the
     * message to other operators as an admin notice.
     */
    private static int adminSet(CommandSourceStack source, ServerPlayer player, int slot, String rawStat, int value) {
        ContestStat stat = parseStat(source, rawStat);
        if (stat == null) return 0;
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        Pokemon pokemon = maybe.get();
        int after = ContestStatManager.adminSet(pokemon, stat, value);
        source.sendSuccess(() -> Component.literal("Set " + PokemonUtil.displayName(pokemon) + " " + stat.displayName + " to " + after + ".").withStyle(stat.color), true);
        return 1;
    }

    /**
     * Same validation order as adminSet. The amount may be negative, from -255 to 255, and the
     * reported value is the one ContestStatManager.adminAdd returns after applying it.
     */
    private static int adminAdd(CommandSourceStack source, ServerPlayer player, int slot, String rawStat, int amount) {
        ContestStat stat = parseStat(source, rawStat);
        if (stat == null) return 0;
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        Pokemon pokemon = maybe.get();
        int after = ContestStatManager.adminAdd(pokemon, stat, amount);
        source.sendSuccess(() -> Component.literal("Changed " + PokemonUtil.displayName(pokemon) + " " + stat.displayName + " to " + after + ".").withStyle(stat.color), true);
        return 1;
    }

    /**
     * Resets one stat through ContestStatManager.adminClear after the same stat-then-slot
     * validation.
     */
    private static int adminClearStat(CommandSourceStack source, ServerPlayer player, int slot, String rawStat) {
        ContestStat stat = parseStat(source, rawStat);
        if (stat == null) return 0;
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        Pokemon pokemon = maybe.get();
        ContestStatManager.adminClear(pokemon, stat);
        source.sendSuccess(() -> Component.literal("Cleared " + PokemonUtil.displayName(pokemon) + " " + stat.displayName + ".").withStyle(stat.color), true);
        return 1;
    }

    /**
     * Hands the whole reset for this Pokémon to ContestStatManager.adminClearAll; no stat name is
     * involved.
     */
    private static int adminClearAll(CommandSourceStack source, ServerPlayer player, int slot) {
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        Pokemon pokemon = maybe.get();
        ContestStatManager.adminClearAll(pokemon);
        source.sendSuccess(() -> Component.literal("Cleared all Perfect Partners data for " + PokemonUtil.displayName(pokemon) + ".").withStyle(ChatFormatting.GRAY), true);
        return 1;
    }

    /**
     * Writes 255 to every ContestStat value through adminSet, then refreshes ribbons once after
     * the loop, so they are judged against the fully maxed stats.
     */
    private static int adminMaxAll(CommandSourceStack source, ServerPlayer player, int slot) {
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        Pokemon pokemon = maybe.get();
        for (ContestStat stat : ContestStat.values()) ContestStatManager.adminSet(pokemon, stat, 255);
        ContestStatManager.refreshRibbons(pokemon);
        source.sendSuccess(() -> Component.literal("Maxed every Contest Condition for " + PokemonUtil.displayName(pokemon) + ".").withStyle(ChatFormatting.GOLD), true);
        return 1;
    }

    /**
     * Admin route into setAuraOnPokemon with bypassLock true, so any recognised aura can be chosen
     * even while locked.
     */
    private static int adminAura(CommandSourceStack source, ServerPlayer player, int slot, String rawEffect) {
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        return setAuraOnPokemon(source, maybe.get(), rawEffect, true);
    }

    /**
     * Checks the slot directly instead of through partyOrFail and sends its own literal message,
     * then hands player and slot to ContestRibbonBridge. A returned count of zero is treated as
     * failure and gives 0.
     */
    private static int adminGiveAllMarks(CommandSourceStack source, ServerPlayer player, int slot) {
        if (PokemonUtil.partyPokemon(player, slot).isEmpty()) {
            source.sendFailure(Component.literal("No Pokémon in slot " + slot + "."));
            return 0;
        }
        int count = ContestRibbonBridge.giveAllNativeMarks(player, slot);
        if (count > 0) {
            source.sendSuccess(() -> Component.literal("Gave " + count + " native Cobblemon marks to " + player.getGameProfile().getName() + " slot " + slot + ".").withStyle(ChatFormatting.GOLD), true);
        } else {
            source.sendFailure(Component.literal("Could not give native Cobblemon marks. The mark registry may not be loaded yet."));
        }
        return count > 0 ? 1 : 0;
    }

    /**
     * Works on the resolved Pokémon, unlike adminGiveAllMarks which passes player and slot. The
     * success message calls maybe.get() again, which holds because the Optional was already
     * checked as non-empty.
     */
    private static int adminGiveContestMarks(CommandSourceStack source, ServerPlayer player, int slot) {
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        int count = ContestRibbonBridge.giveAllNativeContestMarks(maybe.get());
        if (count > 0) {
            source.sendSuccess(() -> Component.literal("Gave " + count + " base Cobblemon contest marks to " + PokemonUtil.displayName(maybe.get()) + ".").withStyle(ChatFormatting.GOLD), true);
        } else {
            source.sendFailure(Component.literal("No base Cobblemon contest marks were available to give."));
        }
        return count > 0 ? 1 : 0;
    }

    /**
     * refreshRibbons runs before syncNativeRibbons, and the state is looked up after it, so the
     * sync receives the state as it stands once the refresh has run.
     */
    private static int adminRefresh(CommandSourceStack source, ServerPlayer player, int slot) {
        Optional<Pokemon> maybe = partyOrFail(source, player, slot);
        if (maybe.isEmpty()) return 0;
        Pokemon pokemon = maybe.get();
        ContestStatManager.refreshRibbons(pokemon);
        ContestRibbonBridge.syncNativeRibbons(pokemon, state(pokemon));
        source.sendSuccess(() -> Component.literal("Refreshed Perfect Partners native Cobblemon marks for " + PokemonUtil.displayName(pokemon) + ".").withStyle(ChatFormatting.GOLD), true);
        return 1;
    }

    /**
     * Returns the parsed stat or null. On null the failure message has already been sent, so
     * callers only need to return 0.
     */
    private static ContestStat parseStat(CommandSourceStack source, String raw) {
        ContestStat stat = ContestStat.fromString(raw);
        if (stat == null)
            source.sendFailure(Component.literal("Unknown Contest stat: " + raw + ". Use cool, beauty, cute, smart, or tough. Bond is now friendship-only and awards the Partner Mark at max friendship."));
        return stat;
    }

    /**
     * Returns null when CompanionBonds.DATA is not set, so each caller either checks for null or
     * passes the value on as it is.
     */
    private static PokemonBondState state(Pokemon pokemon) {
        return CompanionBonds.DATA == null ? null : CompanionBonds.DATA.pokemon(pokemon.getUuid());
    }

    /**
     * Sends the translated no_party_slot failure when the slot is empty and returns the same
     * Optional, so callers only test isEmpty and return 0.
     */
    private static Optional<Pokemon> partyOrFail(CommandSourceStack source, ServerPlayer player, int slot) {
        Optional<Pokemon> maybe = PokemonUtil.partyPokemon(player, slot);
        if (maybe.isEmpty()) source.sendFailure(Component.translatable("command.companion_bonds.no_party_slot", slot));
        return maybe;
    }
}
