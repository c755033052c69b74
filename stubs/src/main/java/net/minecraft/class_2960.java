// Stand-in for the game's Identifier: a namespace and a path.
package net.minecraft;

public record class_2960(String namespace, String path) {
    /** tryParse: "path" or "namespace:path", null when either part holds a character ids can't have. */
    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+") ? new class_2960(namespace, path) : null;
    }

    /** getPath */
    public String method_12832() { return path; }

    @Override
    public String toString() { return namespace + ":" + path; }
}
