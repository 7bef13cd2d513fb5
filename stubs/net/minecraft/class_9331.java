// Stand-in for the game's component type, a key for an item stack's components.
package net.minecraft;

public final class class_9331<T> {
}
