// Stand-in for Cobblemon (host): a running battle between actors. The host deals damage with damage(...),
// which applies Showdown's Focus Sash rule through the held item managers, and ends it with end(winners).
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.interpreter.BattleMessage;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.pokemon.helditem.HeldItemManager;
import com.cobblemon.mod.common.api.pokemon.helditem.HeldItemProvider;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PokemonBattle {
    private final List<BattleActor> actors;
    private final Set<BattlePokemon> itemsUsed = new HashSet<>();

    /** Puts each actor's first Pokémon that is not fainted on the field and marks the team's entities as battling. */
    public PokemonBattle(List<BattleActor> actors) {
        this.actors = actors;
        for (BattleActor actor : actors) {
            actor.getPokemonList().stream().filter(p -> !p.getEffectedPokemon().isFainted()).findFirst()
                    .ifPresent(lead -> actor.getActivePokemon().add(new ActiveBattlePokemon(lead)));
        }
        setBattling(true);
    }

    public Iterable<ActiveBattlePokemon> getActivePokemon() {
        List<ActiveBattlePokemon> active = new ArrayList<>();
        for (BattleActor actor : actors) active.addAll(actor.getActivePokemon());
        return active;
    }

    /**
     * Deals damage and returns the HP lost. Focus Sash ("focussash" from the first manager naming the battler's item):
     * at full HP, a hit that would faint leaves 1 HP, once per battle; the manager then gets handleEndInstruction,
     * and take() when shouldConsumeItem says so.
     */
    public int damage(BattlePokemon target, int amount) {
        Pokemon pokemon = target.getEffectedPokemon();
        int before = pokemon.getCurrentHealth();
        int after = Math.max(0, before - Math.max(0, amount));
        if (after == 0 && before == pokemon.getMaxHealth() && before > 1 && !itemsUsed.contains(target)) {
            HeldItemManager manager = HeldItemProvider.INSTANCE.provide(target);
            String itemId = manager == null ? null : manager.showdownId(target);
            if ("focussash".equals(itemId)) {
                itemsUsed.add(target);
                pokemon.setCurrentHealth(1);
                String name = pokemon.getDisplayName().getString();
                manager.handleEndInstruction(target, this, new BattleMessage("|-enditem|" + name + "|Focus Sash"));
                if (manager.shouldConsumeItem(target, this, itemId)) manager.take(target, itemId);
                return before - 1;
            }
        }
        pokemon.setCurrentHealth(after);
        return before - after;
    }

    /** Posts BATTLE_VICTORY, then takes the battlers off the field. */
    public void end(List<BattleActor> winners) {
        CobblemonEvents.BATTLE_VICTORY.post(new BattleVictoryEvent(winners));
        setBattling(false);
        for (BattleActor actor : actors) actor.getActivePokemon().clear();
    }

    private void setBattling(boolean battling) {
        for (BattleActor actor : actors) {
            for (BattlePokemon battler : actor.getPokemonList()) {
                PokemonEntity entity = battler.getEffectedPokemon().getEntity();
                if (entity != null) entity.setBattling(battling);
            }
        }
    }
}
