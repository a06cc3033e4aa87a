// Stand-in for Minecraft (host): factory of common damage sources (level.damageSources()).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public DamageSource mobAttack(LivingEntity attacker) { return new DamageSource(attacker); }
}
