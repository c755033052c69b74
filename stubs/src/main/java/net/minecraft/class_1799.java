// Stand-in for the game's ItemStack.
package net.minecraft;

public class class_1799 {
    final class_1792 item;
    final int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }
}
