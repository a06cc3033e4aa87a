// Stand-in for Cobblemon (host): the Cobblemon items the mod names, registered as cobblemon:<name> when this class loads.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.item.PokemonItem;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class CobblemonItems {
    public static final PokemonItem POKEMON_MODEL = register("pokemon_model", new PokemonItem());

    static {
        for (String name : new String[]{"fire_stone", "water_stone", "thunder_stone", "leaf_stone", "moon_stone", "sun_stone",
                "shiny_stone", "dusk_stone", "dawn_stone", "ice_stone", "link_cable", "red_scarf", "blue_scarf", "pink_scarf",
                "green_scarf", "yellow_scarf", "focus_sash"}) {
            // These are plain items with default properties, so using one, such as the link cable,
            // does nothing here, unlike in Cobblemon.
            register(name, new Item(new Item.Properties()));
        }
    }

    private CobblemonItems() {
    }

    /** Only loads this class. */
    public static void register() {
    }

    private static <T extends Item> T register(String name, T item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("cobblemon", name), item);
    }
}
