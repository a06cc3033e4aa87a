/*
 * Reads ownership, party slots, nearby owned Pokémon and type names from Cobblemon, and sends
 * messages to players. Ownership comes from the entity first and from the Pokémon's party store
 * second, and party access goes through Cobblemon's storage for the player. Action-bar messages
 * given to send are kept per player UUID in a static map, which tickPersistentActionBarMessages
 * counts down and re-shows each tick, then clears when they run out or the player leaves.
 */
package com.example.companionbonds.util;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public final class PokemonUtil {
    /** The action-bar message each player currently sees, re-shown every tick until it runs out. */
    private static final Map<UUID, ActionBarMessage> ACTION_BAR = new HashMap<>();

    private PokemonUtil() {}

    public static String displayName(Pokemon pokemon) {
        return pokemon.getDisplayName().getString();
    }

    public static boolean isOwnedBy(PokemonEntity entity, Player player) {
        UUID owner = entity.getOwnerUUID();
        // Falls back to the owner of the Pokémon itself, read through its party store, when the
        // entity has none recorded.
        if (owner == null) owner = entity.getPokemon().getOwnerUUID();
        return owner != null && owner.equals(player.getUUID());
    }

    public static boolean isWild(PokemonEntity entity) {
        // Counts as wild only when neither the entity nor the Pokémon names an owner, the same two
        // sources that isOwnedBy checks.
        return entity.getOwnerUUID() == null && entity.getPokemon().getOwnerUUID() == null;
    }

    /** Party slot 1-6. */
    public static Optional<Pokemon> partyPokemon(ServerPlayer player, int slot) {
        if (slot < 1 || slot > 6) return Optional.empty();
        // Slot 1 maps to index 0, and ofNullable turns an empty slot into an empty Optional.
        return Optional.ofNullable(party(player).get(slot - 1));
    }

    public static boolean isPartyPokemon(ServerPlayer player, Pokemon pokemon) {
        for (Pokemon member : party(player)) {
            // Matches by UUID, so a different Pokémon object carrying the same UUID still counts
            // as a party member.
            if (member.getUuid().equals(pokemon.getUuid())) return true;
        }
        return false;
    }

    /** The nearest Pokémon entity the player owns (party or pasture) in the player's level. */
    public static Optional<PokemonEntity> nearestOwnedPokemon(ServerPlayer player, double range) {
        AABB box = new AABB(player.getX() - range, player.getY() - range, player.getZ() - range,
                player.getX() + range, player.getY() + range, player.getZ() + range);
        PokemonEntity nearest = null;
        // Starting at range squared turns the cubic search box into a sphere: with range 8, an
        // entity at offset (8, 8, 0) lies inside the box but has a squared distance of 128, which
        // is over 64, so it is skipped.
        double best = range * range;
        for (PokemonEntity entity : player.level().getEntitiesOfClass(PokemonEntity.class, box)) {
            if (entity.isRemoved() || !isOwnedBy(entity, player)) continue;
            double distance = player.distanceToSqr(entity);
            // Because the test is <=, the last entity found wins among entities at the same
            // distance.
            if (distance <= best) {
                best = distance;
                nearest = entity;
            }
        }
        return Optional.ofNullable(nearest);
    }

    /** The nearest sent-out party Pokémon within range. */
    public static Optional<PokemonEntity> nearestActivePartyPokemon(ServerPlayer player, double range) {
        PokemonEntity nearest = null;
        double best = range * range;
        for (Pokemon pokemon : party(player)) {
            PokemonEntity entity = pokemon.getEntity();
            // Skips party members that are not sent out and any that are in another level, since
            // distanceToSqr compares coordinates only.
            if (entity == null || entity.isRemoved() || entity.level() != player.level()) continue;
            double distance = player.distanceToSqr(entity);
            if (distance <= best) {
                best = distance;
                nearest = entity;
            }
        }
        return Optional.ofNullable(nearest);
    }

    public static boolean isPasturePokemonEntity(PokemonEntity entity) {
        // A non-null tethering marks an entity placed in a pasture.
        return entity.getTethering() != null;
    }

    public static String primaryTypeName(Pokemon pokemon) {
        return pokemon.getPrimaryType().getName().toLowerCase(Locale.ROOT);
    }

    public static String secondaryTypeName(Pokemon pokemon) {
        ElementalType type = pokemon.getSecondaryType();
        // Null for a single-type Pokémon.
        return type == null ? null : type.getName().toLowerCase(Locale.ROOT);
    }

    /** Action-bar messages stay up for visuals.partnerMessageDurationTicks; otherwise a chat line. */
    public static void send(ServerPlayer player, boolean actionBar, Component component) {
        if (actionBar) {
            ACTION_BAR.put(player.getUUID(), new ActionBarMessage(component, CompanionBonds.CONFIG.visuals.partnerMessageDurationTicks));
            // Shown at once because the tick only re-sends from the next tick on; a new message
            // replaces any earlier one for the same player.
            player.displayClientMessage(component, true);
        } else {
            player.displayClientMessage(component, false);
        }
    }

    public static void tickPersistentActionBarMessages(MinecraftServer server) {
        if (ACTION_BAR.isEmpty()) return;
        Set<UUID> online = new HashSet<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            online.add(player.getUUID());
            ActionBarMessage message = ACTION_BAR.get(player.getUUID());
            if (message == null) continue;
            // Counts down before showing: with a duration of 3 the message is shown on send and on
            // the next two ticks, then removed on the third. A duration of 1 or less is removed on
            // the first tick.
            if (--message.ticksLeft <= 0) {
                ACTION_BAR.remove(player.getUUID());
                continue;
            }
            player.displayClientMessage(message.component, true);
        }
        // Removing keys through the key set drops the entries of players who are no longer online.
        ACTION_BAR.keySet().retainAll(online);
    }

    private static PlayerPartyStore party(ServerPlayer player) {
        return Cobblemon.INSTANCE.getStorage().getParty(player);
    }

    private static final class ActionBarMessage {
        final Component component;
        int ticksLeft;

        ActionBarMessage(Component component, int ticksLeft) {
            this.component = component;
            this.ticksLeft = ticksLeft;
        }
    }
}
