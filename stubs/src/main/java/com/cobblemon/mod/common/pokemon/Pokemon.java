// Stand-in for Cobblemon (host): a Pokémon with species, level, health, friendship, nature, status, held item,
// moves, marks, owner (through its party store) and its entity while sent out.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonSentEvent;
import com.cobblemon.mod.common.api.events.pokemon.healing.PokemonHealedEvent;
import com.cobblemon.mod.common.api.mark.Mark;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.status.PersistentStatusContainer;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class Pokemon {
    private UUID uuid = UUID.randomUUID();
    private final Species species;
    private MutableComponent nickname;
    private int level = 1;
    private int friendship;
    private int currentHealth;
    private Nature nature = Natures.INSTANCE.getRandomNature();
    private PersistentStatusContainer status;
    private ItemStack heldItem = ItemStack.EMPTY;
    private final MoveSet moveSet = new MoveSet();
    private final Set<Mark> marks = new LinkedHashSet<>();
    private Mark activeMark;
    private PlayerPartyStore store;
    private PokemonEntity entity;

    /** Level 1, full health, the species' base friendship, a random nature. */
    public Pokemon(Species species) {
        this.species = species;
        this.friendship = species.getBaseFriendship();
        this.currentHealth = getMaxHealth();
    }

    public UUID getUuid() { return uuid; }

    public void setUuid(UUID uuid) { this.uuid = uuid; }

    public Species getSpecies() { return species; }

    public MutableComponent getNickname() { return nickname; }

    public void setNickname(MutableComponent nickname) { this.nickname = nickname; }

    public MutableComponent getDisplayName() {
        return nickname != null ? nickname.copy() : Component.literal(species.getName());
    }

    public int getLevel() { return level; }

    /** The current health moves by as much as the maximum does. */
    public void setLevel(int level) {
        int oldMax = getMaxHealth();
        this.level = Math.max(1, Math.min(100, level));
        if (currentHealth > 0) setCurrentHealth(currentHealth + getMaxHealth() - oldMax);
    }

    public int getFriendship() { return friendship; }

    /** Out of 0..255 the value is clamped when coerceSafe, else refused (false). */
    public boolean setFriendship(int value, boolean coerceSafe) {
        if ((value < 0 || value > 255) && !coerceSafe) return false;
        friendship = Math.max(0, Math.min(255, value));
        return true;
    }

    /** A negative amount only applies when canLower. True when the friendship changed. */
    public boolean incrementFriendship(int amount, boolean canLower) {
        if (amount < 0 && !canLower) return false;
        int before = friendship;
        friendship = Math.max(0, Math.min(255, friendship + amount));
        return friendship != before;
    }

    /** 2 × base HP × level / 100 + level + 10 (no IVs or EVs). */
    public int getMaxHealth() {
        return 2 * species.getBaseHp() * level / 100 + level + 10;
    }

    public int getCurrentHealth() { return currentHealth; }

    public void setCurrentHealth(int health) {
        currentHealth = Math.max(0, Math.min(getMaxHealth(), health));
    }

    public boolean isFainted() {
        return currentHealth <= 0;
    }

    /** Posts POKEMON_HEALED (health still as it was), then restores full health and clears the status. */
    public void heal() {
        CobblemonEvents.POKEMON_HEALED.post(new PokemonHealedEvent(this));
        currentHealth = getMaxHealth();
        status = null;
    }

    public PersistentStatusContainer getStatus() { return status; }

    public void setStatus(PersistentStatusContainer status) { this.status = status; }

    public ElementalType getPrimaryType() { return species.getPrimaryType(); }

    public ElementalType getSecondaryType() { return species.getSecondaryType(); }

    public Iterable<ElementalType> getTypes() {
        ElementalType secondary = getSecondaryType();
        return secondary == null ? List.of(getPrimaryType()) : List.of(getPrimaryType(), secondary);
    }

    public Nature getNature() { return nature; }

    public void setNature(Nature nature) { this.nature = nature; }

    public MoveSet getMoveSet() { return moveSet; }

    public ItemStack heldItem() { return heldItem; }

    /** Holds one of the stack (taken from it when decrement) and returns what was held. */
    public ItemStack swapHeldItem(ItemStack stack, boolean decrement) {
        ItemStack old = heldItem;
        heldItem = stack.copyWithCount(1);
        if (decrement) stack.shrink(1);
        return old;
    }

    public Set<Mark> getMarks() {
        return Collections.unmodifiableSet(marks);
    }

    /** True when the set of marks changed. */
    public boolean exchangeMark(Mark mark, boolean add) {
        return add ? marks.add(mark) : marks.remove(mark);
    }

    public Mark getActiveMark() { return activeMark; }

    public void setActiveMark(Mark mark) { this.activeMark = mark; }

    public PlayerPartyStore getStore() { return store; }

    public void setStore(PlayerPartyStore store) { this.store = store; }

    public UUID getOwnerUUID() {
        return store == null ? null : store.getPlayerUUID();
    }

    public ServerPlayer getOwnerPlayer() {
        return store == null ? null : store.getPlayer();
    }

    /** The entity while sent out. */
    public PokemonEntity getEntity() {
        if (entity != null && entity.isRemoved()) entity = null;
        return entity;
    }

    /** Spawns the entity at the position (recalling one already out) and posts POKEMON_SENT_POST. */
    public PokemonEntity sendOut(ServerLevel level, Vec3 position) {
        recall();
        entity = new PokemonEntity(level, this);
        entity.setPos(position.x, position.y, position.z);
        level.addFreshEntity(entity);
        CobblemonEvents.POKEMON_SENT_POST.post(new PokemonSentEvent.Post(this));
        return entity;
    }

    public void recall() {
        if (entity != null) entity.discard();
        entity = null;
    }
}
