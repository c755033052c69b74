// Stand-in for the game's Registries: a handful of vanilla blocks, items and entity types.
package net.minecraft;

public final class class_7923 {
    /** BLOCK */
    public static final class_7922<class_2248> field_41175 = new class_7922<>("minecraft:air");
    /** ENTITY_TYPE */
    public static final class_7922<class_1299<?>> field_41177 = new class_7922<>("minecraft:pig");
    /** ITEM */
    public static final class_7922<class_1792> field_41178 = new class_7922<>("minecraft:air");

    static {
        // Only these few entries are registered here, whereas the game's registries hold every
        // vanilla block, item and entity type.
        for (String id : new String[] {"air", "dirt", "grass_block", "oak_log", "sand"}) {
            field_41175.add(id, new class_2248(false));
        }
        for (String id : new String[] {"stone", "obsidian"}) {
            field_41175.add(id, new class_2248(true));
        }
        for (String id : new String[] {"air", "stone", "dirt", "grass_block", "oak_log", "sand", "obsidian", "diamond"}) {
            field_41178.add(id, new class_1792(64));
        }
        field_41178.add("ender_pearl", new class_1792(16));
        field_41178.add("diamond_sword", new class_1792(1));
        for (String id : new String[] {"pig", "cow", "zombie", "skeleton", "creeper"}) {
            field_41177.add(id, new class_1299<>());
        }
    }

    private class_7923() {}
}
