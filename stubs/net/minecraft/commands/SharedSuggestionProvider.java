// Stand-in for Minecraft's SharedSuggestionProvider: candidates that start with the typed word.
package net.minecraft.commands;

import java.util.*;
import java.util.stream.Stream;

public interface SharedSuggestionProvider {
    static List<String> suggest(Stream<String> candidates, String typed) {
        return candidates.filter(candidate -> candidate.toLowerCase(Locale.ROOT)
                .startsWith(typed.toLowerCase(Locale.ROOT))).toList();
    }
}
