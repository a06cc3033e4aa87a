// Stand-in for Minecraft (host): what hurt an entity. Host form: the responsible entity or null.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity causingEntity;

    public DamageSource(Entity causingEntity) {
        this.causingEntity = causingEntity;
    }

    /** The entity responsible (the attacker), or null. */
    public Entity getEntity() {
        return causingEntity;
    }
}
