// Stand-in for Minecraft's ServerPlayer: a named player with its offline-mode UUID.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Entity {
    private final String name;

    public ServerPlayer(Level level, String name) {
        super(level, 0);
        this.name = name;
        // Online-mode servers use the account UUID; this stub always uses the offline one.
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Component getName() { return Component.literal(name); }
}
