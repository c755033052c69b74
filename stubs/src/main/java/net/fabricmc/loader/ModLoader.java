// Stand-in for Fabric Loader's loading: reads every fabric.mod.json on the class path and calls its
// "main" entrypoints, once a run.
package net.fabricmc.loader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ModInitializer;

public final class ModLoader {
    private static boolean initialized;

    private ModLoader() {}

    /** The strings of one list in every fabric.mod.json: {@code key} of the object {@code section}, or of the top when null. */
    static List<String> values(String section, String key) throws IOException {
        List<String> values = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                JsonObject parent = section == null ? mod : mod.getAsJsonObject(section);
                JsonArray array = parent == null ? null : parent.getAsJsonArray(key);
                if (array != null) for (JsonElement value : array) values.add(value.getAsString());
            }
        }
        return values;
    }

    public static synchronized void initializeMods() throws IOException, ReflectiveOperationException {
        if (initialized) return;
        initialized = true;
        for (String entrypoint : values("entrypoints", "main")) {
            ((ModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitialize();
        }
    }
}
