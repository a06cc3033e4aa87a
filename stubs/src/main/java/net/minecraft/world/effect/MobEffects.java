// Stand-in for Minecraft (host): the vanilla effects the mod applies, as holders (1.21 form).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    public static final Holder<MobEffect> POISON = new Holder.Reference<>(
            ResourceKey.create(Registries.MOB_EFFECT, ResourceLocation.withDefaultNamespace("poison")), new MobEffect());

    private MobEffects() {}
}
