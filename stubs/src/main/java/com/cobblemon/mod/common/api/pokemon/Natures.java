// Stand-in for Cobblemon (host): the 25 natures, found by "adamant" or "cobblemon:adamant" in any case.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Nature;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.resources.ResourceLocation;

public final class Natures {
    public static final Natures INSTANCE = new Natures();

    private static final List<String> NAMES = List.of("hardy", "lonely", "brave", "adamant", "naughty", "bold", "docile",
            "relaxed", "impish", "lax", "timid", "hasty", "serious", "jolly", "naive", "modest", "mild", "quiet", "bashful",
            "rash", "calm", "gentle", "sassy", "careful", "quirky");

    private Natures() {
    }

    /** The nature of that name, or null. */
    public Nature getNature(String name) {
        String path = name.toLowerCase(Locale.ROOT).substring(name.indexOf(':') + 1);
        // Each call builds a new Nature object, whereas Cobblemon hands back one shared instance
        // per nature.
        return NAMES.contains(path) ? new Nature(ResourceLocation.fromNamespaceAndPath("cobblemon", path)) : null;
    }

    public Nature getRandomNature() {
        return getNature(NAMES.get(ThreadLocalRandom.current().nextInt(NAMES.size())));
    }
}
