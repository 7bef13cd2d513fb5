// Stand-in for the game's registry: values by identifier.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> values = new HashMap<>();

    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
        registry.values.put(key.method_29177(), value);
        return value;
    }

    public T get(class_2960 id) {
        // An unknown id gives null here, where the game's item registry gives air.
        return values.get(id);
    }
}
