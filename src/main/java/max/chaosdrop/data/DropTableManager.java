/*
 * Holds one process-wide map from source keys ("block:<id>" or "entity:<id>") to a randomly chosen
 * item or mob with a quantity, together with the maxMultiplier used to draw quantities. initialize
 * loads the JSON file at getSavePath. If the file is absent or cannot be read, it calls
 * regenerate, which rebuilds the whole map from the registries and saves it immediately. The
 * mixins read the map through getBlockResult and getEntityResult, and save writes it back when the
 * server stops. The map and the multiplier are plain fields with no synchronization.
 */
package max.chaosdrop.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;

import max.chaosdrop.ChaosDrop;

import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_5218;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class DropTableManager {

    // ===== Singleton =====
    private static final DropTableManager INSTANCE = new DropTableManager();
    /**
     * Eager singleton: the instance is created when the class loads, and the private constructor
     * leaves it the only one, so every caller shares one dropTable.
     */
    public static DropTableManager getInstance() { return INSTANCE; }
    private DropTableManager() {}

    // ===== State =====
    private final Map<String, DropResult> dropTable = new HashMap<>();
    /**
     * Default upper bound for quantities. It is replaced by setMaxMultiplier and by the stored
     * value during a load.
     */
    private int maxMultiplier = 10;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // ===== Types =====
    public enum ResultType { ITEM, MOB }

    /**
     * Value stored per source key. A generated quantity lies in 1..maxMultiplier, but a loaded
     * file can carry any int.
     */
    public static class DropResult {
        public final ResultType type;
        public final String targetId;   // item id or entity id
        public final int quantity;

        public DropResult(ResultType type, String targetId, int quantity) {
            this.type = type;
            this.targetId = targetId;
            this.quantity = quantity;
        }

        public JsonObject toJson() {
            JsonObject obj = new JsonObject();
            obj.addProperty("type", type.name());
            obj.addProperty("target", targetId);
            obj.addProperty("quantity", quantity);
            return obj;
        }

        public static DropResult fromJson(JsonObject obj) {
            // A missing field or an unknown type name throws here. load catches the exception and
            // reports failure, and initialize then regenerates.
            ResultType t = ResultType.valueOf(obj.get("type").getAsString());
            String target = obj.get("target").getAsString();
            int qty = obj.get("quantity").getAsInt();
            return new DropResult(t, target, qty);
        }
    }

    // ===== Initialization =====
    public void initialize(MinecraftServer server) {
        Path savePath = getSavePath(server);
        // load is tried only when the file exists. A failed load falls through to regenerate,
        // which overwrites the file.
        if (Files.exists(savePath) && load(server)) {
            ChaosDrop.LOGGER.info("[ChaosDrop] Loaded drop table from disk ({} entries).", dropTable.size());
            return;
        }
        ChaosDrop.LOGGER.info("[ChaosDrop] No drop table found – generating a new one.");
        regenerate(server);
    }

    // ===== Drop Table Generation =====
    public void regenerate(MinecraftServer server) {
        dropTable.clear();
        Random rng = new Random();

        // Collect all registered block IDs (human-readable namespace:path)
        List<String> allBlocks = new ArrayList<>();
        for (class_2248 block : class_7923.field_41175) {
            class_2960 id = class_7923.field_41175.method_10221(block);
            if (!id.method_12832().equals("air")) {
                allBlocks.add("block:" + id.toString());
            }
        }

        // Collect all registered entity/mob IDs
        List<String> allEntities = new ArrayList<>();
        // Entity ids are gathered twice: here without a prefix as mob targets, and in the loop
        // below with an "entity:" prefix as sources.
        for (class_1299<?> entityType : class_7923.field_41177) {
            class_2960 id = class_7923.field_41177.method_10221(entityType);
            allEntities.add(id.toString());
        }

        // Collect all registered item IDs
        List<String> allItems = new ArrayList<>();
        for (class_1792 item : class_7923.field_41178) {
            class_2960 id = class_7923.field_41178.method_10221(item);
            if (!id.method_12832().equals("air")) {
                allItems.add(id.toString());
            }
        }

        // Build a pool of sources (blocks + entity kills)
        List<String> allSources = new ArrayList<>(allBlocks);
        // Add entity kills as entity: prefixed sources
        for (class_1299<?> et : class_7923.field_41177) {
            class_2960 id = class_7923.field_41177.method_10221(et);
            allSources.add("entity:" + id.toString());
        }

        // Shuffle sources to randomize assignments
        Collections.shuffle(allSources, rng);

        // Split the shuffled sources: first half yields items, second half spawns mobs
        int half = allSources.size() / 2;
        // With an odd count the extra source lands in the mob half. For example, 1001 sources give
        // half = 500, so indices 0..499 get items and 500..1000 get mobs.
        for (int i = 0; i < allSources.size(); i++) {
            String source = allSources.get(i);
            // nextInt(maxMultiplier) yields 0..maxMultiplier-1, so quantity spans
            // 1..maxMultiplier, which is 1 to 10 by default. maxMultiplier must be at least 1, or
            // nextInt throws.
            int quantity = 1 + rng.nextInt(maxMultiplier);

            DropResult result;
            // Because the sources were shuffled, the split changes on each run. Targets are drawn
            // with replacement, so several sources can share one item or mob.
            if (i < half) {
                // First half of sources → random items
                String item = allItems.get(rng.nextInt(allItems.size()));
                result = new DropResult(ResultType.ITEM, item, quantity);
            } else {
                // Second half of sources → random mobs
                String entity = allEntities.get(rng.nextInt(allEntities.size()));
                result = new DropResult(ResultType.MOB, entity, quantity);
            }
            dropTable.put(source, result);
        }

        ChaosDrop.LOGGER.info("[ChaosDrop] Generated {} drop assignments (maxMultiplier={}).",
            dropTable.size(), maxMultiplier);
        // Saving immediately puts the new table on disk without waiting for the server to stop.
        save(server);
    }

    // ===== Drop Lookups =====
    public Optional<DropResult> getBlockResult(class_2248 block) {
        // The key must match the "block:" prefix used in regenerate. A block with no entry returns
        // empty, and the mixins then keep the original drops.
        class_2960 id = class_7923.field_41175.method_10221(block);
        String key = "block:" + id.toString();
        return Optional.ofNullable(dropTable.get(key));
    }

    public Optional<DropResult> getEntityResult(class_1299<?> entityType) {
        class_2960 id = class_7923.field_41177.method_10221(entityType);
        String key = "entity:" + id.toString();
        return Optional.ofNullable(dropTable.get(key));
    }

    // ===== Settings =====
    public int getMaxMultiplier() { return maxMultiplier; }
    public void setMaxMultiplier(int value) {
        // Values below 1 become 1, so 0 or -5 both store 1. The new value reaches disk only at the
        // next save and affects quantities only at the next regenerate.
        this.maxMultiplier = Math.max(1, value);
        ChaosDrop.LOGGER.info("[ChaosDrop] Max multiplier set to {}.", maxMultiplier);
    }

    // ===== Persistence =====
    private Path getSavePath(MinecraftServer server) {
        return server.method_27050(class_5218.field_24188).resolve("chaosdrop_table.json");
    }

    public void save(MinecraftServer server) {
        Path path = getSavePath(server);
        try {
            JsonObject root = new JsonObject();
            root.addProperty("maxMultiplier", maxMultiplier);
            JsonObject table = new JsonObject();
            for (Map.Entry<String, DropResult> e : dropTable.entrySet()) {
                table.add(e.getKey(), e.getValue().toJson());
            }
            root.add("dropTable", table);
            // Files.writeString replaces any existing file. On IOException the error is logged and
            // the in-memory table is left as it was.
            Files.writeString(path, GSON.toJson(root));
            ChaosDrop.LOGGER.info("[ChaosDrop] Saved drop table to {}.", path);
        } catch (IOException ex) {
            ChaosDrop.LOGGER.error("[ChaosDrop] Failed to save drop table!", ex);
        }
    }

    private boolean load(MinecraftServer server) {
        Path path = getSavePath(server);
        try {
            String json = Files.readString(path);
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            // maxMultiplier is assigned before the table is read. If a later step throws, the
            // loaded multiplier stays in effect and the regenerate that initialize then runs uses
            // it.
            this.maxMultiplier = root.get("maxMultiplier").getAsInt();
            dropTable.clear();
            JsonObject table = root.getAsJsonObject("dropTable");
            for (Map.Entry<String, JsonElement> e : table.entrySet()) {
                dropTable.put(e.getKey(), DropResult.fromJson(e.getValue().getAsJsonObject()));
            }
            return true;
        } catch (Exception ex) {
            ChaosDrop.LOGGER.error("[ChaosDrop] Failed to load drop table, will regenerate.", ex);
            return false;
        }
    }
}
