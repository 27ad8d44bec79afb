// Stand-in for the game's TextRenderer (intermediary class_327): no fonts are drawn.
package net.minecraft;

public class class_327 {
}
