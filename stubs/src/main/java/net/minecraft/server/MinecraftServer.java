// Stand-in for the game's dedicated server, and the start: loads the mods on the class path, hands
// them a command dispatcher, starts on a world folder and runs console lines from standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.ModLoader;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5218;
import net.minecraft.class_7923;

public class MinecraftServer {
    private final Path worldFolder;
    private final class_3218 world = new class_3218();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(Path worldFolder) throws IOException, ReflectiveOperationException {
        this.worldFolder = Files.createDirectories(worldFolder);
        ModLoader.initializeMods();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** getSavePath */
    public Path method_27050(class_5218 savePath) { return worldFolder.resolve(savePath.relativePath()).normalize(); }

    /**
     * Runs one console line with the given permission level, and returns what it printed.
     * "break <block id>": a player with an empty hand breaks that block at 0 64 0;
     * "kill <entity id>": a mob of that type at 0.5 64 0.5 dies; anything else is a command.
     */
    public List<String> run(String line, int permissionLevel) {
        List<String> output = new ArrayList<>();
        String[] words = line.trim().split("\\s+");
        class_2960 id = words.length == 2 ? class_2960.method_12829(words[1]) : null;
        try {
            if (words[0].equals("break") && words.length == 2) {
                class_2680 state = new class_2680(class_7923.field_41175.method_63535(id));
                if (state.method_29291()) {
                    output.add(class_7923.field_41175.method_10221(state.method_26204()) + " needs a tool: nothing dropped");
                } else {
                    class_1799 emptyHand = new class_1799(class_7923.field_41178.method_63535(class_2960.method_12829("air")), 0);
                    class_2248.method_9511(state, world, new class_2338(0, 64, 0), null, new class_1297(null, 0.5, 64, 0.5), emptyHand);
                }
            } else if (words[0].equals("kill") && words.length == 2) {
                new class_1309(class_7923.field_41177.method_63535(id), 0.5, 64, 0.5).method_16077(world, new class_1282(), true);
            } else {
                dispatcher.execute(line, new class_2168(this, permissionLevel, output));
            }
        } catch (CommandSyntaxException e) {
            output.add(e.getMessage());
        }
        output.addAll(world.events);
        world.events.clear();
        return output;
    }

    public void stop() { ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this); }

    /** Arguments: the world folder, "world" by default. Console lines run at permission level 4. */
    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "world"));
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            if (!line.isBlank()) server.run(line, 4).forEach(System.out::println);
        }
        server.stop();
    }
}
