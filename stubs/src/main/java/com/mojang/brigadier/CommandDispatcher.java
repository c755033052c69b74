// Stand-in for Brigadier's CommandDispatcher: holds the registered command trees, parses a typed
// line word by word and runs the command it ends on.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = ArgumentBuilder.literal("");

    public void register(ArgumentBuilder<S> command) { root.then(command); }

    /** A node whose requirement the source fails is not found, as if it were not registered. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandSyntaxException unknown = new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
        ArgumentBuilder<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        for (String word : input.trim().split("\\s+")) {
            ArgumentBuilder<S> next = null;
            CommandSyntaxException badArgument = null;
            for (ArgumentBuilder<S> child : node.children) {
                if (next != null || !child.requirement.test(source)) continue;
                if (child.type == null) {
                    if (child.name.equals(word)) next = child;
                } else {
                    try {
                        arguments.put(child.name, child.type.parse(word));
                        next = child;
                    } catch (CommandSyntaxException e) {
                        badArgument = e;
                    }
                }
            }
            if (next == null) throw badArgument != null ? badArgument : unknown;
            node = next;
        }
        if (node.command == null) throw unknown;
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
