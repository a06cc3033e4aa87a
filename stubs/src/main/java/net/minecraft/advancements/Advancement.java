// Stand-in for Minecraft (host): an advancement's criteria and requirements (each requirement: any one of its criteria).
package net.minecraft.advancements;

import java.util.List;
import java.util.Set;

public record Advancement(Set<String> criteria, List<List<String>> requirements) {
}
