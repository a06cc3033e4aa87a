// Stand-in for Cobblemon (host): a status that stays outside battle (poison, burn, ...).
package com.cobblemon.mod.common.pokemon.status;

import net.minecraft.resources.ResourceLocation;

public record PersistentStatus(ResourceLocation name) {
}
