// Stand-in for the game's Random.
package net.minecraft;

public class class_5819 extends java.util.Random {
    /** nextDouble */
    public double method_43058() { return nextDouble(); }
}
