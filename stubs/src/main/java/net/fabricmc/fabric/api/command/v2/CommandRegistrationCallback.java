// Stand-in for Fabric API's CommandRegistrationCallback: handed each new command dispatcher.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2168;

@FunctionalInterface
public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = new Event<>(handlers -> (dispatcher, registryAccess, environment) ->
            handlers.forEach(handler -> handler.register(dispatcher, registryAccess, environment)));

    /** registryAccess and environment are not used by this project, and are left untyped. */
    void register(CommandDispatcher<class_2168> dispatcher, Object registryAccess, Object environment);
}
