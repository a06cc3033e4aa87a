// Stand-in for Minecraft (host): a single-player argument (a player name, @s or @p), resolved when executed.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument player() {
        return new EntityArgument();
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
        }
        reader.readUnquotedString();
        String target = reader.getString().substring(start, reader.getCursor());
        // Only @s, @p and names of one to sixteen non-@ characters pass here, while Minecraft's
        // argument also reads UUIDs and selector options in brackets.
        if (!target.matches("@[sp]|[^@]{1,16}")) {
            reader.setCursor(start);
            throw CommandSyntaxException.at(reader, "Invalid name or UUID");
        }
        return target;
    }

    /** The named player, the source's player (@s), or the player nearest to the source in its level (@p). */
    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String target = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        ServerPlayer found = target.equals("@s") ? source.getPlayer() : null;
        double nearest = Double.MAX_VALUE;
        for (ServerPlayer player : source.getServer().getPlayerList().getPlayers()) {
            double distance = player.position().distanceToSqr(source.getPosition());
            boolean matches = target.equals("@p") ? player.level() == source.getLevel() && distance < nearest
                    : player.getGameProfile().getName().equalsIgnoreCase(target);
            if (matches) {
                found = player;
                nearest = distance;
            }
        }
        if (found == null) {
            throw new CommandSyntaxException(Component.literal("No player was found"));
        }
        return found;
    }
}
