// Stand-in for the game's Text: a literal string.
package net.minecraft;

public record class_2561(String string) {
    /** literal */
    public static class_2561 method_43470(String string) { return new class_2561(string); }

    @Override
    public String toString() { return string; }
}
