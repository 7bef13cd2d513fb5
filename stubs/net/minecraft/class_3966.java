// Stand-in for the game's entity hit result, a type of the entity attack callback only.
package net.minecraft;

public class class_3966 {
}
