// Stand-in for the game's Entity: a type and a position.
package net.minecraft;

public class class_1297 {
    private final class_1299<?> type;
    private final double x;
    private final double y;
    private final double z;

    public class_1297(class_1299<?> type, double x, double y, double z) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getType */
    public class_1299<?> method_5864() { return type; }

    /** getX */
    public double method_23317() { return x; }

    /** getY */
    public double method_23318() { return y; }

    /** getZ */
    public double method_23321() { return z; }
}
