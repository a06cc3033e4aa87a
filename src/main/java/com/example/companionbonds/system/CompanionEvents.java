/*
 * Connects NeoForge and Cobblemon events to the companion systems and keeps per-Pokemon bond data
 * current as players interact, battle and heal. `register` attaches every handler, and each
 * handler then works independently. Several handlers read and write `PokemonBondState` through
 * `CompanionBonds.DATA` and do nothing while that store is null. The entity-click handler tries
 * its actions in a fixed priority order and cancels the event at the first one that takes the
 * click. Battle wins feed friendship changes into `checkFriendshipThresholds`, which grants
 * advancements and the one-time best-friends rewards.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.battles.model.actor.EntityBackedBattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonSentEvent;
import com.cobblemon.mod.common.api.events.pokemon.healing.PokemonHealedEvent;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.contest.ContestGainReason;
import com.example.companionbonds.contest.ContestParticles;
import com.example.companionbonds.contest.ContestRibbonBridge;
import com.example.companionbonds.contest.ContestStat;
import com.example.companionbonds.contest.ContestStatManager;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.item.CompanionItems;
import com.example.companionbonds.util.Particles;
import com.example.companionbonds.util.PokemonUtil;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Holds only static handlers; the private constructor keeps it from being instantiated.
 */
public final class CompanionEvents {
    private CompanionEvents() {
    }

