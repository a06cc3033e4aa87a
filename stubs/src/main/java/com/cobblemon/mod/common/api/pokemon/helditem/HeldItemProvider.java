// Stand-in for Cobblemon (host): the registered held item managers; a battler's manager is the first
// (highest priority first, then registration order) that names a Showdown id for it.
package com.cobblemon.mod.common.api.pokemon.helditem;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class HeldItemProvider {
    public static final HeldItemProvider INSTANCE = new HeldItemProvider();

    private final List<Entry> managers = new ArrayList<>();

    private HeldItemProvider() {
    }

    public void register(HeldItemManager manager, Priority priority) {
        managers.add(new Entry(manager, priority));
        managers.sort(Comparator.comparing(Entry::priority));
    }

    /** The manager that handles the battler's held item, or null. */
    public HeldItemManager provide(BattlePokemon pokemon) {
        for (Entry entry : managers) {
            if (entry.manager.showdownId(pokemon) != null) return entry.manager;
        }
        return null;
    }

    private record Entry(HeldItemManager manager, Priority priority) {
    }
}
