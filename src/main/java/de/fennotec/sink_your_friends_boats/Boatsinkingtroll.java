package de.fennotec.sink_your_friends_boats;

import de.fennotec.sink_your_friends_boats.utils.BoatSinkingCommands;
import de.fennotec.sink_your_friends_boats.utils.TrollPlayersConfig;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Boat Sinking Troll mod entrypoint.
 *
 * Handles:
 * - Initializing the mod on the server.
 * - Loading the troll player config when the server starts.
 * - Saving the troll config when the server stops.
 * - Registering the BoatSinkingCommands command.
 */
public class Boatsinkingtroll implements ModInitializer {
    public static final String MOD_ID = "sink_your_friends_boats";
    public static final Logger MOD_LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        MOD_LOGGER.info("Initializing");

        // Load troll config when the server is started.
        // Makes sure a server specific troll list is created.
        // And makes sure the saved players are on the right list.
        ServerLifecycleEvents.SERVER_STARTED.register(
                server -> {
                    // load() also ensures the entry, but registering it here first means every
                    // later map lookup for this server finds a set.
                    TrollPlayersConfig.ensureServerEntry(server);
                    TrollPlayersConfig.load(server);
                });

        // Save troll config when the server stops.
        ServerLifecycleEvents.SERVER_STOPPING.register(
                server -> {
                    TrollPlayersConfig.save(server);
                    TrollPlayersConfig.TROLLED_PLAYERS_DATA.remove(server);
                });

        // Register the sinkingboats command for troll list managing.
        BoatSinkingCommands.initialize();
    }
}
