// Stand-in for the game's Block: vanilla, a broken block drops one of its own item.
package net.minecraft;

public class class_2248 extends class_4970 {
    final boolean toolRequired;

    public class_2248(boolean toolRequired) { this.toolRequired = toolRequired; }

    /** dropStacks(state, world, pos) */
    public static void method_9497(class_2680 state, class_1937 world, class_2338 pos) {
        class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
        method_9577(world, pos, new class_1799(class_7923.field_41178.method_63535(id), 1));
    }

    /** dropStacks(state, world, pos, blockEntity, entity, tool) */
    public static void method_9511(class_2680 state, class_1937 world, class_2338 pos, class_2586 blockEntity,
                                   class_1297 entity, class_1799 tool) {
        method_9497(state, world, pos);
    }

    /** dropStack: an empty stack or air drops nothing. */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        class_2960 id = class_7923.field_41178.method_10221(stack.item);
        if (stack.count > 0 && !id.method_12832().equals("air")) {
            world.events.add("dropped " + stack.count + " " + id + " at " + pos);
        }
    }
}
