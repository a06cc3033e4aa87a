// Stand-in for Minecraft (host): a living entity: health, effects, hands, motion; hurt() posts LivingDamageEvent.Post.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public abstract class LivingEntity extends Entity {
    private float health = 20.0F;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    /** One tick: age and fire, effects count down, motion moves the entity and slows down. */
    @Override
    public void tick() {
        super.tick();
        activeEffects.values().removeIf(effect -> !effect.tickDown());
        Vec3 motion = getDeltaMovement();
        // Motion is added straight to the position, with no gravity and no collision, whereas
        // Minecraft applies both.
        if (motion.lengthSqr() > 1.0E-7D) {
            setPos(position().add(motion));
            setDeltaMovement(motion.multiply(0.546D, 0.98D, 0.546D));
        } else {
            setDeltaMovement(Vec3.ZERO);
        }
    }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }
    /**
     * A fixed value here, whereas Minecraft reads the max health attribute.
     */
    public float getMaxHealth() { return 20.0F; }

    @Override
    public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }

    /** Takes the damage (server side only) and posts LivingDamageEvent.Post; a dead non-player is removed. */
    public boolean hurt(DamageSource source, float amount) {
        // Hits land in full here, with no invulnerability ticks, armour or resistance, and only
        // LivingDamageEvent.Post is posted.
        if (level().isClientSide || getHealth() <= 0.0F || amount <= 0.0F) {
            return false;
        }
        setHealth(getHealth() - amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source));
        // A dead non-player is removed at once here, whereas Minecraft first calls die and removes
        // it after the death animation.
        if (getHealth() <= 0.0F && !(this instanceof Player)) {
            discard();
        }
        return true;
    }

    /** Adds the effect unless a stronger or longer one of the kind is active. */
    public boolean addEffect(MobEffectInstance instance) {
        MobEffectInstance old = activeEffects.get(instance.getEffect());
        if (old != null && (old.getAmplifier() > instance.getAmplifier()
                || old.getAmplifier() == instance.getAmplifier() && old.getDuration() >= instance.getDuration())) {
            return false;
        }
        activeEffects.put(instance.getEffect(), instance);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }

    /**
     * Always the empty stack here, whereas Minecraft returns the item held in that hand.
     */
    public ItemStack getItemInHand(InteractionHand hand) { return ItemStack.EMPTY; }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
}
