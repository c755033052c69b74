// Stand-in for the game's CommandManager.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;

/**
 * The game returns LiteralArgumentBuilder and RequiredArgumentBuilder; these return plain
 * builders.
 */
public final class class_2170 {
    private class_2170() {}

    /** literal */
    public static ArgumentBuilder<class_2168> method_9247(String name) { return ArgumentBuilder.literal(name); }

    /** argument */
    public static ArgumentBuilder<class_2168> method_9244(String name, ArgumentType<?> type) {
        return ArgumentBuilder.argument(name, type);
    }
}
