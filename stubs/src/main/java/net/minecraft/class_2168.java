// Stand-in for the game's ServerCommandSource: a permission level, and the lines it is sent.
package net.minecraft;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public record class_2168(MinecraftServer server, int level, List<String> output) {
    /** hasPermissionLevel */
    public boolean method_9259(int level) { return this.level >= level; }

    /** sendFeedback */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { output.add(feedback.get().toString()); }

    /** getServer */
    public MinecraftServer method_9211() { return server; }
}
