// Stand-in for the game's block position, passed to the block attack callback.
package net.minecraft;

public record class_2338(int x, int y, int z) {
}
