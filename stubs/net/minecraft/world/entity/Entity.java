// Stand-in for Minecraft's Entity: position, velocity, passengers, water checks.
package net.minecraft.world.entity;

import java.util.*;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    private final List<Entity> passengers = new ArrayList<>();
    protected UUID uuid = UUID.randomUUID();
    protected Vec3 position;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);

    public Entity(Level level, double y) {
        this.level = level;
        this.position = new Vec3(0, y, 0);
    }

    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public List<Entity> getPassengers() { return passengers; }
    public double getY() { return position.y; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public boolean isInWater() { return getY() < level.getSeaLevel(); }

    // Under water once its top, half a block above its feet, is below sea level.
    public boolean isUnderWater() { return getY() + 0.5 < level.getSeaLevel(); }
}
