/*
 * Tests the sinkingboats command and its list file by driving stub server classes directly. Before
 * each test a new server is built on a temporary world folder, with Alice and Bob online, and then
 * started, which loads or creates boatsinking/boat-sinking-players.json. run collects every
 * feedback message of one command, and list reads the in-memory set, so tests can compare output,
 * set and file. Calling start again acts as a restart on the same folder.
 */
package de.fennotec.sink_your_friends_boats;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.fennotec.sink_your_friends_boats.utils.TrollPlayersConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import net.fabricmc.loader.Knot;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

public class BoatsinkingtrollTest {
    private static final UUID UNSEEN = new UUID(0, 1);

    @TempDir
    Path world;
    MinecraftServer server;
    ServerPlayer alice;

    @BeforeAll
    static void initializeMod() {
        new Boatsinkingtroll().onInitialize();
    }

    @BeforeEach
    void start() {
        server = new MinecraftServer(world);
        alice = new ServerPlayer(server.overworld, "Alice");
        server.getPlayerList().placeNewPlayer(alice);
        server.getPlayerList().placeNewPlayer(new ServerPlayer(server.overworld, "Bob"));
        server.start();
    }

    /**
     * Errors land in the returned list too, since performCommand passes a CommandSyntaxException's
     * message to the same output.
     */
    List<String> run(int permissionLevel, String arguments) {
        List<String> output = new ArrayList<>();
        server.performCommand(new CommandSourceStack(server, permissionLevel, output::add), "sinkingboats " + arguments);
        return output;
    }

    Set<UUID> list() {
        return TrollPlayersConfig.TROLLED_PLAYERS_DATA.get(server);
    }

    Path file() {
        return world.resolve("boatsinking/boat-sinking-players.json");
    }

    @Test
    void startCreatesAnAbsentFileAndLoadsWhatStopSaved() throws IOException {
        assertEquals("[]", Files.readString(file()));
        list().add(alice.getUUID());
        server.stop();
        // No set is held after stop, so only the file can give Alice back to the next start.
        assertEquals(null, list());
        start();
        assertEquals(Set.of(alice.getUUID()), list());
    }

    /**
     * The middle case has one well-formed UUID beside a bad one, yet the set must end empty: one
     * bad entry voids the whole file.
     */
    @ParameterizedTest
    @ValueSource(strings = {"not json", "[\"00000000-0000-0000-0000-000000000001\", \"not-a-uuid\"]", ""})
    void startEmptiesTheListAndTheFileWhenTheFileIsBroken(String content) throws IOException {
        // Writing works because the earlier start already created the boatsinking folder.
        Files.writeString(file(), content);
        start();
        assertEquals(Set.of(), list());
        assertEquals("[]", Files.readString(file()));
    }

    @Test
    void refreshReplacesTheListWithTheFile() throws IOException {
        // This entry is never saved, so refresh must drop it.
        list().add(alice.getUUID());
        Files.writeString(file(), "[\"" + UNSEEN + "\"]");
        assertEquals(List.of("Refreshed sinking list"), run(4, "refresh"));
        assertEquals(Set.of(UNSEEN), list());
    }

    @Test
    void addListsOnlyAnOnlinePlayerAndSaves() {
        assertEquals(List.of("Added Alice to sinking list"), run(4, "add Alice"));
        assertEquals(List.of("No player was found"), run(4, "add Carol"));
        // There is no stop first, so the reloaded set proves that add itself saved the file.
        start();
        assertEquals(Set.of(alice.getUUID()), list());
    }

    @Test
    void removeUnlistsAListedPlayerAndSaves() throws IOException {
        run(4, "add Alice");
        assertEquals(List.of("Removed Alice from sinking list"), run(4, "remove Alice"));
        assertEquals("[]", Files.readString(file()));
        assertEquals(List.of("Alice not on sinking list"), run(4, "remove Alice"));
    }

    @Test
    void clearEmptiesTheListAndTheFile() throws IOException {
        run(4, "add Alice");
        assertEquals(List.of("Cleared boat sinking list"), run(4, "clear"));
        assertEquals(Set.of(), list());
        assertEquals("[]", Files.readString(file()));
    }

    @Test
    void listNamesKnownPlayersAndShowsOthersByUuid() {
        list().addAll(Set.of(alice.getUUID(), UNSEEN));
        // Entry order is unspecified, so the one multi-line message is split and compared as a
        // set. UNSEEN matches no online player, so it appears by UUID.
        assertEquals(Set.of("Players on boat sinking list:", "- Alice", "- " + UNSEEN + " (UUID)"),
                Set.of(run(4, "list").get(0).split("\n")));
    }

    @Test
    void suggestsTheOnlinePlayersMatchingTheTypedName() {
        // Prefix matching ignores case, so lower-case a finds Alice but not Bob.
        assertEquals(List.of("Alice"),
                server.dispatcher.getCompletionSuggestions("sinkingboats add a", new CommandSourceStack(server, 4, null)));
    }

    @Test
    void onlyModeratorsHaveTheCommand() {
        // Level 1 just meets the requirement. At level 0 the root has no usable child, so dispatch
        // reports an unknown command.
        assertEquals(List.of("Players on boat sinking list:\n"), run(Commands.LEVEL_MODERATORS, "list"));
        assertEquals(List.of("Unknown or incomplete command: sinkingboats list"), run(0, "list"));
    }

    @Test
    void theLoadedModListsPlayersAndSinksOnlyTheirBoatsInWater() throws Exception {
        // Knot's loader defines de, net.minecraft and net.fabricmc.fabric classes itself. So play
        // runs on separate copies of this class, the mod and its events, passed through Mixin;
        // only the world folder is shared.
        assertEquals(List.of("Added Alice to sinking list", "Added Carol to sinking list", true, false, false),
                Knot.launch().loadClass(getClass().getName()).getMethod("play", Path.class).invoke(null, world));
    }

    /**
     * Runs in the game's class loader, where AbstractBoat is woven. Alice and Carol get listed, Bob does not;
     * Carol's boat is in the air, Alice's under water by the end, so neither is pushed down then.
     */
    public static List<Object> play(Path world) {
        MinecraftServer server = new MinecraftServer(world);
        server.start();
        List<Object> results = new ArrayList<>();
        List<AbstractBoat> boats = new ArrayList<>();
        for (String name : List.of("Alice", "Bob", "Carol")) {
            ServerPlayer player = new ServerPlayer(server.overworld, name);
            server.getPlayerList().placeNewPlayer(player);
            // Sea level is 63. Carol starts at 100, where each tick sets v = 0.75 * (v - 0.04),
            // which tends to -0.12. So 20 ticks drop her less than 2.4 blocks, far from water.
            boats.add(new AbstractBoat(server.overworld, name.equals("Carol") ? 100 : server.overworld.getSeaLevel()));
            boats.get(boats.size() - 1).getPassengers().add(player);
            if (!name.equals("Bob")) {
                server.performCommand(new CommandSourceStack(server, 4, results::add), "sinkingboats add " + name);
            }
        }
        for (int tick = 0; tick < 20; tick++) {
            boats.forEach(AbstractBoat::tick);
        }
        // An unlisted boat rests at y = 62.6, where (63 - y) * 0.1 equals 0.04. Its top, 63.1,
        // stays above sea level, so a resting boat is not under water.
        results.addAll(List.of(boats.get(0).isUnderWater(), boats.get(1).isUnderWater(),
                boats.stream().anyMatch(boat -> boat.getDeltaMovement().y == -0.2)));
        return results;
    }
}
