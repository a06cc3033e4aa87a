// Stand-in for Minecraft (host): an entity; derived getters use position()/level()/getUUID() (LocalPlayer mirrors those).
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private final RandomSource random = RandomSource.create();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public int tickCount;
    private boolean removed;
    private boolean shiftKeyDown;
    private Entity vehicle;
    private Component customName;
    private final Set<String> tags = new HashSet<>();
    private int remainingFireTicks;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Level level() { return level; }
    public MinecraftServer getServer() { return level().getServer(); }
    public RandomSource getRandom() { return random; }

    public Vec3 position() { return position; }
    public double getX() { return position().x; }
    public double getY() { return position().y; }
    public double getZ() { return position().z; }
    public BlockPos blockPosition() { return BlockPos.containing(position()); }
    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public double getEyeY() { return getY() + getBbHeight() * 0.85F; }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0D;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + getBbHeight(), getZ() + half);
    }

    public void setPos(double x, double y, double z) { this.position = new Vec3(x, y, z); }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void moveTo(double x, double y, double z) { setPos(x, y, z); }
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }
    public double distanceToSqr(Entity other) { return position().distanceToSqr(other.position()); }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    /** Unit vector the entity looks along (from pitch and yaw, as in the game). */
    public Vec3 getLookAngle() {
        float pitch = getXRot() * ((float) Math.PI / 180F);
        float yaw = -getYRot() * ((float) Math.PI / 180F);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** One game tick (called by the level): age, burning time. */
    public void tick() {
        tickCount++;
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
    }

    public boolean isRemoved() { return removed; }
    /**
     * Only the flag is set here, whereas Minecraft also takes the entity out of its level.
     */
    public void discard() { this.removed = true; }
    public boolean isAlive() { return !isRemoved(); }

    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    public boolean isSpectator() { return false; }
    public boolean isPassenger() { return vehicle != null; }

    /**
     * Only the vehicle field is set, and the vehicle gets no passenger, whereas Minecraft runs
     * further checks and adds this entity to the vehicle's passengers.
     */
    public boolean startRiding(Entity vehicle) {
        if (vehicle == this) return false;
        this.vehicle = vehicle;
        return true;
    }

    public boolean isOnFire() { return remainingFireTicks > 0; }
    public void setRemainingFireTicks(int ticks) { this.remainingFireTicks = ticks; }
    public void clearFire() { setRemainingFireTicks(0); }

    public Set<String> getTags() { return tags; }
    public boolean addTag(String tag) { return tags.add(tag); }

    public void setCustomName(Component name) { this.customName = name; }
    /**
     * The flag is dropped here, whereas Minecraft stores it.
     */
    public void setCustomNameVisible(boolean visible) {}
    public Component getName() { return customName != null ? customName : type.getDescription(); }

    /** Entities other than players ignore messages. */
    public void sendSystemMessage(Component message) {}
}
