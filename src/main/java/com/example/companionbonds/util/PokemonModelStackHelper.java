/*
 * Turns a species name into a Cobblemon Pokémon Model item stack, so any species can be shown as
 * an item.
 */
package com.example.companionbonds.util;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.item.PokemonItem;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class PokemonModelStackHelper {
    private PokemonModelStackHelper() {
    }

    /** A Cobblemon Pokémon Model item of the species with that name, or the plain model item when none matches. */
    public static ItemStack createNamedModel(String name) {
        // Lowercases the name and drops every character other than a-z, 0-9, _, . and -, so "Mr.
        // Mime" becomes "mr.mime"; a null or all-symbol name ends up empty and skips the species
        // lookup.
        String id = name == null ? "" : name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.-]", "");
        Species species = id.isEmpty() ? null : PokemonSpecies.INSTANCE.getByName(id);
        if (species != null) {
            return PokemonItem.from(species);
        }
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("cobblemon", "pokemon_model")));
    }
}
