// Stand-in for Cobblemon (host): Post is posted by BattleRegistry.startBattle once the battle is running.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

public interface BattleStartedEvent {
    final class Post implements BattleStartedEvent {
        private final PokemonBattle battle;

        public Post(PokemonBattle battle) {
            this.battle = battle;
        }

        public PokemonBattle getBattle() {
            return battle;
        }
    }
}
