// Stand-in for Minecraft (host): one player's advancement progress; awards are kept in order (awards()).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;

public class PlayerAdvancements {
    private final Map<ResourceLocation, AdvancementProgress> progress = new HashMap<>();
    private final List<String> awards = new ArrayList<>();

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement.id(), id -> new AdvancementProgress(advancement.value()));
    }

    /** Grants the criterion; true when it was new. */
    public boolean award(AdvancementHolder advancement, String criterion) {
        boolean granted = getOrStartProgress(advancement).grantProgress(criterion);
        if (granted) {
            awards.add(advancement.id() + "#" + criterion);
        }
        return granted;
    }

    /** Host: whether the player has completed the advancement. */
    public boolean isDone(ResourceLocation id) {
        AdvancementProgress done = progress.get(id);
        return done != null && done.isDone();
    }

    /** Host: "id#criterion" for every criterion granted, oldest first. */
    public List<String> awards() { return awards; }
}
