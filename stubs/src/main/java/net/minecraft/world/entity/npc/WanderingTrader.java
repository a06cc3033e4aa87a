// Stand-in for Minecraft (host): the wandering trader (an NPC the mod names and tags); a despawn delay set on it
// counts down while it ticks and it leaves at zero (0 = stays).
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class WanderingTrader extends LivingEntity {
    private int despawnDelay;

    public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) {
        super(type, level);
    }

    public void setDespawnDelay(int despawnDelay) { this.despawnDelay = despawnDelay; }

    @Override
    public void tick() {
        super.tick();
        // Counts down even while trading and on either side; Minecraft counts only on the server
        // and not while trading.
        if (despawnDelay > 0 && --despawnDelay == 0) discard();
    }
}
