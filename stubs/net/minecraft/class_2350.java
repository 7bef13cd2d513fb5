// Stand-in for the game's block face, passed to the block attack callback: up.
package net.minecraft;

public enum class_2350 {
    field_11036
}
