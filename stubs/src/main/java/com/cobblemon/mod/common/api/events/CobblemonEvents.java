// Stand-in for Cobblemon (host): the event streams the mod subscribes to; touching them loads Cobblemon's items.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonSentEvent;
import com.cobblemon.mod.common.api.events.pokemon.healing.PokemonHealedEvent;
import com.cobblemon.mod.common.api.reactive.EventObservable;

public final class CobblemonEvents {
    public static final EventObservable<PokemonHealedEvent> POKEMON_HEALED = new EventObservable<>();
    public static final EventObservable<BattleVictoryEvent> BATTLE_VICTORY = new EventObservable<>();
    public static final EventObservable<PokemonSentEvent.Post> POKEMON_SENT_POST = new EventObservable<>();
    public static final EventObservable<BattleStartedEvent.Post> BATTLE_STARTED_POST = new EventObservable<>();

    static {
        // Loading this events class also registers the item stubs; Cobblemon's own events class
        // does not register items.
        CobblemonItems.register();
    }

    private CobblemonEvents() {
    }
}
