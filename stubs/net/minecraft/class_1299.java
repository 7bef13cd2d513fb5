// Stand-in for the game's entity type: one instance a type, known by its name.
package net.minecraft;

public class class_1299<T> {
    private final String name;

    public class_1299(String name) {
        this.name = name;
    }

    public class_2561 method_5897() {
        return class_2561.method_43470(name);
    }
}
