// Stand-in for the game's WorldSavePath: a path relative to the world folder.
package net.minecraft;

public record class_5218(String relativePath) {
    /** ROOT */
    public static final class_5218 field_24188 = new class_5218(".");
}
