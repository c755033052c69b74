// Stand-in for the game's DefaultedRegistry: entries in registration order; an unknown id is
// answered with the default entry.
package net.minecraft;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_7922<T> implements Iterable<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final class_2960 defaultId;

    public class_7922(String defaultId) { this.defaultId = class_2960.method_12829(defaultId); }

    T add(String id, T value) {
        class_2960 key = class_2960.method_12829(id);
        byId.put(key, value);
        ids.put(value, key);
        return value;
    }

    /** getId */
    public class_2960 method_10221(T value) { return ids.getOrDefault(value, defaultId); }

    /** get */
    public T method_63535(class_2960 id) { return byId.getOrDefault(id, byId.get(defaultId)); }

    /** getOptionalValue: empty for an unknown id */
    public Optional<T> method_17966(class_2960 id) { return Optional.ofNullable(byId.get(id)); }

    @Override
    public Iterator<T> iterator() { return byId.values().iterator(); }
}
