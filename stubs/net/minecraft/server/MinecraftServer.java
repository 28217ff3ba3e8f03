// Stand-in for Minecraft's MinecraftServer: world folder, players, commands, lifecycle events.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.*;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    public final Level overworld = new Level(this);
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Path worldFolder;
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        CommandRegistrationCallback.EVENT.forEach(listener -> listener.register(dispatcher, null, null));
    }

    public void start() { ServerLifecycleEvents.SERVER_STARTED.forEach(listener -> listener.accept(this)); }
    /**
     * Real stopping also saves worlds and shuts down; this stub only fires the stopping listeners.
     */
    public void stop() { ServerLifecycleEvents.SERVER_STOPPING.forEach(listener -> listener.accept(this)); }

    public void performCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.output().accept(e.getMessage());
        }
    }

    public Path getWorldPath(LevelResource resource) { return worldFolder.resolve(resource.id()); }
    public PlayerList getPlayerList() { return playerList; }

    public Services services() {
        // Real lookups also find offline players through caches or web services; this stub finds
        // only players in its list.
        return new Services(id -> playerList.stream().filter(player -> player.getUUID().equals(id)).findFirst()
                .map(player -> new GameProfile(id, player.getName().getString())));
    }

    public record Services(ProfileResolver profileResolver) {
    }

    public interface ProfileResolver {
        Optional<GameProfile> fetchById(UUID id);
    }

    /** The players that joined, who stay online. */
    public static class PlayerList extends ArrayList<ServerPlayer> {
        public void placeNewPlayer(ServerPlayer player) { add(player); }
        public List<ServerPlayer> getPlayers() { return this; }
    }
}
