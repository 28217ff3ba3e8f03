// Stand-in for Brigadier's CommandDispatcher: runs and completes typed commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.*;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) { root.then(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source, new HashMap<>());
        String[] words = input.split(" ", -1);
        ArgumentBuilder<S> node = walk(words, words.length, context);
        if (node == null || node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command.run(context);
    }

    /**
     * Real Brigadier takes ParseResults and returns a future of Suggestions; this stub takes the
     * raw line and returns strings.
     */
    public List<String> getCompletionSuggestions(String input, S source) {
        CommandContext<S> context = new CommandContext<>(source, new HashMap<>());
        String[] words = input.split(" ", -1);
        String typed = words[words.length - 1];
        ArgumentBuilder<S> node = walk(words, words.length - 1, context);
        List<String> suggestions = new ArrayList<>();
        for (ArgumentBuilder<S> child : node == null ? List.<ArgumentBuilder<S>>of() : node.children) {
            if (!child.requirement.test(source)) {
                continue;
            }
            if (child.type == null && child.name.startsWith(typed)) {
                suggestions.add(child.name);
            } else if (child.suggestions != null) {
                suggestions.addAll(child.suggestions.getSuggestions(context, typed));
            }
        }
        return suggestions;
    }

    /** The node that the first words lead to, or null where one matches no child that the source may use. */
    private ArgumentBuilder<S> walk(String[] words, int count, CommandContext<S> context) {
        ArgumentBuilder<S> node = root;
        for (int i = 0; i < count && node != null; i++) {
            String word = words[i];
            // Brigadier prefers a literal matching the word over argument siblings; this stub
            // takes the first usable child in order.
            node = node.children.stream()
                    .filter(child -> child.requirement.test(context.getSource())
                            && (child.type != null || child.name.equals(word)))
                    .findFirst().orElse(null);
            if (node != null && node.type != null) {
                context.arguments().put(node.name, node.type.apply(word));
            }
        }
        return node;
    }
}
