// Stand-in for Cobblemon (host): a Pokémon out in the world (made by Pokemon.sendOut), battling while in a
// battle, tethered when it roams a pasture.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class PokemonEntity extends LivingEntity {
    public static final EntityType<PokemonEntity> TYPE = Registry.register(BuiltInRegistries.ENTITY_TYPE, "cobblemon:pokemon",
            EntityType.Builder.<PokemonEntity>createNothing(MobCategory.CREATURE).sized(0.7F, 0.7F).build("pokemon"));

    private final Pokemon pokemon;
    private boolean battling;
    private PokemonPastureBlockEntity.Tethering tethering;

    public PokemonEntity(Level level, Pokemon pokemon) {
        super(TYPE, level);
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() { return pokemon; }

    /** The party owner, else the pasture tether's player; null for a wild Pokémon. */
    public UUID getOwnerUUID() {
        UUID owner = pokemon.getOwnerUUID();
        return owner != null || tethering == null ? owner : tethering.getPlayerId();
    }

    public boolean isBattling() { return battling; }

    public void setBattling(boolean battling) { this.battling = battling; }

    /** Null unless the Pokémon roams a pasture. */
    public PokemonPastureBlockEntity.Tethering getTethering() { return tethering; }

    public void setTethering(PokemonPastureBlockEntity.Tethering tethering) { this.tethering = tethering; }

    @Override
    public Component getName() {
        return pokemon.getDisplayName();
    }
}
