// Stand-in for Cobblemon (host): posted by PokemonBattle.end(winners).
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

import java.util.List;

public final class BattleVictoryEvent {
    private final List<BattleActor> winners;

    /**
     * Takes only the winners, whereas Cobblemon's event also carries the battle and the losers.
     */
    public BattleVictoryEvent(List<BattleActor> winners) {
        this.winners = winners;
    }

    public List<BattleActor> getWinners() {
        return winners;
    }
}
