// Stand-in for Cobblemon (host): an actor that is an entity in the world (a player, a wild Pokémon).
package com.cobblemon.mod.common.api.battles.model.actor;

import net.minecraft.world.entity.LivingEntity;

public interface EntityBackedBattleActor<T extends LivingEntity> {
    T getEntity();
}
