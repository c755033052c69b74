// Stand-in for the game's Item.
package net.minecraft;

public class class_1792 {
    private final int maxCount;

    public class_1792(int maxCount) { this.maxCount = maxCount; }

    /** getMaxCount */
    public int method_7882() { return maxCount; }
}
