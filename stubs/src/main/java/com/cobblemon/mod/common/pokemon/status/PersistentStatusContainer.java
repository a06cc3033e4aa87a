// Stand-in for Cobblemon (host): the status a Pokémon has; toString names it, e.g. "cobblemon:poison".
package com.cobblemon.mod.common.pokemon.status;

public final class PersistentStatusContainer {
    private final PersistentStatus status;

    public PersistentStatusContainer(PersistentStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return status.name().toString();
    }
}
