// Stand-in for the game's LivingEntity.
package net.minecraft;

public class class_1309 extends class_1297 {
    public class_1309(class_1299<?> type, double x, double y, double z) { super(type, x, y, z); }

    /** dropLoot(world, damageSource, causedByPlayer): vanilla loot. */
    public void method_16077(class_3218 world, class_1282 damageSource, boolean causedByPlayer) {
        world.events.add(class_7923.field_41177.method_10221(method_5864()) + " dropped its vanilla loot");
    }
}
