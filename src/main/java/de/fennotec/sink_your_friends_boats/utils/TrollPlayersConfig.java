package de.fennotec.sink_your_friends_boats.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.fennotec.sink_your_friends_boats.Boatsinkingtroll;

import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Stores troll player in a data file under
 * "world/boatsinking/boat-sinking-players.json".
 *
 * This class handles:
 * - Loading / saving the troll players config to a data file.
 * - Maintaining a per-server set of enabled players.
 *
 * The data file is used to persist which players
 * are forced to sink when sitting inside boats.
 */
public class TrollPlayersConfig {
    /**
     * Keyed by the server instance, one UUID set per running server. An entry is removed when
     * its server stops.
     */
    public static final Map<MinecraftServer, Set<UUID>> TROLLED_PLAYERS_DATA = new HashMap<>();

    private static final Gson GSON =
            new GsonBuilder().setPrettyPrinting().create();

    /**
     * For example, this resolves to <world root>/boatsinking/boat-sinking-players.json.
     */
    private static Path getConfigFile(MinecraftServer server) {
        // world data directory
        return server.getWorldPath(LevelResource.ROOT)
                .resolve("boatsinking").resolve("boat-sinking-players.json");
    }

    /**
     * Loads the config from disk into the troll list for the given server.
     * If the config file does not exist yet, a new empty config file is created.
     * On error, the troll list for that server is cleared.
     *
     * @param server the MinecraftServer instance this config is tied to
     */
    public static void load(final MinecraftServer server) {
        ensureServerEntry(server);
        final Path configFile = getConfigFile(server);


        try {
            if (Files.exists(configFile)) {
                // A TypeToken is needed because List<String> loses its type argument at runtime.
                Type type = new TypeToken<List<String>>() {}.getType();
                // An empty file makes Gson return null, so the loop below throws and the catch
                // clears the list.
                List<String> uuidStrings = GSON.fromJson(
                        Files.readString(configFile), type);

                // The old set is emptied only after parsing succeeds. A bad UUID midway leaves a
                // partial set, which the catch then discards.
                TROLLED_PLAYERS_DATA.get(server).clear();
                for (String uuidStr : uuidStrings) {
                    TROLLED_PLAYERS_DATA.get(server).add(UUID.fromString(uuidStr));
                }

            } else {
                // if there is no data file we create one on load
                // with all players disabled
                save(server);
            }

            // Only reached on success.
            Boatsinkingtroll.MOD_LOGGER.info("Config loaded");
        } catch (Exception e) {
            Boatsinkingtroll.MOD_LOGGER.error("Error when loading config: {}", e.getMessage());
            // in case of error we discard all config data
            // as loading an invalid file may be dangerous
            // -> Fail secure
            clear(server);
        }
    }

    /**
     * Saves the set of troll player UUIDs to a config file on disk.
     * If the directory/file does not exist, it gets created automatically.
     *
     * @param server Server reference.
     */
    public static void save(MinecraftServer server) {
        // Makes sure the set exists so the loop below can iterate it.
        ensureServerEntry(server);
        Path configFile = getConfigFile(server);

        try {
            // make sure the directory exists
            Files.createDirectories(configFile.getParent());

            // save all troll players as UUID array
            List<String> uuidStrings = new ArrayList<>();

            for (UUID uuid : TROLLED_PLAYERS_DATA.get(server)) {
                uuidStrings.add(uuid.toString());
            }

            // Overwrites the whole file with a JSON array of UUID strings.
            Files.writeString(configFile, GSON.toJson(uuidStrings));
        } catch (Exception e) {
            // A failed write is only logged; the in-memory set keeps the change.
            Boatsinkingtroll.MOD_LOGGER.error("Error when saving config: {}", e.getMessage());
        }
    }

    /**
     * Clears the troll list and saves the updated config to disk.
     */
    public static void clear(MinecraftServer server) {
        ensureServerEntry(server);
        // Swaps in a new set instead of clearing the old one, so callers must look the set up
        // again rather than keep a reference.
        TROLLED_PLAYERS_DATA.put(server, new HashSet<>());
        save(server);
    }

    public static void ensureServerEntry(MinecraftServer server) {
        // An existing set is kept as it is; only a missing one is created.
        TROLLED_PLAYERS_DATA.computeIfAbsent(server, k -> new HashSet<>());
    }
}
