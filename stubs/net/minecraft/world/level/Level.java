// Stand-in for Minecraft's Level: a world of its server, with water below sea level.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;

public record Level(MinecraftServer getServer) {
    public int getSeaLevel() { return 63; }
}
