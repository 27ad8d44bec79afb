// Stand-in for the game's StatusEffects (intermediary class_1294): the effect the mod asks about.
package net.minecraft;

public final class class_1294 {
    public static final Object field_5904 = "minecraft:speed";
}
