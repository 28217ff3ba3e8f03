// Stand-in for Minecraft's AbstractBoat, base of boats and rafts: floats in water, falls in air.
package net.minecraft.world.entity.vehicle.boat;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AbstractBoat extends Entity {
    public AbstractBoat(Level level, double y) { super(level, y); }

    public void tick() {
        // Buoyancy grows with depth and rests the boat 0.4 below the surface; in air it falls.
        Vec3 vel = getDeltaMovement();
        double lift = isInWater() ? (level().getSeaLevel() - getY()) * 0.1 - 0.04 : -0.04;
        setDeltaMovement(vel.x, (vel.y + lift) * 0.75, vel.z);
        position = position.add(getDeltaMovement());
    }
}
