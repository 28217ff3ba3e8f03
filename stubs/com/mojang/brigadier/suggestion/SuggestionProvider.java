// Stand-in for Brigadier's SuggestionProvider: completions for the typed word.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.CommandContext;

import java.util.List;

public interface SuggestionProvider<S> {
    List<String> getSuggestions(CommandContext<S> context, String typed);
}
