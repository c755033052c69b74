/*
 * Each test boots a MinecraftServer on a fresh temporary world folder, sometimes seeding
 * chaosdrop_table.json first, then drives it through server.run with a command line and a
 * permission level and compares the returned output lines. saved() rereads the table file from
 * disk, so assertions see what was written rather than what is held in memory. assertFullTable
 * checks a generated table against the block and entity registries. TABLE mixes valid entries with
 * a malformed id and an unregistered mob so the drop tests can check that bad entries drop
 * nothing.
 */
package max.chaosdrop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1299;
import net.minecraft.class_2248;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the mod as the stand-in server loads it: fabric.mod.json, mixins, entrypoint, events, commands. */
class ChaosDropTest {
    /**
     * Six entries: stone's 150 diamonds exceed maxMultiplier 7 to show a loaded quantity is used
     * as written; sand's target is not a valid id and unicorn is not a registered mob.
     */
    private static final String TABLE = """
        {"maxMultiplier": 7, "dropTable": {
          "block:minecraft:stone": {"type": "ITEM", "target": "minecraft:diamond", "quantity": 150},
          "block:minecraft:dirt": {"type": "MOB", "target": "minecraft:pig", "quantity": 2},
          "block:minecraft:sand": {"type": "ITEM", "target": "Not An Id", "quantity": 5},
          "block:minecraft:grass_block": {"type": "MOB", "target": "minecraft:unicorn", "quantity": 2},
          "entity:minecraft:skeleton": {"type": "MOB", "target": "minecraft:unicorn", "quantity": 2},
          "entity:minecraft:zombie": {"type": "MOB", "target": "minecraft:pig", "quantity": 3}}}""";

    /**
     * A non-static TempDir field gives each test a new empty folder, so no table carries over
     * between tests, while repeated start calls within one test share the folder.
     */
    @TempDir
    Path world;

    private MinecraftServer start(String table) throws Exception {
        // A null table leaves the folder as it is: empty on a first start, or holding whatever an
        // earlier start in the same test saved.
        if (table != null) Files.writeString(world.resolve("chaosdrop_table.json"), table);
        return new MinecraftServer(world);
    }

    private JsonObject saved() throws Exception {
        // The file is read anew on each call, so a check made after server.stop() sees what the
        // stop wrote.
        return JsonParser.parseString(Files.readString(world.resolve("chaosdrop_table.json"))).getAsJsonObject();
    }

    private void assertFullTable(JsonObject root) {
        Set<String> sources = new HashSet<>();
        // Expected keys come from the block and entity registries; air is removed because a
        // generated table is expected to leave it out.
        for (class_2248 block : class_7923.field_41175) sources.add("block:" + class_7923.field_41175.method_10221(block));
        sources.remove("block:minecraft:air");
        for (class_1299<?> type : class_7923.field_41177) sources.add("entity:" + class_7923.field_41177.method_10221(type));
        JsonObject table = root.getAsJsonObject("dropTable");
        // Comparing whole key sets catches both a missing source and an extra one, such as a key
        // left over from a seeded table.
        assertEquals(sources, table.keySet());
        int max = root.get("maxMultiplier").getAsInt();
        int items = 0;
        for (String source : sources) {
            JsonObject result = table.getAsJsonObject(source);
            int quantity = result.get("quantity").getAsInt();
            assertTrue(quantity >= 1 && quantity <= max, source + " quantity " + quantity);
            if (result.get("type").getAsString().equals("ITEM")) {
                items++;
                assertTrue(!result.get("target").getAsString().equals("minecraft:air"));
            }
        }
        // Integer division, so with 7 sources exactly 3 entries must be ITEM.
        assertEquals(sources.size() / 2, items);
    }

    @Test
    void startOnEmptyWorldGeneratesAndSavesTable() throws Exception {
        start(null);
        assertFullTable(saved());
    }

    @Test
    void savedTableIsLoadedAndUnreadableOneRegenerated() throws Exception {
        MinecraftServer server = start(TABLE);
        // The seeded table is kept unchanged, broken entries included, and its maxMultiplier shows
        // in chaosinfo to a level-0 source.
        assertEquals(6, saved().getAsJsonObject("dropTable").size());
        assertTrue(server.run("chaosinfo", 0).get(0).contains("Max Multiplier: 1–7"));

        // Text that is not JSON is replaced by a full generated table.
        start("not json");
        assertFullTable(saved());

        // maxMultiplier is read before the entry that fails, and bounds the new table.
        start("{\"maxMultiplier\": 2, \"dropTable\": {\"block:minecraft:stone\": {\"type\": \"GOLD\"}}}");
        assertEquals(2, saved().get("maxMultiplier").getAsInt());
        assertFullTable(saved());
    }

