// Stand-in for Brigadier (host): the command tree; parses a command line through it and runs the matched command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";

    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true, null, null);

    public CommandNode<S> getRoot() { return root; }

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Parses and runs a command line. Input left over is an error: the one node error when there is exactly one,
     * else "unknown command" when nothing matched, "incorrect argument" otherwise; a line that stops at a node
     * without a command is "unknown or incomplete".
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parse(root, new StringReader(input), source, new HashMap<>(), null);
        StringReader reader = parse.reader();
        if (reader.canRead()) {
            if (parse.errors().size() == 1) {
                throw parse.errors().get(0);
            }
            throw CommandSyntaxException.at(reader, reader.getCursor() == 0 ? UNKNOWN_COMMAND : "Incorrect argument for command");
        }
        if (parse.command() == null) {
            throw CommandSyntaxException.at(reader, UNKNOWN_COMMAND);
        }
        return parse.command().run(new CommandContext<>(source, parse.arguments()));
    }

    private record Parse<S>(Map<String, Object> arguments, Command<S> command, StringReader reader,
                            List<CommandSyntaxException> errors) {
    }

    /** Tries the node's relevant children at the reader; the best result reads the whole line, then has no errors. */
    private Parse<S> parse(CommandNode<S> node, StringReader original, S source, Map<String, Object> argumentsSoFar,
                           Command<S> commandSoFar) {
        List<CommandSyntaxException> errors = new ArrayList<>();
        List<Parse<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(source)) {
                continue;
            }
            Map<String, Object> arguments = new HashMap<>(argumentsSoFar);
            StringReader reader = new StringReader(original);
            try {
                child.parse(reader, arguments);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw CommandSyntaxException.at(reader, "Expected whitespace to end one argument, but found trailing data");
                }
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            CommandNode<S> redirect = child.getRedirect();
            // a plain child needs a separator and one more character; a redirect needs only the separator
            if (reader.canRead(redirect == null ? 2 : 1)) {
                reader.skip();
                Parse<S> parsed = parse(redirect == null ? child : redirect, reader, source, arguments, child.getCommand());
                if (redirect != null) {
                    return parsed;
                }
                potentials.add(parsed);
            } else {
                potentials.add(new Parse<>(arguments, child.getCommand(), reader, List.of()));
            }
        }
        if (potentials.isEmpty()) {
            return new Parse<>(argumentsSoFar, commandSoFar, original, errors);
        }
        potentials.sort(Comparator.<Parse<S>, Boolean>comparing(p -> p.reader().canRead()).thenComparing(p -> !p.errors().isEmpty()));
        return potentials.get(0);
    }
}
