// Stand-in for Cobblemon (host): the mark registry with Cobblemon's ribbon and mark ids.
package com.cobblemon.mod.common.api.mark;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class Marks {
    public static final Marks INSTANCE = new Marks();

    private final Map<ResourceLocation, Mark> marks = new LinkedHashMap<>();

    /**
     * The id list is fixed at construction, unlike Cobblemon, which loads its marks from data
     * files.
     */
    private Marks() {
        for (String stat : new String[]{"cool", "beauty", "cute", "smart", "tough"}) {
            register("ribbon_contest_hoenn_" + stat, "", "_super", "_hyper", "_master");
            register("ribbon_contest_sinnoh_" + stat, "", "_great", "_ultra", "_master");
        }
        register("ribbon_contest_super_master_", "coolness", "beauty", "cuteness", "cleverness", "toughness");
        register("ribbon_", "contest_star", "memory_contest", "memory_battle", "best_friends", "effort", "training", "footprint");
        register("ribbon_champion_", "kalos", "alola", "galar", "paldea");
        register("ribbon_", "tower_master", "master_rank", "classic", "premier", "gorgeous", "royal", "artist", "smile",
                "alert", "relax", "souvenir", "partner");
        register("mark_time_", "lunchtime", "sleepy", "dusk", "dawn");
        register("mark_weather_", "cloudy", "rainy", "stormy", "snowy", "blizzard", "dry", "sandstorm", "misty");
        register("mark_", "uncommon", "rare", "destiny", "fishing", "partner");
        register("mark_personality_", "jittery", "excited", "charismatic", "calmness", "joyful", "prideful");
    }

    private void register(String prefix, String... suffixes) {
        for (String suffix : suffixes) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("cobblemon", prefix + suffix);
            marks.put(id, new Mark(id));
        }
    }

    public Mark getByIdentifier(ResourceLocation identifier) {
        return marks.get(identifier);
    }

    public Map<ResourceLocation, Mark> getMarks() {
        return Collections.unmodifiableMap(marks);
    }
}
