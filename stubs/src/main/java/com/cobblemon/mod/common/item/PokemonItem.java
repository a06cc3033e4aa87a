// Stand-in for Cobblemon (host): the Pokémon Model item; a stack remembers the species it shows.
package com.cobblemon.mod.common.item;

import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.pokemon.Species;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class PokemonItem extends Item {
    public static final DataComponentType<Species> SPECIES = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
            "cobblemon:pokemon_item", DataComponentType.<Species>builder().build());

    public PokemonItem() {
        super(new Item.Properties().stacksTo(1));
    }

    public static ItemStack from(Species species) {
        ItemStack stack = new ItemStack(CobblemonItems.POKEMON_MODEL);
        stack.set(SPECIES, species);
        return stack;
    }

    /** The species the stack shows, or null. */
    public static Species getSpecies(ItemStack stack) {
        return stack.get(SPECIES);
    }

    /** The species name, or "Pokémon Model" for a plain model. */
    public Component getName(ItemStack stack) {
        Species species = getSpecies(stack);
        return Component.literal(species != null ? species.getName() : "Pokémon Model");
    }
}
