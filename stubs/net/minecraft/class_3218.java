// Stand-in for the game's server world: its entities, and the top of each column that the host sets (64 where none is set).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class class_3218 extends class_1937 {
    public final List<class_1297> entities = new ArrayList<>();
    /** The top of each column by its x and z. */
    public final Map<List<Integer>, Integer> topY = new HashMap<>();

    public class_3218(class_5321<class_1937> key) {
        super(key, false);
    }

    public Iterable<class_1297> method_27909() {
        return entities;
    }

    public class_1297 method_66347(UUID uuid) {
        for (class_1297 entity : entities) {
            if (entity.method_5667().equals(uuid)) return entity;
        }
        return null;
    }

    public int method_8624(class_2902.class_2903 type, int x, int z) {
        return topY.getOrDefault(List.of(x, z), 64);
    }
}
