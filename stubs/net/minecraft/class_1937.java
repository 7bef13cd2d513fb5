// Stand-in for the game's world: its key, and whether it is the client's.
package net.minecraft;

public class class_1937 {
    public final boolean field_9236;
    private final class_5321<class_1937> key;

    public class_1937(class_5321<class_1937> key, boolean client) {
        this.key = key;
        this.field_9236 = client;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }
}
