// Stand-in for Cobblemon (host): starts battles, posting BATTLE_STARTED_POST.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;

import java.util.List;

public final class BattleRegistry {
    public static final BattleRegistry INSTANCE = new BattleRegistry();

    private BattleRegistry() {
    }

    public PokemonBattle startBattle(BattleActor side1, BattleActor side2) {
        PokemonBattle battle = new PokemonBattle(List.of(side1, side2));
        CobblemonEvents.BATTLE_STARTED_POST.post(new BattleStartedEvent.Post(battle));
        return battle;
    }
}
