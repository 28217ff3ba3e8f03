// Stand-in for the dedicated server's start: players in boats on water, and a console.
package net.minecraft.server;

import java.io.*;
import java.nio.file.Path;
import java.util.*;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;

public class Main {
    public static void main(String[] args) throws Exception {
        // The real Main parses options such as --nogui. This stub reads args[0] as the world
        // folder and each later argument as a player seated in a boat at sea level.
        MinecraftServer server = new MinecraftServer(Path.of(args[0]));
        List<AbstractBoat> boats = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            ServerPlayer player = new ServerPlayer(server.overworld, args[i]);
            server.getPlayerList().placeNewPlayer(player);
            boats.add(new AbstractBoat(server.overworld, server.overworld.getSeaLevel()));
            boats.get(i - 1).getPassengers().add(player);
        }
        server.start();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.equals("stop"); ) {
            // "<player>: <command>" runs as that player (permission level 0), anything else as the console (4).
            String[] parts = line.split(": ", 2);
            String command = parts[parts.length - 1];
            CommandSourceStack source = new CommandSourceStack(server, parts.length == 1 ? 4 : 0, System.out::println);
            if (command.endsWith("\t")) {
                System.out.println(server.dispatcher.getCompletionSuggestions(command.replace("\t", ""), source));
            } else {
                server.performCommand(source, command);
            }
            for (int i = 0; i < boats.size(); i++) {
                for (int tick = 0; tick < 20; tick++) {
                    boats.get(i).tick();
                }
                System.out.printf("%s's boat: y=%.2f%s%n", args[i + 1], boats.get(i).getY(),
                        boats.get(i).isUnderWater() ? ", under water" : "");
            }
        }
        server.stop();
    }
}
