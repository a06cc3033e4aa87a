// Stand-in for Minecraft (host): which criteria of an advancement a player has; done when every requirement has one.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> completed = new HashSet<>();

    public AdvancementProgress(Advancement advancement) {
        this.advancement = advancement;
    }

    public boolean isDone() {
        if (advancement.requirements().isEmpty()) return false;
        for (List<String> requirement : advancement.requirements()) {
            if (requirement.stream().noneMatch(completed::contains)) return false;
        }
        return true;
    }

    /** True when the criterion was not yet granted. */
    public boolean grantProgress(String criterion) {
        return advancement.criteria().contains(criterion) && completed.add(criterion);
    }

    public Iterable<String> getRemainingCriteria() {
        List<String> remaining = new ArrayList<>(advancement.criteria());
        remaining.removeAll(completed);
        return remaining;
    }
}
