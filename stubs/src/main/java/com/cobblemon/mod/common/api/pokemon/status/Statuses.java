// Stand-in for Cobblemon (host): the persistent statuses the host gives Pokémon.
package com.cobblemon.mod.common.api.pokemon.status;

import com.cobblemon.mod.common.pokemon.status.PersistentStatus;

import net.minecraft.resources.ResourceLocation;

public final class Statuses {
    public static final Statuses INSTANCE = new Statuses();

    private final PersistentStatus poison = new PersistentStatus(ResourceLocation.fromNamespaceAndPath("cobblemon", "poison"));

    private Statuses() {
    }

    public PersistentStatus getPOISON() { return poison; }
}