    /**
     * Each call adds another copy of every listener, so every event would be handled once per
     * call.
     */
    public static void register() {
        NeoForge.EVENT_BUS.addListener(CompanionEvents::onEntityInteract);
        NeoForge.EVENT_BUS.addListener(CompanionEvents::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(CompanionEvents::onPlayerLoggedIn);
        NeoForge.EVENT_BUS.addListener(CompanionEvents::onBlockBreak);
        NeoForge.EVENT_BUS.addListener(CompanionEvents::onLivingDamage);
        // The lambdas adapt the private handlers to Cobblemon's observable `subscribe` API.
        CobblemonEvents.POKEMON_HEALED.subscribe(e -> onPokemonHealed(e));
        CobblemonEvents.BATTLE_VICTORY.subscribe(e -> onBattleVictory(e));
        CobblemonEvents.POKEMON_SENT_POST.subscribe(e -> onPokemonSent(e));
        CobblemonEvents.BATTLE_STARTED_POST.subscribe(e -> onBattleStarted(e));
    }

    /**
     * Only server-side players are handled; whether a journal is actually given is decided by
     * `giveFirstJoinJournal`.
     */
    private static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            StarterJournalSystem.giveFirstJoinJournal(player);
        }
    }

    private static void onEntityInteract(PlayerInteractEvent.EntityInteractSpecific event) {
        // All the logic runs on the server, so the client copy of the event is ignored.
        if (event.getLevel().isClientSide || !(event.getEntity() instanceof ServerPlayer player)) return;
        // The Randolph check runs before the Pokemon check, so it can claim clicks on any entity
        // type.
        if (RandolphSystem.tryInteract(player, event.getTarget())) {
            event.setCanceled(true);
            return;
        }
        if (!(event.getTarget() instanceof PokemonEntity pokemon)) return;
        // Leaf use needs a shiny leaf in the main hand and ownership; if `applyLeaf` returns
        // false, the click falls through to the later checks.
        boolean shinyLeafUse = event.getHand() == InteractionHand.MAIN_HAND && CompanionItems.isShinyLeafItem(player.getMainHandItem());
        if (shinyLeafUse && PokemonUtil.isOwnedBy(pokemon, player) && ShinyLeafSystem.applyLeaf(player, pokemon, player.getMainHandItem())) {
            event.setCanceled(true);
            return;
        }
        // Cooking is tried with whatever the main hand holds, empty or not, and only on owned
        // Pokemon.
        if (event.getHand() == InteractionHand.MAIN_HAND && PokemonUtil.isOwnedBy(pokemon, player)
                && PartnerUtilitySystem.tryStartCooking(player, pokemon, player.getMainHandItem())) {
            event.setCanceled(true);
            return;
        }
        // Petting is a main-hand, non-sneaking, empty-hand click; talking is the same click while
        // sneaking, so the two can never both be true.
        boolean pettingClick = event.getHand() == InteractionHand.MAIN_HAND
                && !player.isShiftKeyDown()
                && player.getMainHandItem().isEmpty();
        // Petting needs both config switches, a loaded data store and no per-player opt-out; if
        // `DATA` is null, the opt-out lookup is skipped by short-circuiting.
        boolean pettingEnabled = CompanionBonds.CONFIG.friendship.enablePetting
                && CompanionBonds.CONFIG.friendship.enableDirectClickPetting
                && CompanionBonds.DATA != null && !CompanionBonds.DATA.player(player.getUUID()).pettingDisabled;
        boolean talkClick = event.getHand() == InteractionHand.MAIN_HAND
                && player.isShiftKeyDown()
                && player.getMainHandItem().isEmpty();
        // The talk-click leaf check runs before the ownership test, so it also runs on Pokemon the
        // player does not own.
        if (talkClick && ShinyLeafSystem.checkForLeaf(player, pokemon, true)) {
            event.setCanceled(true);
            return;
        }
        // For Pokemon the player does not own, only an enabled petting click is answered and
        // cancelled; any other click is left uncancelled for other handlers.
        if (!PokemonUtil.isOwnedBy(pokemon, player)) {
            if (pettingClick && pettingEnabled) {
                // Wild Pokemon get their own message key; Pokemon owned by someone else get the
                // generic one.
                String key = PokemonUtil.isWild(pokemon) ? "message.companion_bonds.wild_not_yours" : "message.companion_bonds.not_yours";
                PokemonUtil.send(player, CompanionBonds.CONFIG.visuals.showMessagesInActionBar, Component.translatable(key).withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
                event.setCanceled(true);
            }
            return;
        }
        // A pending gift takes the petting click first; petting starts only when `acceptGift`
        // returns false.
        if (pettingClick && pettingEnabled && GiftSystem.acceptGift(player, pokemon)) {
            event.setCanceled(true);
            return;
        }
        if (pettingClick && pettingEnabled) {
            PettingSystem.start(player, pokemon);
            event.setCanceled(true);
        }
    }


    /**
     * Every block broken by a server player is forwarded; any filtering by block state happens
     * inside `onOreBroken`.
     */
    private static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player) {
            PartnerUtilitySystem.onOreBroken(player, event.getState(), event.getPos());
        }
    }

    /**
     * This uses the post-damage event, so it reacts only to damage already applied to a server
     * player. `getSource().getEntity()` is the responsible entity, such as the shooter of a
     * projectile.
     */
    private static void onLivingDamage(LivingDamageEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) return;
        PartnerUtilitySystem.onPlayerDamaged(player, attacker);
    }

    /**
     * Thresholds are compared as configured percentages and fire only when a change crosses them
     * upward. For example, going from 65% to 72% grants `growing_bond`, and going from 72% to 80%
     * grants nothing.
     */
    public static void checkFriendshipThresholds(ServerPlayer player, PokemonEntity pokemon, PokemonBondState state, int before, int after) {
        int beforePct = CompanionBonds.CONFIG.friendshipPercent(before);
        int afterPct = CompanionBonds.CONFIG.friendshipPercent(after);
        if (beforePct < 70 && afterPct >= 70) AdvancementHelper.grant(player, "growing_bond");
        // The flag is set before any effects, so the max-friendship celebration happens at most
        // once per Pokemon, even if friendship drops and climbs back.
        if (beforePct < 100 && afterPct >= 100 && !state.maxFriendshipAnnounced) {
            state.maxFriendshipAnnounced = true;
            AdvancementHelper.grant(player, "best_friends");
            // Only the chat message depends on `shouldShow`; the advancement, sparkles, memory and
            // ribbons are applied either way.
            if (CompanionMessages.shouldShow(pokemon.getPokemon())) {
                PokemonUtil.send(player, CompanionBonds.CONFIG.visuals.showMessagesInActionBar, Component.translatable("message.companion_bonds.max_friendship", PokemonUtil.displayName(pokemon.getPokemon())).withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
            }
            Particles.sparkles(pokemon, 24);
            MemorySystem.addMemory(state, PokemonUtil.displayName(pokemon.getPokemon()) + " reached max friendship.");
            // The best-friends ribbon is awarded before the native and progress ribbon syncs, so
            // those syncs see it.
            ContestRibbonBridge.awardBestFriendsRibbon(pokemon.getPokemon(), state, true);
            ContestRibbonBridge.syncNativeRibbons(pokemon.getPokemon(), state);
            ContestRibbonBridge.syncProgressRibbons(pokemon.getPokemon(), state);
        }
    }

    /**
     * Runs only when the owner is online, since `getOwnerPlayer` must return a player.
     */
    private static void onPokemonSent(PokemonSentEvent.Post event) {
        if (CompanionBonds.DATA == null) return;
        Pokemon pokemon = event.getPokemon();
        if (pokemon == null || pokemon.getOwnerPlayer() == null) return;
        ServerPlayer player = pokemon.getOwnerPlayer();
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        // Owner and display name are rewritten on every send-out, so the stored state follows
        // trades and renames.
        state.ownerUuid = player.getUUID();
        state.lastKnownName = PokemonUtil.displayName(pokemon);
        // The particle burst needs a spawned entity and is shown even when messages are
        // suppressed.
        if (pokemon.getEntity() != null) ContestParticles.burstOnSendOut(pokemon.getEntity(), state);
        if (!CompanionMessages.shouldShow(pokemon)) return;
        int tier = CompanionBonds.CONFIG.tierForFriendship(pokemon.getFriendship());
        // A 7% roll picks the line for the current friendship tier. This call passes `true` for
        // the flag that the other calls take from `showMessagesInActionBar`.
        if (player.getRandom().nextDouble() < 0.07D) {
            PokemonUtil.send(player, true, Component.translatable(CompanionMessages.wildSendOutKey(tier), PokemonUtil.displayName(pokemon)).withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        }
    }

    /**
     * Every active battle slot is visited, including opponents; slots without an online owning
     * player are skipped.
     */
    private static void onBattleStarted(BattleStartedEvent.Post event) {
        if (CompanionBonds.DATA == null || event.getBattle() == null) return;
        // One `Throwable` guard covers the whole loop, so a failure is logged at debug level and
        // stops the remaining slots instead of propagating into the battle start.
        try {
            for (ActiveBattlePokemon active : event.getBattle().getActivePokemon()) {
                if (active == null || active.getBattlePokemon() == null) continue;
                Pokemon pokemon = active.getBattlePokemon().getOriginalPokemon();
                if (pokemon == null || pokemon.getOwnerPlayer() == null) continue;
                PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
                if (pokemon.getEntity() != null) ContestParticles.burstOnSendOut(pokemon.getEntity(), state);
                if (!CompanionMessages.shouldShow(pokemon)) continue;
                ServerPlayer player = pokemon.getOwnerPlayer();
                int tier = CompanionBonds.CONFIG.tierForFriendship(pokemon.getFriendship());
                // An 8% roll is made per qualifying Pokemon, so a double battle can produce two
                // messages.
                if (player.getRandom().nextDouble() < 0.08D) {
                    PokemonUtil.send(player, true, Component.translatable(CompanionMessages.battleSendOutKey(tier), PokemonUtil.displayName(pokemon)).withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
                }
            }
        } catch (Throwable t) {
            CompanionBonds.LOGGER.debug("Could not send Perfect Partners battle start message", t);
        }
    }

    /**
     * The event is never cancelled, so the workstation still opens as usual.
     */
    private static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().isClientSide || !(event.getEntity() instanceof ServerPlayer player) || CompanionBonds.DATA == null) return;
        Block block = event.getLevel().getBlockState(event.getPos()).getBlock();
        // Only these five workstations count as smart blocks.
        boolean smartBlock = block == Blocks.CRAFTING_TABLE || block == Blocks.ENCHANTING_TABLE || block == Blocks.LECTERN || block == Blocks.CARTOGRAPHY_TABLE || block == Blocks.SMITHING_TABLE;
        if (!smartBlock) return;
        // Only the nearest owned Pokemon within `maxCompanionDistance` is credited, and a fainted
        // one gains nothing.
        PokemonUtil.nearestOwnedPokemon(player, CompanionBonds.CONFIG.friendship.maxCompanionDistance).ifPresent(pokemon -> {
            Pokemon pkm = pokemon.getPokemon();
            if (!pkm.isFainted()) {
                ContestStatManager.tryAdd(pkm, ContestStat.SMART, CompanionBonds.CONFIG.contest.smartWorkstationGain, ContestGainReason.STRATEGY);
            }
        });
    }

    /**
     * Needs both a spawned entity and an online owner; healing a Pokemon that is still in its ball
     * does nothing here.
     */
    private static void onPokemonHealed(PokemonHealedEvent event) {
        if (CompanionBonds.DATA == null) return;
        Pokemon pokemon = event.getPokemon();
        PokemonEntity entity = pokemon.getEntity();
        if (entity == null) return;
        ServerPlayer player = pokemon.getOwnerPlayer();
        if (player == null) return;
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        // Only counts as a rescue if the Pokemon was recently seen at low HP or is at a quarter health or less
        if (state.lowHpSeenTicks > 0 || pokemon.getCurrentHealth() <= Math.max(1, pokemon.getMaxHealth() / 4)) {
            // Clearing the counter means one low-HP sighting yields one gain. Example: with max HP
            // 40, the cutoff is 10; with max HP 3, 3/4 is 0, so `Math.max` raises the cutoff to 1.
            state.lowHpSeenTicks = 0;
            ContestStatManager.tryAdd(pokemon, ContestStat.BEAUTY, CompanionBonds.CONFIG.contest.beautyHealingGain, ContestGainReason.HEALING);
            if (CompanionBonds.CONFIG.memories.enableMemoryMoments) MemorySystem.tryMemory(player, entity, "healed_low_hp", Component.literal(PokemonUtil.displayName(pokemon) + " seems relieved that you are safe."));
        }
    }

    /**
     * A winner counts only if it is an entity-backed actor whose entity is a server player; any
     * exception during that lookup is swallowed and the actor is skipped.
     */
    private static void onBattleVictory(BattleVictoryEvent event) {
        if (CompanionBonds.DATA == null) return;
        for (BattleActor actor : event.getWinners()) {
            Player maybe = null;
            try {
                if (actor instanceof EntityBackedBattleActor<?> eb && eb.getEntity() instanceof Player pl) maybe = pl;
            } catch (Throwable ignored) {
            }
            if (!(maybe instanceof ServerPlayer player)) continue;
            // Every non-fainted Pokemon in the winning actor's list is credited, not only those
            // that fought.
            for (BattlePokemon battlePokemon : actor.getPokemonList()) {
                Pokemon pokemon = battlePokemon.getOriginalPokemon();
                if (pokemon == null || pokemon.isFainted()) continue;
                PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
                // The win is counted before the progress ribbons are synced, so the sync sees the
                // new total.
                state.battleWins++;
                ContestRibbonBridge.syncProgressRibbons(pokemon, state);
                ContestStatManager.tryAdd(pokemon, ContestStat.COOL, CompanionBonds.CONFIG.contest.coolBattleWinGain, ContestGainReason.BATTLE_WIN);
                // Friendship is read before the increment so the threshold check can see the
                // upward crossing.
                int before = pokemon.getFriendship();
                // The configured gain is adjusted by `boostFriendshipGain`, and the whole gain is
                // skipped when the config value is zero or negative.
                if (CompanionBonds.CONFIG.memories.battleWinFriendshipGain > 0) pokemon.incrementFriendship(FriendshipBraceletLogic.boostFriendshipGain(pokemon, CompanionBonds.CONFIG.memories.battleWinFriendshipGain), true);
                PokemonEntity entity = pokemon.getEntity();
                // Wins, ribbons, Cool and friendship are still applied without an entity; only the
                // threshold check and the memory need one.
                if (entity != null) {
                    checkFriendshipThresholds(player, entity, state, before, pokemon.getFriendship());
                    // A memory moment every tenth win
                    if (state.battleWins % 10 == 0) MemorySystem.tryMemory(player, entity, "battle_victory", Component.literal(PokemonUtil.displayName(pokemon) + " looks at you with complete trust."));
                }
            }
        }
    }
}
