// Stand-in for the game's EntityType: spawning records the new entity in the world.
package net.minecraft;

public class class_1299<T> {
    /** spawn(world, pos, reason) */
    public void method_47821(class_3218 world, class_2338 pos, class_3730 reason) {
        world.events.add("spawned " + class_7923.field_41177.method_10221(this) + " at " + pos);
    }
}