    @Test
    void stopSavesTable() throws Exception {
        MinecraftServer server = start(TABLE);
        server.run("chaosmultiplier 5", 4);
        // The new multiplier stays in memory; the file still reads 7 until server.stop() writes
        // it.
        assertEquals(7, saved().get("maxMultiplier").getAsInt());
        server.stop();
        assertEquals(5, saved().get("maxMultiplier").getAsInt());
    }

    @Test
    void chaosresetNeedsLevelTwoAndRegenerates() throws Exception {
        MinecraftServer server = start(TABLE);
        // Below level 2, chaosreset is reported as unknown rather than as lacking permission,
        // while chaosinfo answers at level 0.
        assertEquals(List.of("Unknown or incomplete command: chaosreset"), server.run("chaosreset", 0));
        assertTrue(server.run("chaosinfo", 0).get(0).startsWith("[ChaosDrop] Current Settings:"));
        assertEquals(6, saved().getAsJsonObject("dropTable").size());

        List<String> output = server.run("chaosreset", 2);
        assertEquals(2, output.size());
        assertTrue(output.get(1).contains("Drop table regenerated"));
        assertFullTable(saved());
    }

    @Test
    void chaosmultiplierTakesOneToTenThousand() throws Exception {
        MinecraftServer server = start(TABLE);
        // The bounds come from the 1 to 10000 argument range. A level-1 source does not find the
        // command at all, so it gets the unknown-command message instead.
        assertEquals(List.of("Integer must not be less than 1, found 0"), server.run("chaosmultiplier 0", 4));
        assertEquals(List.of("Integer must not be more than 10000, found 10001"), server.run("chaosmultiplier 10001", 4));
        assertEquals(List.of("Expected integer, found 'abc'"), server.run("chaosmultiplier abc", 4));
        assertEquals(List.of("Unknown or incomplete command: chaosmultiplier 5"), server.run("chaosmultiplier 5", 1));
        assertTrue(server.run("chaosinfo", 0).get(0).contains("1–7"));

        // Level 2 is enough for chaosmultiplier, as it is for chaosreset.
        assertTrue(server.run("chaosmultiplier 10000", 2).get(0).contains("set to 10000"));
        assertTrue(server.run("chaosinfo", 0).get(0).contains("1–10000"));
    }

    @Test
    void brokenBlockDropsItsTableEntry() throws Exception {
        MinecraftServer server = start(TABLE);
        // 150 = 64 + 64 + 22: the quantity is dropped as stacks of at most 64 at the block's
        // position.
        assertEquals(List.of("dropped 64 minecraft:diamond at 0 64 0", "dropped 64 minecraft:diamond at 0 64 0",
                "dropped 22 minecraft:diamond at 0 64 0"), server.run("break minecraft:stone", 0));
        assertSpawnedNearby(server.run("break minecraft:dirt", 0), 2);
        // An invalid item id or an unregistered mob drops nothing, not even the vanilla drop.
        assertEquals(List.of(), server.run("break minecraft:sand", 0));
        assertEquals(List.of(), server.run("break minecraft:grass_block", 0));
        // oak_log has no table entry, so it falls back to the vanilla drop of one of its own item.
        assertEquals(List.of("dropped 1 minecraft:oak_log at 0 64 0"), server.run("break minecraft:oak_log", 0));
    }

    @Test
    void deadMobDropsItsTableEntry() throws Exception {
        MinecraftServer server = start(TABLE);
        assertSpawnedNearby(server.run("kill minecraft:zombie", 0), 3);
        assertEquals(List.of(), server.run("kill minecraft:skeleton", 0));
        // The cow has no table entry, so its vanilla loot is dropped.
        assertEquals(List.of("minecraft:cow dropped its vanilla loot"), server.run("kill minecraft:cow", 0));
    }

    @Test
    void noBlockRequiresATool() throws Exception {
        MinecraftServer server = start(TABLE);
        // Obsidian has no table entry and, broken with no tool, still drops one of itself.
        assertEquals(List.of("dropped 1 minecraft:obsidian at 0 64 0"), server.run("break minecraft:obsidian", 0));
    }

    private static void assertSpawnedNearby(List<String> output, int count) {
        assertEquals(count, output.size());
        for (String line : output) {
            // Offsets of -1, 0 or 1 on x and z around 0 64 0 are accepted, so spawns may be
            // scattered but stay within one block.
            assertTrue(line.matches("spawned minecraft:pig at (-1|0|1) 64 (-1|0|1)"), line);
        }
    }
}
