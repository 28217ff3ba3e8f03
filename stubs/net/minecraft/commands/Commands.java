// Stand-in for Minecraft's Commands: builders for the command tree and the permission check.
package net.minecraft.commands;

import com.mojang.brigadier.builder.ArgumentBuilder;

import java.util.function.*;

public class Commands {
    public static final int LEVEL_MODERATORS = 1;

    public static ArgumentBuilder<CommandSourceStack> literal(String name) { return new ArgumentBuilder<>(name, null); }

    public static ArgumentBuilder<CommandSourceStack> argument(String name, Function<String, ?> type) {
        return new ArgumentBuilder<>(name, type);
    }

    public static Predicate<CommandSourceStack> hasPermission(int level) {
        return source -> source.hasPermission(level);
    }
}
