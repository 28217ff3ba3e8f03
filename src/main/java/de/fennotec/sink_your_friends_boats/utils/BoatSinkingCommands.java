/*
 * Builds the moderator-only /sinkingboats command tree and the handlers that read and change the
 * per-server UUID set held in TrollPlayersConfig. Each handler looks the set up by the command
 * source's server, so it depends on the entry created when the server started. The add, remove and
 * clear handlers write the set to disk right after changing it. The list handler turns stored
 * UUIDs back into names through the server's profile resolver.
 */
package de.fennotec.sink_your_friends_boats.utils;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Registers and handles the /sinkingboats command and its subcommands.
 *
 * Allows server moderators to:
 * - Add/remove players from the troll list.
 * - Refresh or clear the troll list.
 * - List all players on the troll list.
 *
 * All changes immediately save the config when applicable.
 */
public class BoatSinkingCommands {
    /**
     * Only names of players online while the command is typed are offered, which matches the
     * single-player argument these suggestions feed.
     */
    public static final SuggestionProvider<CommandSourceStack> ONLINE_PLAYERS = (context, builder) -> SharedSuggestionProvider.suggest(
            // map every player name to a string representation
            context.getSource().getServer()
                    .getPlayerList()
                    .getPlayers()
                    .stream()
                    .map(
                            // get the player name as string
                            serverPlayer -> serverPlayer.getName().tryCollapseToString()
                    ),
            builder
    );


    private static final Command<CommandSourceStack> ADD_PLAYERS_TO_TROLL_LIST = context -> {
        // getPlayer throws a command syntax error when the selector matches no online player, so
        // the rest of this handler only runs with a resolved player.
        final ServerPlayer player = EntityArgument.getPlayer(context, "target");

        // The value is a HashSet, so adding a UUID that is already listed leaves the set
        // unchanged, though the file is still rewritten.
        TrollPlayersConfig.TROLLED_PLAYERS_DATA.get(context.getSource().getServer()).add(player.getUUID());
        TrollPlayersConfig.save(context.getSource().getServer());

        context.getSource().sendSuccess(
                () -> Component.literal("Added ").append(player.getName()).append(" to sinking list"),
                false
        );
        // Every handler in this class returns 0 as its integer command result, whatever the
        // outcome.
        return 0;
    };

    private static final Command<CommandSourceStack> REMOVE_PLAYERS_FROM_TROLL_LIST = context -> {
        final ServerPlayer player = EntityArgument.getPlayer(context, "target");
        final UUID playerUuidToRemove = player.getUUID();

        // The file is written only when a UUID was actually removed; otherwise the source just
        // gets a notice, sent through sendSuccess.
        if (TrollPlayersConfig.TROLLED_PLAYERS_DATA.get(context.getSource().getServer()).contains(playerUuidToRemove)) {
            TrollPlayersConfig.TROLLED_PLAYERS_DATA.get(context.getSource().getServer()).remove(playerUuidToRemove);

            TrollPlayersConfig.save(context.getSource().getServer());

            context.getSource().sendSuccess(
                    () -> Component.literal("Removed ").append(player.getName()).append(" from sinking list"),
                    false
            );
        } else {
            context.getSource().sendSuccess(
                    () -> Component.literal(player.getName().getString())
                            .append(" not on sinking list"),
                    false
            );
        }

        return 0;
    };

    private static final Command<CommandSourceStack> REFRESH = context -> {
        // reload any stored troll players and write them back to the file
        // this is honestly not necessary as every troll player change writes to the file directly

        TrollPlayersConfig.load(context.getSource().getServer());
        // load replaces the in-memory set with the file contents, or empties it on a read error,
        // and save then writes that set back, creating the file if it is absent.
        TrollPlayersConfig.save(context.getSource().getServer());

        context.getSource().sendSuccess(
                () -> Component.literal("Refreshed sinking list"),
                false);
        return 0;
    };

    private static final Command<CommandSourceStack> CLEAR = context -> {
        // clear puts a new empty set in place and saves it, so the file becomes an empty JSON
        // array.
        TrollPlayersConfig.clear(context.getSource().getServer());

        context.getSource().sendSuccess(
                () -> Component.literal("Cleared boat sinking list"),
                false);
        return 0;
    };

    private static final Command<CommandSourceStack> SHOW_LIST = context -> {
        final StringBuilder stringBuilder = new StringBuilder();
        // With an empty set, only this header and its trailing newline are sent.
        stringBuilder.append("Players on boat sinking list:\n");

        final List<String> lines = new ArrayList<>();


        // collect all entries into a string list, resolving each UUID to the player name
        // if not possible just append the UUID as a marker

        for (UUID playerUuid : TrollPlayersConfig.TROLLED_PLAYERS_DATA.get(context.getSource().getServer())) {
            // When the resolver returns an empty Optional, the raw UUID is printed instead, giving
            // a line such as "- <uuid> (UUID)" rather than "- <name>".
            Optional<GameProfile> profile = context.getSource().getServer().services().profileResolver().fetchById(playerUuid);

            if (profile.isPresent()) {
                lines.add("- " + profile.get().name());
            } else {
                lines.add("- " + playerUuid + " (UUID)");
            }
        }

        // join them via new line
        stringBuilder.append(String.join("\n", lines));

        // and finally send the data
        context.getSource().sendSuccess(
                () -> Component.literal(stringBuilder.toString()),
                false);

        return 0;
    };

    public static void initialize() {
        // All five subcommands hang off one literal that carries the moderator permission check,
        // so that requirement covers each of them.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                Commands.literal("sinkingboats")
                        .requires(Commands.hasPermission(Commands.LEVEL_MODERATORS))
                        .then(
                                Commands.literal("add").then(
                                        Commands.argument("target", EntityArgument.player())
                                                .suggests(ONLINE_PLAYERS)
                                                .executes(ADD_PLAYERS_TO_TROLL_LIST)
                                )
                        )
                        .then(
                                Commands.literal("remove").then(
                                        Commands.argument("target", EntityArgument.player())
                                                .suggests(ONLINE_PLAYERS)
                                                .executes(REMOVE_PLAYERS_FROM_TROLL_LIST)
                                )
                        )
                        .then(
                            Commands.literal("refresh")
                                .executes(REFRESH)
                        )
                        .then(
                                Commands.literal("clear")
                                        .executes(CLEAR)
                        )
                        .then(
                                Commands.literal("list")
                                        .executes(SHOW_LIST)
                        )
        ));
    }
}
