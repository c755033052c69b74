/*
 * Mod entry point that wires the shared DropTableManager singleton into command registration and
 * the server lifecycle. Commands are registered through the callback, the table is loaded or
 * generated once the server has started, and it is saved while the server is stopping. Until
 * SERVER_STARTED fires the table is empty, so every drop lookup finds no entry.
 */
package max.chaosdrop;

import max.chaosdrop.command.ChaosDropCommands;
import max.chaosdrop.data.DropTableManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChaosDrop implements ModInitializer {
    public static final String MOD_ID = "chaosdrop";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("[ChaosDrop] Initializing Chaos Drop mod!");

        // Register /chaosreset, /chaosmultiplier and /chaosinfo commands
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                ChaosDropCommands.register(dispatcher)
        );

        // Load or generate the drop table when the server starts
        ServerLifecycleEvents.SERVER_STARTED.register(server ->
                DropTableManager.getInstance().initialize(server)
        );

        // Save the drop table on server stop
        ServerLifecycleEvents.SERVER_STOPPING.register(server ->
                DropTableManager.getInstance().save(server)
        );
    }
}
