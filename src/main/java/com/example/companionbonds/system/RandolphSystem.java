/*
 * Manages a judge NPC: a tagged wandering trader that can appear in three ways. tick may spawn one
 * near a random online player and discards it after a configured age. An admin command can summon
 * one beside the caller. When a player interacts with him in range, he prints the player's
 * partner's contest stats and a verdict in chat. Spawned traders are tracked in a static map that
 * tick and the command share; tick spawns nothing while any are tracked. tick adds 20 to its
 * counter per call, so it expects to be called once a second.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.config.CompanionConfig;
import com.example.companionbonds.contest.ContestStat;
import com.example.companionbonds.contest.ContestStatManager;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.util.PokemonUtil;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/** Randolph, the wandering contest judge (config randolph.*). */
public final class RandolphSystem {
    /**
     * Entity tag that marks a trader as Randolph; tryInteract only answers traders carrying it, so
     * ordinary wandering traders are ignored.
     */
    private static final String TAG = "companion_bonds_randolph";

    /** Spawned Randolphs by entity UUID. */
    private static final Map<UUID, Spawned> SPAWNED = new HashMap<>();
    /**
     * Advanced by 20 per tick call and reset after each spawn check, so checks happen every
     * spawnCheckTicks game ticks.
     */
    private static int ticksSinceCheck;

    private RandolphSystem() {}

    /** Once a second: despawn after randolph.despawnTicks, spawn checks every randolph.spawnCheckTicks. */
    public static void tick(MinecraftServer server) {
        CompanionConfig.Randolph config = CompanionBonds.CONFIG.randolph;
        // Pruning runs before the enable check, so switching Randolph off still removes any that
        // are already out.
        Iterator<Spawned> it = SPAWNED.values().iterator();
        while (it.hasNext()) {
            Spawned spawned = it.next();
            // Entries are dropped once the trader is gone or belongs to another server instance,
            // so the map never holds stale traders.
            if (spawned.trader.isRemoved() || spawned.trader.level().getServer() != server) {
                it.remove();
            } else if (spawned.trader.level().getGameTime() - spawned.spawnTick >= config.despawnTicks) {
                spawned.trader.discard();
                it.remove();
            }
        }
        if (!config.enableRandolph) return;
        // With spawnCheckTicks 600, a check happens on every 30th call.
        ticksSinceCheck += 20;
        if (ticksSinceCheck < config.spawnCheckTicks) return;
        ticksSinceCheck = 0;
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        // The counter is already reset here, so when a Randolph is out or nobody is online the
        // next attempt still waits a full interval.
        if (!SPAWNED.isEmpty() || players.isEmpty()) return;
        ServerPlayer player = players.get(ThreadLocalRandom.current().nextInt(players.size()));
        // With spawnChancePerCheck 0.25, only draws below 0.25 continue, so about one check in
        // four spawns him.
        if (player.getRandom().nextDouble() >= config.spawnChancePerCheck || !(player.level() instanceof ServerLevel level)) return;
        double angle = player.getRandom().nextDouble() * Math.PI * 2.0D;
        // Math.max keeps the random part at zero when max is below min; for example, min 16 and
        // max 48 give a distance from 16 to 48 blocks.
        double distance = config.spawnMinDistance + player.getRandom().nextDouble() * Math.max(0.0D, config.spawnMaxDistance - config.spawnMinDistance);
        double x = player.getX() + Math.cos(angle) * distance;
        double z = player.getZ() + Math.sin(angle) * distance;
        // The coordinates are floored to the block column, and the surface height ignores leaves
        // so he lands on the ground, not on a tree canopy.
        double y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(x), (int) Math.floor(z));
        // Only the randomly chosen player is told, and only when the entity was actually created.
        if (spawn(level, new Vec3(x, y, z)) != null) {
            player.sendSystemMessage(Component.literal("Randolph, the wandering contest judge, is visiting nearby.").withStyle(ChatFormatting.GOLD));
        }
    }

    /** /contest admin randolph|judge: Randolph appears beside the command's player (any earlier one leaves). */
    public static int spawnForCommand(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        if (!(player.level() instanceof ServerLevel level)) return 0;
        // Earlier Randolphs are discarded and the map cleared, so after this command at most one
        // is tracked.
        for (Spawned spawned : SPAWNED.values()) spawned.trader.discard();
        SPAWNED.clear();
        Vec3 look = player.getLookAngle();
        Vec3 flat = new Vec3(look.x, 0.0D, look.z);
        // Looking straight up or down leaves almost no horizontal part, for example (0, 1, 0)
        // gives length 0, so +Z is used as a fallback direction.
        flat = flat.lengthSqr() < 0.001D ? new Vec3(0.0D, 0.0D, 1.0D) : flat.normalize();
        // Two blocks ahead along the flattened look direction, at the player's own height.
        if (spawn(level, player.position().add(flat.scale(2.0D))) == null) {
            source.sendFailure(Component.literal("Randolph could not be summoned here."));
            return 0;
        }
        // The true flag also broadcasts the success message to operators.
        source.sendSuccess(() -> Component.literal("Randolph, the wandering contest judge, has arrived.").withStyle(ChatFormatting.GOLD), true);
        return 1;
    }

    /** True when the target is Randolph; he then judges the player's partner. */
    public static boolean tryInteract(ServerPlayer player, Entity target) {
        if (!(target instanceof WanderingTrader trader) || !trader.getTags().contains(TAG)) return false;
        double range = CompanionBonds.CONFIG.randolph.interactionRange;
        // Out of range still returns true, so the interaction counts as handled even though
        // nothing is printed; for example, range 4 allows squared distances up to 16.
        if (player.distanceToSqr(trader) > range * range) return true;
        judge(player);
        return true;
    }

    private static WanderingTrader spawn(ServerLevel level, Vec3 pos) {
        WanderingTrader trader = EntityType.WANDERING_TRADER.create(level);
        // create returns null when the entity type cannot be made in this level; both callers
        // treat null as a failed spawn.
        if (trader == null) return null;
        trader.setCustomName(Component.literal("Randolph").withStyle(ChatFormatting.GOLD));
        trader.setCustomNameVisible(true);
        trader.addTag(TAG);
        // The vanilla despawn delay is set to the same length as the age check in tick, so either
        // mechanism removes him.
        trader.setDespawnDelay(CompanionBonds.CONFIG.randolph.despawnTicks);
        trader.moveTo(pos.x, pos.y, pos.z);
        level.addFreshEntity(trader);
        // The spawn game time recorded here is what tick compares against despawnTicks.
        SPAWNED.put(trader.getUUID(), new Spawned(trader, level.getGameTime()));
        return trader;
    }

    /** The nearest sent-out party partner (else slot 1): its five stats, title and maxed count, in chat. */
    private static void judge(ServerPlayer player) {
        // The nearest sent-out party Pokémon within maxCompanionDistance is preferred; if none is
        // found, slot 1 is used as a fallback.
        Optional<Pokemon> partner = PokemonUtil.nearestActivePartyPokemon(player, CompanionBonds.CONFIG.friendship.maxCompanionDistance)
                .map(PokemonEntity::getPokemon);
        if (partner.isEmpty()) partner = PokemonUtil.partyPokemon(player, 1);
        // DATA being null means no store is loaded; the player gets the same reply as when they
        // have no partner.
        if (partner.isEmpty() || CompanionBonds.DATA == null) {
            player.sendSystemMessage(Component.literal("Randolph: Come back with a partner Pokémon, and I shall judge its condition!").withStyle(ChatFormatting.GOLD));
            return;
        }
        Pokemon pokemon = partner.get();
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        // Computed once and used for both the "Maxed conditions" line and the verdict.
        int maxed = ContestStatManager.maxedCount(state);
        player.sendSystemMessage(Component.literal("Randolph: Ah, let me take a good look at " + PokemonUtil.displayName(pokemon) + "...").withStyle(ChatFormatting.GOLD));
        for (ContestStat stat : ContestStat.values()) player.sendSystemMessage(ContestStatManager.fullStatLine(state, stat));
        player.sendSystemMessage(Component.literal(ContestStatManager.titleLine(pokemon, state, player.getName().getString())).withStyle(ChatFormatting.LIGHT_PURPLE));
        player.sendSystemMessage(Component.literal("Maxed conditions: " + maxed + "/5").withStyle(ChatFormatting.YELLOW));
        player.sendSystemMessage(Component.literal("Randolph: " + verdict(maxed)).withStyle(ChatFormatting.GOLD, ChatFormatting.ITALIC));
    }

    private static String verdict(int maxed) {
        // Any count not listed, such as 5 for all five stats maxed, falls to the Contest Master
        // line.
        return switch (maxed) {
            case 0 -> "A fine partner with room to grow. Keep training together!";
            case 1 -> "One condition shines already. Splendid!";
            case 2, 3 -> "Remarkable! This partner would dazzle any contest hall.";
            case 4 -> "Only one condition left before true mastery!";
            default -> "Magnificent! A true Contest Master!";
        };
    }

    /**
     * Pairs a spawned trader with the game tick it was spawned on, for the age check in tick.
     */
    private static final class Spawned {
        final WanderingTrader trader;
        final long spawnTick;

        Spawned(WanderingTrader trader, long spawnTick) {
            this.trader = trader;
            this.spawnTick = spawnTick;
        }
    }
}
